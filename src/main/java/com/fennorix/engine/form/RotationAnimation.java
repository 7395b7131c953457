/*
 * Form control that draws a rotated frame on every paint. Its angle advances by a fixed step each
 * paint, so a full 360-degree turn takes a configured number of frames. Settings are read from a
 * stream in a fixed order. pingPong has two effects: it makes the angle count down from 360, and
 * it inverts the reverse flag passed to the renderer.
 */
package com.fennorix.engine.form;

import com.fennorix.core.ui.Control;
import com.fennorix.graphics.render.Graphics;

import java.io.DataInputStream;

public final class RotationAnimation extends FormControl {

    private boolean reverse;
    private int depth;
    private int layer;
    private float step;
    private float angle;
    private boolean pingPong;
    private short frameIndex;

    @Override
    protected final void readSettings(DataInputStream dis) {
        try {
            super.readSettings(dis);

            depth = dis.readInt();
            layer = dis.readInt();
            reverse = dis.readBoolean();
            // Read before the cycle count because setCycleFrames chooses its start angle and step
            // from pingPong.
            pingPong = dis.readBoolean();
            setCycleFrames(dis.readInt()); //这里自动处理角度值  
            frameIndex = dis.readShort();
        } catch (Throwable e) {
            throw sneakyThrow(e); // rethrow the original exception
        }
    }

    @Override
    protected final void paint(Graphics graphics) {
        int halfWidth = getWidth() >> 1;
        super.paint(graphics);
        graphics.setLayer(this.layer);
        // Once angle is below zero, nothing is drawn and angle stops changing. Only the pingPong
        // countdown with a positive cycle count can reach this state.
        if (angle < 0) {
            return;
        }
        // The angle is advanced before drawing, so the first frame shows the start angle plus one
        // step. Example: 12 cycle frames without pingPong draw 30, 60, 90 and so on.
        angle += step;
        graphics.drawRotated(halfWidth, halfWidth, this.frameIndex, this.depth, (int) angle, this.pingPong ? !this.reverse : this.reverse);
    }

    /**
     * Sets the start angle and per-paint step so that value paints make one full turn. A
     * non-positive value either freezes the angle at 360 (pingPong) or jumps a full 360 on each
     * paint. Example: value 4 with pingPong gives a start of 360 and a step of -90.
     */
    public final void setCycleFrames(int value) {
        if (value <= 0) {
            if (this.pingPong) {
                this.angle = 360;
                this.step = 0;
            } else {
                this.angle = 0;
                this.step = 360;
            }
        } else if (this.pingPong) {
            this.angle = 360;
            this.step = (-360f / value);
        } else {
            this.angle = 0;
            this.step = (360f / value);
        }
    }

    @Override
    public final Object clone() {
        RotationAnimation animation = new RotationAnimation();
        animation.copyFrom(this);
        return animation;
    }

    @Override
    public final void copyFrom(Control control) {
        // Throws ClassCastException unless the argument is a RotationAnimation.
        RotationAnimation animation = (RotationAnimation) control;
        super.copyFrom(control);
        this.step = animation.step;
        this.angle = animation.angle;
        this.depth = animation.depth;
        this.layer = animation.layer;
        this.reverse = animation.reverse;
        this.pingPong = animation.pingPong;
        this.frameIndex = animation.frameIndex;
    }

    @Override
    public final boolean isContainer() {
        return false;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
