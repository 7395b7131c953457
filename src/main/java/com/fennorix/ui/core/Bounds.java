package com.fennorix.ui.core;

/**
 * Right and bottom edges of a control, in its parent's coordinates.
 */
public final class Bounds {
    private final int right;
    private final int bottom;

    public Bounds(int right, int bottom) {
        this.right = right;
        this.bottom = bottom;
    }

    public final int getRight() {
        return this.right;
    }

    public final int getBottom() {
        return this.bottom;
    }
}
