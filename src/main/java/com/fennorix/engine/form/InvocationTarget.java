/*
 * Reads, copies and clones a mode byte and eight key codes on top of the base form-control fields.
 * upKey and downKey are private behind package accessors, while the other key fields are read
 * directly within the package.
 */
package com.fennorix.engine.form;

import com.fennorix.ui.core.Control;

import java.io.DataInputStream;

/**
 * A form control that names the keys a list's fixed moves press: after the base fields, the mode
 * byte, then the up, down, left, right and alternate up, down, left, right key codes as shorts.
 */
public final class InvocationTarget extends FormControl {
    byte mode;
    private int upKey;
    private int downKey;
    int leftKey;
    int rightKey;
    int altUpKey;
    int altDownKey;
    int altLeftKey;
    int altRightKey;

    final int upKey() {
        return this.upKey;
    }

    final int downKey() {
        return this.downKey;
    }

    @Override
    protected final void readSettings(DataInputStream stream) {
        try {
            // The base enabled flag is read first, so the stream order is boolean, mode byte, then
            // eight shorts.
            super.readSettings(stream);
            this.mode = stream.readByte();
            // readShort is signed, so the bytes 0x80 0x00 give -32768 rather than 32768.
            this.upKey = stream.readShort();
            this.downKey = stream.readShort();
            this.leftKey = stream.readShort();
            this.rightKey = stream.readShort();
            this.altUpKey = stream.readShort();
            this.altDownKey = stream.readShort();
            this.altLeftKey = stream.readShort();
            this.altRightKey = stream.readShort();
        } catch (Throwable thrown) {
            throw unchecked(thrown);
        }
    }

    @Override
    public final void copyFrom(Control control) {
        super.copyFrom(control);
        // Throws ClassCastException when the source is not an InvocationTarget.
        InvocationTarget target = (InvocationTarget)control;
        this.mode = target.mode;
        this.upKey = target.upKey;
        this.downKey = target.downKey;
        this.leftKey = target.leftKey;
        this.rightKey = target.rightKey;
        this.altUpKey = target.altUpKey;
        this.altDownKey = target.altDownKey;
        this.altLeftKey = target.altLeftKey;
        this.altRightKey = target.altRightKey;
    }

    @Override
    public final Object clone() {
        InvocationTarget copy = new InvocationTarget();
        copy.copyFrom(this);
        return copy;
    }
}
