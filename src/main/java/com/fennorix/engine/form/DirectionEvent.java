/*
 * Event payload for a direction change. It holds the current and previous direction codes and a
 * distance, and all three start at -1 to mark them as unset.
 */
package com.fennorix.engine.form;

import com.fennorix.ui.core.EventArgs;

public final class DirectionEvent extends EventArgs {
    private double distance = -1;
    private byte direction = -1;
    private byte preDirection = -1;

    public final boolean isUnset() {
        return distance == -1 && direction == -1;
    }

    public final byte getDirection() {
        return direction;
    }

    public final byte getPreDirection() {
        return preDirection;
    }

    public final double getDistance() {
        return distance;
    }

    /**
     * preDirection changes only when the direction actually changes, and the return value says
     * whether it did. Setting 2 twice leaves preDirection at the value it had before the first
     * call.
     */
    public final boolean setDirection(byte value) {
        if (this.direction != value) {
            this.preDirection = this.direction;
            this.direction = value;
            return true;
        }
        return false;
    }

    public final boolean setDistance(double value) {
        this.distance = value;
        return true;
    }
}
