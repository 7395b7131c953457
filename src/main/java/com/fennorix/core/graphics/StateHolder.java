/*
 * Declares the operations that controls paint through, as signatures with no behaviour of their
 * own. TextControl, for example, receives it in paint and draws its centred text with a single
 * drawTextWithShadow call.
 */
package com.fennorix.core.graphics;

/**
 * A drawing surface with a translate offset, a clip, a colour, a tint, an alpha and a font.
 * Colours are packed ARGB; y grows downward.
 */
public interface StateHolder {
    void begin();

    void end();

    void setShader(int shaderIndex);

    void dispose();

    int getOffsetX();

    int getOffsetY();

    int getWidth();

    int getHeight();

    Font getFont();

    /**
     * alphaByte is a byte, so the alpha of a drawn region is passed as eight bits, while setAlpha
     * takes an int.
     */
    void drawRegion(Image image, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, int transform, float scaleX, float scaleY, float rotation, float originX, float originY, byte alphaByte);

    int getClipLeft();

    int getClipTop();

    int getClipWidth();

    int getClipHeight();

    int getBoundsLeft();

    int getBoundsTop();

    int getBoundsWidth();

    int getBoundsHeight();

    void translate(int dx, int dy);

    void setClip(int x, int y, int width, int height);

    void setBounds(int left, int top, int right, int bottom);

    void applyBounds();

    void setActiveFont(Font font);

    void setColor(int color);

    void setAlpha(int alpha);

    void setShadowAlpha(int shadowAlpha);

    void setTintColor(int tintColor);

    void drawLine(int x1, int y1, int x2, int y2, int thickness);

    void fillRect(int x, int y, int width, int height);

    void drawRectOutline(int x, int y, int width, int height);

    void drawArc(int x, int y, int radius, int startAngle, int segments, boolean reverse);

    /**
     * TextControl passes anchor 0x3 with black as shadowColor and white as textColor, so the
     * shadow colour comes before the text colour.
     */
    void drawTextWithShadow(String text, int x, int y, int anchor, int shadowColor, int textColor);

    void drawString(String text, int x, int y, int anchor);

    void drawStringAligned(String text, int x, int y, int width, int anchor);

    void drawStringStyled(String text, int x, int y, int width, int height, int style);
}
