package com.fennorix.engine.form;

import com.fennorix.ui.core.Control;

import java.io.DataInputStream;

/**
 * A control that shows a text, read after the base settings.
 */
public class TextControl extends FormControl {
    private String text = "";

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    protected void readSettings(DataInputStream stream) {
        try {
            super.readSettings(stream);
            this.text = stream.readUTF();
        } catch (Throwable thrown) {
            throw unchecked(thrown);
        }
    }

    @Override
    public void copyFrom(Control control) {
        super.copyFrom(control);
        this.text = ((TextControl)control).text;
    }

    @Override
    public Object clone() {
        TextControl copy = new TextControl();
        copy.copyFrom(this);
        return copy;
    }
}
