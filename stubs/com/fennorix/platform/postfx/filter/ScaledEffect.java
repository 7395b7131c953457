/*
 * Stand-in for the GL post-processing renderer, which this repository does not hold: it keeps
 * the values it is given and draws nothing.
 */
package com.fennorix.platform.postfx.filter;

public final class ScaledEffect {
    private final int width;
    private final int height;
    private int resets;

    public ScaledEffect(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void reset() {
        this.resets++;
    }

    public int getResets() {
        return this.resets;
    }
}
