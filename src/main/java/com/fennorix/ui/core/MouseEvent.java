/*
 * The position changes through setPosition as the event passes between controls, while the delta
 * is fixed at creation.
 */
package com.fennorix.ui.core;

/**
 * A mouse event at a position, with the movement since the previous event.
 */
public class MouseEvent extends ControlEvent {
    private int x;
    private int y;
    private final int deltaX;
    private final int deltaY;

    public MouseEvent(int x, int y, int deltaX, int deltaY) {
        this.x = x;
        this.y = y;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    /**
     * fireFromParent calls this to shift the point into a child's coordinates and back; the delta
     * is left alone, since a shift doesn't change movement.
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getDeltaX() {
        return this.deltaX;
    }

    public final int getDeltaY() {
        return this.deltaY;
    }
}
