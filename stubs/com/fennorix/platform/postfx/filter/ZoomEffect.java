/*
 * Stand-in for the GL post-processing renderer, which this repository does not hold: it keeps
 * the values it is given and draws nothing.
 */
package com.fennorix.platform.postfx.filter;

public final class ZoomEffect {
    private final int width;
    private final int height;
    private final byte type;
    private boolean enabled;
    private float originX;
    private float originY;
    private float zoom = 1;
    private float rotation;

    public ZoomEffect(int width, int height) {
        this(width, height, (byte)1);
    }

    public ZoomEffect(int width, int height, byte type) {
        this.width = width;
        this.height = height;
        this.type = type;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOrigin(float x, float y) {
        this.originX = x;
        this.originY = y;
    }

    public float getOriginX() {
        return this.originX;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return this.zoom;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return this.rotation;
    }
}
