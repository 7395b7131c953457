/*
 * Presents a libGDX texture as an engine Image, reading width and height from the texture on each
 * request.
 */
package com.fennorix.platform.canvas;

import com.badlogic.gdx.graphics.Texture;
import com.fennorix.core.graphics.Image;

/**
 * An image held in a texture.
 */
public final class TextureRegion implements Image {
    private final Texture texture;

    public TextureRegion(Texture texture) {
        this.texture = texture;
    }

    public final Texture getTexture() {
        return this.texture;
    }

    @Override
    public final int getWidth() {
        return this.texture.getWidth();
    }

    @Override
    public final int getHeight() {
        return this.texture.getHeight();
    }
}
