package com.fennorix.ui.core;

/**
 * Handler of raw mouse input: down, up and moves with a button held.
 */
public abstract class MouseEventHandler extends ControlEventHandler {
    public void onMouseDown(Object sender, MouseEvent event) {
    }

    public void onMouseUp(Object sender, MouseEvent event) {
    }
}
