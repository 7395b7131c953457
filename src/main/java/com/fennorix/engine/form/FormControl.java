package com.fennorix.engine.form;

import com.fennorix.ui.core.Control;

import java.io.DataInputStream;

/**
 * A control that a form file holds. FormLoader reads it as load, readSettings, then readControls.
 */
public abstract class FormControl extends Control {

    /**
     * Name, left, top, width and height.
     */
    protected void load(DataInputStream stream) {
        try {
            this.setName(stream.readUTF());
            this.setLeft(stream.readShort());
            this.setTop(stream.readShort());
            this.setWidth(stream.readShort());
            this.setHeight(stream.readShort());
        } catch (Throwable thrown) {
            throw unchecked(thrown);
        }
    }

    /**
     * Whether the control is enabled.
     */
    protected void readSettings(DataInputStream stream) {
        try {
            this.setEnabled(stream.readBoolean());
        } catch (Throwable thrown) {
            throw unchecked(thrown);
        }
    }

    /**
     * A leaf holds no controls.
     */
    protected void readControls(DataInputStream stream) {
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException unchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
