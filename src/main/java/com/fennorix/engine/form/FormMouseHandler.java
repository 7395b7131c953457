package com.fennorix.engine.form;

import com.fennorix.ui.core.MouseEvent;
import com.fennorix.ui.core.MouseEventHandler;

/**
 * Hands a form's raw mouse input, in screen coordinates, to the form's press, release and drag
 * handling.
 */
final class FormMouseHandler extends MouseEventHandler {
    final PopupForm form;

    FormMouseHandler(PopupForm form) {
        this.form = form;
    }

    @Override
    public final void onMouseDown(Object sender, MouseEvent event) {
        this.form.handlePress(event, 0);
    }

    @Override
    public final void onMouseUp(Object sender, MouseEvent event) {
        this.form.handleRelease(event, 0);
    }

    @Override
    public final void onMove(Object sender, MouseEvent event) {
        this.form.handleDrag(event, 0, event.getX(), event.getY(), event.getDeltaX(), event.getDeltaY());
    }
}
