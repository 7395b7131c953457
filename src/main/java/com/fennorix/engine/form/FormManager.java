package com.fennorix.engine.form;

import com.fennorix.engine.input.InputManager;
import com.fennorix.engine.ui.script.handler.ScriptFormClosingHandler;
import com.fennorix.engine.ui.script.handler.ScriptOutsideMouseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The forms on screen, bottom first; the last one not hidden is on top and takes the input.
 */
public final class FormManager {
    private static FormManager instance;
    private final ArrayList<PopupForm> forms = new ArrayList<>();

    public static FormManager getInstance() {
        if (instance == null) {
            instance = new FormManager();
        }
        return instance;
    }

    /**
     * Puts the form on top and wires its mouse input.
     */
    public final void show(PopupForm form) {
        this.forms.remove(form);
        this.forms.add(form);
        form.attachListener(form.eventListener, form.forwardEvents);
    }

    /**
     * Takes the form off the screen and disposes it, which runs its closing handlers.
     */
    public final void close(PopupForm form) {
        if (this.forms.remove(form)) {
            form.dispose();
        }
    }

    public final List<PopupForm> getForms() {
        return this.forms;
    }

    public final PopupForm getTopForm() {
        for (int i = this.forms.size() - 1; i >= 0; i--) {
            if (!this.forms.get(i).isHidden()) {
                return this.forms.get(i);
            }
        }
        return null;
    }

    /**
     * Releases a key a form held, so it does not stay down after the form is gone.
     */
    public final void releaseKey(short code) {
        InputManager.getInstance().keyReleased(code);
    }

    public final ScriptFormClosingHandler createFormClosingHandler(String name) {
        return new ScriptFormClosingHandler(name);
    }

    public final ScriptOutsideMouseHandler createOutsideMouseHandler(String name) {
        return new ScriptOutsideMouseHandler(name);
    }
}
