package com.fennorix.engine.form;

/**
 * A decoration that a list's form file carries beside its prototype item; the list keeps it
 * as its template.
 */
public final class ListAccessory extends FormControl {
    @Override
    public final Object clone() {
        ListAccessory copy = new ListAccessory();
        copy.copyFrom(this);
        return copy;
    }
}
