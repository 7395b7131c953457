/*
 * Stand-in for the GL post-processing renderer, which this repository does not hold: it keeps
 * the values it is given and draws nothing.
 */
package com.fennorix.platform.postfx.filter;

public final class DepthEffect {
    private final int width;
    private final int height;
    private int resets;

    public DepthEffect(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void reset() {
        this.resets++;
    }
}
