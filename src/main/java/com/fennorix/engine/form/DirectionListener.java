package com.fennorix.engine.form;

/**
 * Told of the direction of each finished fixed move of a list.
 */
public abstract class DirectionListener {
    public abstract void handle(Object sender, DirectionEvent e);
}
