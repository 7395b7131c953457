package com.fennorix.engine.form;

import com.fennorix.core.graphics.StateHolder;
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

    /**
     * The control's rectangle with its text centred, white with a black outline.
     */
    @Override
    public void paint(StateHolder canvas) {
        super.paint(canvas);
        canvas.drawTextWithShadow(this.text, this.getLeft() + this.getWidth() / 2, this.getTop() + this.getHeight() / 2, 0x3, 0xFF000000, 0xFFFFFFFF);
    }

    /**
     * Blue, amber when it is the selected item of its list.
     */
    @Override
    protected int getFillColor() {
        Control parent = this.getParent();
        if (!this.isEnabled()) {
            return super.getFillColor();
        }
        boolean selected = parent instanceof ScrollList && ((ScrollList)parent).getSelectedIndex() == parent.getControls().indexOf(this);
        return selected ? 0xFFD08A1C : 0xFF2D5F9A;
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
