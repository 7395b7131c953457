package com.fennorix.engine.form;

import com.badlogic.gdx.Input;
import com.fennorix.ui.core.KeyEvent;
import com.fennorix.ui.core.KeyEventHandler;

/**
 * Runs a form's back-key handlers when the back key (Escape on a desktop) goes down.
 */
final class FormKeyHandler extends KeyEventHandler {
    final PopupForm form;

    FormKeyHandler(PopupForm form) {
        this.form = form;
    }

    @Override
    public final void onKeyDown(Object sender, KeyEvent event) {
        if (event.getKeyCode() == Input.Keys.BACK || event.getKeyCode() == Input.Keys.ESCAPE) {
            this.form.dispatchBackKey(event);
        }
    }
}
