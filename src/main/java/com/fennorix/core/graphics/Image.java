package com.fennorix.core.graphics;

/**
 * An image that a StateHolder draws regions of.
 */
public interface Image {
    int getWidth();

    int getHeight();
}
