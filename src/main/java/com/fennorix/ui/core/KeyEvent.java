package com.fennorix.ui.core;

/**
 * A key pressed or released, by its key code.
 */
public class KeyEvent extends ControlEvent {
    private final int keyCode;

    public KeyEvent(int keyCode) {
        this.keyCode = keyCode;
    }

    public final int getKeyCode() {
        return this.keyCode;
    }
}
