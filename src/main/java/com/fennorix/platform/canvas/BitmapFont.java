/*
 * Wraps a libGDX bitmap font so the engine's Font interface can measure text in whole pixels. load
 * builds the font from an internal file and makes it the static default. getDefault returns null
 * until load has run.
 */
package com.fennorix.platform.canvas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.fennorix.core.graphics.Font;

/**
 * A libGDX bitmap font (an AngelCode .fnt file and its pages, y up). The last one loaded is the
 * default.
 */
public final class BitmapFont implements Font {
    private static BitmapFont defaultFont;
    private final com.badlogic.gdx.graphics.g2d.BitmapFont gdxFont;
    /**
     * A single layout is reused by every stringWidth call instead of allocating one per
     * measurement.
     */
    private final GlyphLayout layout = new GlyphLayout();

    private BitmapFont(com.badlogic.gdx.graphics.g2d.BitmapFont gdxFont) {
        this.gdxFont = gdxFont;
    }

    public static BitmapFont load(String path) {
        defaultFont = new BitmapFont(new com.badlogic.gdx.graphics.g2d.BitmapFont(Gdx.files.internal(path)));
        return defaultFont;
    }

    public static Font getDefault() {
        return defaultFont;
    }

    public final com.badlogic.gdx.graphics.g2d.BitmapFont getGdxFont() {
        return this.gdxFont;
    }

    public final int stringWidth(CharSequence text) {
        this.layout.setText(this.gdxFont, text);
        // Rounds up, so a layout width of 41.2 gives 42 and text is never measured short.
        return (int)Math.ceil(this.layout.width);
    }

    public final int getLineHeight() {
        return (int)Math.ceil(this.gdxFont.getLineHeight());
    }
}
