package com.fennorix.core.lifecycle;

/**
 * Updated and rendered once per frame.
 */
public interface Renderable {
    void update(float delta);

    void render();
}
