package com.fennorix.engine.input;

import com.fennorix.engine.form.FormManager;
import com.fennorix.engine.form.PopupForm;
import com.fennorix.ui.core.KeyEvent;

import java.util.HashSet;

/**
 * Key state of the game. Presses and releases go to the key handlers of the form on top.
 */
public final class InputManager {
    private static InputManager instance;
    private final HashSet<Integer> pressed = new HashSet<>();
    private double distance;

    public static InputManager getInstance() {
        if (instance == null) {
            instance = new InputManager();
        }
        return instance;
    }

    public final void keyPressed(int code) {
        this.pressed.add(code);
        PopupForm form = FormManager.getInstance().getTopForm();
        if (form != null) {
            form.keyDown(new KeyEvent(code));
        }
    }

    /**
     * Only a key that is down is released.
     */
    public final void keyReleased(int code) {
        if (this.pressed.remove(code)) {
            PopupForm form = FormManager.getInstance().getTopForm();
            if (form != null) {
                form.keyUp(new KeyEvent(code));
            }
        }
    }

    public final boolean isPressed(int code) {
        return this.pressed.contains(code);
    }

    /**
     * The distance of an analogue move, as a list's fixed move in mode 4 reports it.
     */
    public final void handleDistance(double distance) {
        this.distance = distance;
    }

    public final double getDistance() {
        return this.distance;
    }
}
