package com.fennorix.ui.core;

/**
 * Handler of the mouse events a control takes; each kind of handler list calls its own method.
 */
public abstract class ControlEventHandler {
    public void onClick(Object sender, MouseEvent event) {
    }

    public void onRelease(Object sender, MouseEvent event) {
    }

    public void onMove(Object sender, MouseEvent event) {
    }

    public void onDrag(Object sender, MouseEvent event) {
    }
}
