/*
 * Draws sprites, filled and outlined rectangles, lines, filled arcs and text onto a libGDX screen.
 * Callers pass top-down coordinates, which are shifted by a translation offset and flipped against
 * screenHeight into libGDX's bottom-up space. Before most draws, clipRegion rejects anything
 * outside the clip rectangle and leaves a trimmed screen position and source rectangle in the
 * posX, posY and draw* fields, which the caller then reads. Where trimming cannot express the cut,
 * the GL scissor is set, and clipDirty tells applyBounds to flush pending batches before the clip
 * is restored. drawArc ends the sprite batch so it can use ShapeRenderer, and the next sprite,
 * shape-texture or text draw calls begin() again.
 */
package com.fennorix.platform.canvas;

import android.graphics.Rect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

/**
 * Screen size, scissor scale and the arc point buffer are static, so setSize, setScale and drawArc
 * on one instance affect every instance.
 */
public final class SpriteCanvas
        implements com.fennorix.core.graphics.StateHolder {
    /**
     * Set from Gdx.graphics when the class loads and replaced by setSize; used to flip every y
     * coordinate into libGDX's bottom-up space.
     */
    public static int screenWidth;
    public static int screenHeight;
    private BitmapFont font;
    private Texture shapeTexture;
    private SpriteBatch spriteBatch;
    private ShapeRenderer shapeRenderer;
    private PolygonSpriteBatch auxBatch;
    /**
     * Mirrors whether spriteBatch.begin has been called, so begin() and end() can be called
     * repeatedly without unbalancing the batch.
     */
    private boolean drawing;
    /**
     * True after drawArc has ended the sprite batch to use ShapeRenderer; each sprite,
     * shape-texture or text draw then calls begin() and clears it.
     */
    private boolean shapeBatchActive;
    /**
     * -1 means the batches use their default shader; the cached index lets setShader skip repeated
     * switches.
     */
    private int shaderIndex;
    private ShaderProgram[] shaders;
    /**
     * Current clip in offset-adjusted canvas coordinates; drawing methods trim against it through
     * clipRegion.
     */
    private Rect clipRect;
    /**
     * Holds the clip that applyBounds restores; setClip copies the current clip here before
     * replacing it.
     */
    private Rect boundsRect;
    /**
     * Global opacity from 0 to 255. Dividing by 65025 (255 × 255) lets one multiply turn a 0–255
     * color alpha into a 0–1 float already scaled by this value.
     */
    private int alpha;
    private int color;
    /**
     * ARGB color used as the color of both batches; shape draws swap it for the draw color
     * temporarily.
     */
    private int tintColor;
    private BitmapFont activeFont;
    private int offsetX;
    private int offsetY;
    /**
     * Set when a draw has changed the GL scissor away from the clip, so applyBounds knows pending
     * batched geometry must be flushed first.
     */
    private boolean clipDirty;
    /**
     * drawX, drawY, drawWidth and drawHeight hold the source rectangle, and posX and posY the
     * screen position, as left by clipRegion or by drawRegion's unclipped branch.
     */
    private int drawX;
    private int drawY;
    private int drawWidth;
    private int drawHeight;
    private float posX;
    private float posY;
    /**
     * Factors from canvas units to GL pixels; only applyScissor uses them, since batch drawing
     * works in canvas units.
     */
    private static double scaleX;
    private static double scaleY;
    /**
     * Scratch buffer for drawArc, one point per degree. Its 361 rows set the upper limit on the
     * segment count.
     */
    private static float[][] circlePoints;
    // Maps the caller's transform index to the internal rotation/flip mode.
    private static final int[] rotateMap;

    /**
     * Static, so the scale applies to every instance's scissor rectangle.
     */
    public static void setScale(double scaleX, double scaleY) {
        SpriteCanvas.scaleX = scaleX;
        SpriteCanvas.scaleY = scaleY;
    }

    static {
        // Reads Gdx.graphics, so libGDX's graphics must be initialised before this class is first
        // loaded.
        circlePoints = new float[361][2];
        SpriteCanvas.screenWidth = Gdx.graphics.getWidth();
        SpriteCanvas.screenHeight = Gdx.graphics.getHeight();
        SpriteCanvas.scaleX = 1.0;
        SpriteCanvas.scaleY = 1.0;
        // drawRegion indexes this with the caller's transform, so a transform outside 0..7 throws
        // ArrayIndexOutOfBoundsException.
        rotateMap = new int[] { 0, 6, 3, 5, 2, 1, 7, 4 };
    }

    /**
     * Creates GPU-backed batches, a renderer and a texture, so it needs a current GL context.
     */
    public SpriteCanvas() {
        this.clipRect = new Rect();
        this.boundsRect = new Rect();
        this.shaderIndex = -1;
        this.clipDirty = false;
        this.shaders = null;
        this.alpha = 255;
        this.offsetX = 0;
        this.offsetY = 0;
        this.drawing = false;
        this.shapeBatchActive = false;
        this.spriteBatch = new SpriteBatch();
        this.shapeRenderer = new ShapeRenderer();
        this.auxBatch = new PolygonSpriteBatch();
        // setColor runs before any font is loaded, so at this point only the ShapeRenderer
        // receives white.
        final int initialColor = Color.WHITE.toIntBits();
        this.setColor(initialColor);
        // tintColor starts at 0, so white differs from it and is pushed to both batches instead of
        // being skipped.
        this.setTintColor(initialColor);
        (this.shapeTexture = new Texture(Gdx.files.internal("configs/shape.png"))).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Must run before setShader(0) or setShader(1), which index this array directly.
     */
    public final void initShaders() {
        this.shaders = new ShaderProgram[2];
        this.shaders[0] = com.fennorix.platform.render.shader.ProviderUtil.createShader("grayscale", "grayscale");
        this.shaders[1] = com.fennorix.platform.render.shader.ProviderUtil.createShader("brightness", "brightness");
    }

    public final SpriteBatch getSpriteBatch() {
        return this.spriteBatch;
    }

    public final ShapeRenderer getShapeRenderer() {
        return this.shapeRenderer;
    }

    /**
     * Nothing in this class draws with this batch; it only receives the same shader and tint as
     * spriteBatch and is flushed with it in applyBounds.
     */
    public final PolygonSpriteBatch getAuxBatch() {
        return this.auxBatch;
    }

    @Override
    public final void begin() {
        // A second begin while drawing is ignored instead of reaching SpriteBatch.begin twice.
        if (!this.drawing) {
            this.spriteBatch.begin();
            this.drawing = true;
        }
    }

    @Override
    public final void end() {
        if (this.drawing) {
            this.spriteBatch.end();
            this.drawing = false;
        }
    }

    @Override
    public final void setShader(final int shaderIndex) {
        // Any index outside 0..1, including -1, restores the default shader on both batches; both
        // batches always switch together.
        if (this.shaderIndex != shaderIndex) {
            if (shaderIndex >= 0 && shaderIndex < 2) {
                this.spriteBatch.setShader(this.shaders[shaderIndex]);
                this.auxBatch.setShader(this.shaders[shaderIndex]);
            } else {
                this.spriteBatch.setShader((ShaderProgram)null);
                this.auxBatch.setShader((ShaderProgram)null);
            }
            this.shaderIndex = shaderIndex;
        }
    }

    @Override
    public final void dispose() {
        // Each resource is released once and its field nulled, so a repeated dispose skips what is
        // already gone.
        if (this.clipRect != null) {
            this.clipRect = null;
        }
        if (this.shapeTexture != null) {
            this.shapeTexture.dispose();
            this.shapeTexture = null;
        }
        if (this.spriteBatch != null) {
            this.spriteBatch.dispose();
            this.spriteBatch = null;
        }
        if (this.shapeRenderer != null) {
            this.shapeRenderer.dispose();
            this.shapeRenderer = null;
        }
        if (this.auxBatch != null) {
            this.auxBatch.dispose();
            this.auxBatch = null;
        }
        if (this.shaders != null) {
            for (final ShaderProgram shader : this.shaders) {
                if (shader != null) {
                    shader.dispose();
                }
            }
            this.shaders = null;
        }
    }

    /**
     * Resets both the current clip and the saved bounds to the full new size; the static fields
     * change for every instance.
     */
    public final void setSize(final int width, final int height) {
        SpriteCanvas.screenWidth = width;
        SpriteCanvas.screenHeight = height;
        this.clipRect.left = 0;
        this.clipRect.top = 0;
        this.clipRect.right = width;
        this.clipRect.bottom = height;
        this.boundsRect.left = 0;
        this.boundsRect.top = 0;
        this.boundsRect.right = width;
        this.boundsRect.bottom = height;
    }

    /**
     * Cumulative translation from translate(); added to coordinates in every draw and in setClip.
     */
    @Override
    public final int getOffsetX() {
        return this.offsetX;
    }

    @Override
    public final int getOffsetY() {
        return this.offsetY;
    }

    /**
     * Returns the shared static size, not a per-instance value.
     */
    @Override
    public final int getWidth() {
        return SpriteCanvas.screenWidth;
    }

    @Override
    public final int getHeight() {
        return SpriteCanvas.screenHeight;
    }

    @Override
    public final com.fennorix.core.graphics.Font getFont() {
        return this.font;
    }

    /**
     * After loading, both the reported font and the drawing font point at the library default.
     */
    public final void loadFont(final String path) {
        BitmapFont.load(path);
        this.activeFont = (this.font = (BitmapFont)BitmapFont.getDefault());
    }

    @Override
    public final void drawRegion(final com.fennorix.core.graphics.Image image, final float x, final float y, int srcX, int srcY, int srcWidth, int srcHeight, final int transform, final float scaleX, final float scaleY, final float rotation, final float originX, final float originY, final byte alphaByte) {
        // The image must be a TextureRegion; a region without a texture draws nothing.
        final Texture texture = ((TextureRegion)image).getTexture();
        if (texture != null) {
            final int mode = SpriteCanvas.rotateMap[transform];
            // Negative starts are clamped to 0 without shortening the width, e.g. srcX -4, width
            // 10 becomes srcX 0, width 10.
            if (srcX < 0) {
                srcX = 0;
            }
            if (srcY < 0) {
                srcY = 0;
            }
            // Trims a source rectangle running past the image, e.g. image width 64, srcX 60, width
            // 10 gives overflow 6 and width 4.
            final int overflowX = srcX + srcWidth - image.getWidth();
            if (overflowX > 0) {
                srcWidth -= overflowX;
            }
            final int overflowY = srcY + srcHeight - image.getHeight();
            if (overflowY > 0) {
                srcHeight -= overflowY;
            }
            final float drawPosX = this.offsetX + x;
            final float drawPosY = this.offsetY + y;
            // With the clip covering the whole screen no cut is needed, so both trimming and the
            // scissor are skipped.
            final boolean fullScreenClip = this.clipRect.left == 0 && this.clipRect.top == 0 && this.clipRect.width() == SpriteCanvas.screenWidth && this.clipRect.height() == SpriteCanvas.screenHeight;
            // Unrotated sprites are trimmed arithmetically by clipRegion, and a true result means
            // nothing is visible. A rotated sprite's quad cannot be cut that way, so the else
            // branch stores the untrimmed values and relies on the scissor.
            if (rotation == 0.0f && !fullScreenClip) {
                if (this.clipRegion(drawPosX, drawPosY, srcX, srcY, srcWidth, srcHeight, this.clipRect, mode, scaleX, scaleY)) {
                    return;
                }
            }
            else {
                // Fills the same fields clipRegion would, so the drawing code below reads one set
                // of values whichever branch ran.
                this.posX = drawPosX;
                this.posY = drawPosY;
                this.drawX = srcX;
                this.drawY = srcY;
                this.drawWidth = srcWidth;
                this.drawHeight = srcHeight;
                if (!fullScreenClip) {
                    // Marks the scissor as changed so applyBounds flushes this draw before
                    // restoring the clip.
                    this.applyScissor();
                    this.clipDirty = true;
                }
            }
            // Read back from the fields because clipRegion may have trimmed them.
            final int regionX = this.drawX;
            final int regionY = this.drawY;
            final int regionWidth = this.drawWidth;
            final int regionHeight = this.drawHeight;
            float targetX = this.posX;
            float targetY = this.posY;
            float angle = 0.0f;
            boolean flipX = false;
            boolean flipY = false;
            // alphaByte is a signed byte, so -1 is 0xFF, full opacity; the batch alpha is only
            // touched when this byte or the global alpha is below full.
            final boolean changeAlpha = alphaByte != -1 || this.alpha != 255;
            float previousAlpha;
            Color batchColor;
            if (changeAlpha) {
                // Combines global and per-draw alpha, e.g. alpha 255 and alphaByte 0x80 give 255 /
                // 65025 × 128 ≈ 0.502. This replaces the batch alpha for this draw and does not
                // multiply it by the tint alpha.
                final float alphaFactor = this.alpha / 65025.0f;
                batchColor = this.spriteBatch.getColor();
                previousAlpha = batchColor.a;
                batchColor.a = alphaFactor * (alphaByte & 0xFF);
                this.spriteBatch.setColor(batchColor);
            }
            else {
                previousAlpha = 0.0f;
                batchColor = null;
            }
            // The mode picks the base angle and the flips. libGDX places a sprite by its
            // bottom-left corner, so modes 0–3 add the scaled region height to reach the bottom
            // edge before y is flipped. Example for mode 0 at scale 1: posY 100 and height 32 give
            // targetY 132, drawn at screenHeight 480 as y 348, covering top-down rows 100 to 132.
            switch (mode) {
                case 0: {
                    angle = -rotation;
                    targetX -= (1.0f - scaleX) * originX;
                    targetY += regionHeight * scaleY + (1.0f - scaleY) * originY;
                    break;
                }
                case 1: {
                    angle = 180.0f - rotation;
                    flipX = true;
                    targetX -= (1.0f - scaleX) * originX;
                    targetY += regionHeight * scaleY + (1.0f - scaleY) * originY;
                    break;
                }
                case 2: {
                    angle = -rotation;
                    flipX = true;
                    targetX -= (1.0f - scaleX) * originX;
                    targetY += regionHeight * scaleY + (1.0f - scaleY) * originY;
                    break;
                }
                case 3: {
                    angle = 180.0f - rotation;
                    targetX -= (1.0f - scaleX) * originX;
                    targetY += regionHeight * scaleY + (1.0f - scaleY) * originY;
                    break;
                }
                case 4: {
                    // Modes 4–7 start from a quarter turn (90° or 270°), so the origin offsets
                    // combine the x and y origins crosswise.
                    angle = 90.0f - rotation;
                    flipX = true;
                    targetX -= originX - originY * scaleY;
                    targetY += originX * scaleX + originY;
                    break;
                }
                case 5: {
                    angle = 90.0f - rotation;
                    flipX = true;
                    flipY = true;
                    targetX -= originX - originY * scaleY;
                    targetY += originX * scaleX + originY;
                    break;
                }
                case 6: {
                    angle = 270.0f - rotation;
                    flipX = true;
                    flipY = true;
                    targetX -= originX - originY * scaleY;
                    targetY += originX * scaleX + originY;
                    break;
                }
                case 7: {
                    angle = 270.0f - rotation;
                    flipX = true;
                    targetX -= originX - originY * scaleY;
                    targetY += originX * scaleX + originY;
                    break;
                }
                default: {
                    break;
                }
            }
            // Reopens the sprite batch if drawArc closed it for ShapeRenderer.
            if (this.shapeBatchActive) {
                this.begin();
            }
            this.spriteBatch.draw(texture, targetX, SpriteCanvas.screenHeight - targetY, originX, originY, regionWidth, regionHeight, scaleX, scaleY, angle, regionX, regionY, regionWidth, regionHeight, flipX, flipY);
            this.shapeBatchActive = false;
            // Puts back the alpha saved above so the tint alpha set by setTintColor or setAlpha
            // still holds for later draws.
            if (changeAlpha) {
                batchColor.a = previousAlpha;
                this.spriteBatch.setColor(batchColor);
            }
        }
    }

    @Override
    public final int getClipLeft() {
        // Clip values already include the offset that was in effect when setClip was called.
        return this.clipRect.left;
    }

    @Override
    public final int getClipTop() {
        return this.clipRect.top;
    }

    @Override
    public final int getClipWidth() {
        return this.clipRect.width();
    }

    @Override
    public final int getClipHeight() {
        return this.clipRect.height();
    }

    @Override
    public final int getBoundsLeft() {
        return this.boundsRect.left;
    }

    @Override
    public final int getBoundsTop() {
        return this.boundsRect.top;
    }

    @Override
    public final int getBoundsWidth() {
        return this.boundsRect.width();
    }

    @Override
    public final int getBoundsHeight() {
        return this.boundsRect.height();
    }

    @Override
    public final void translate(final int dx, final int dy) {
        // Nothing else in this class changes the offset, so callers undo a translation by passing
        // the negated amounts.
        this.offsetX += dx;
        this.offsetY += dy;
    }

    @Override
    public final void setClip(final int x, final int y, final int width, final int height) {
        // Only one level is saved: a second setClip before applyBounds overwrites the first saved
        // clip.
        this.boundsRect.left = this.clipRect.left;
        this.boundsRect.top = this.clipRect.top;
        this.boundsRect.right = this.clipRect.right;
        this.boundsRect.bottom = this.clipRect.bottom;
        // The offset is applied now, e.g. offset (10, 20) and setClip(5, 5, 100, 50) give left 15,
        // top 25, right 115, bottom 75.
        this.clipRect.left = this.offsetX + x;
        this.clipRect.top = this.offsetY + y;
        this.clipRect.right = this.clipRect.left + width;
        this.clipRect.bottom = this.clipRect.top + height;
    }

    @Override
    public final void setBounds(final int left, final int top, final int right, final int bottom) {
        // Takes edges rather than width and height, and adds no offset, unlike setClip.
        this.boundsRect.left = left;
        this.boundsRect.top = top;
        this.boundsRect.right = right;
        this.boundsRect.bottom = bottom;
    }

    @Override
    public final void applyBounds() {
        // Restores the saved clip as the current one; the saved copy stays unchanged.
        this.clipRect.left = this.boundsRect.left;
        this.clipRect.top = this.boundsRect.top;
        this.clipRect.right = this.boundsRect.right;
        this.clipRect.bottom = this.boundsRect.bottom;
        // Pending batched vertices are drawn at flush time with whatever scissor is then set, so
        // they must be flushed before applyScissor replaces the scissor used for them.
        if (this.clipDirty) {
            this.spriteBatch.flush();
            this.auxBatch.flush();
            this.clipDirty = false;
        }
        this.applyScissor();
        // Restarts the sprite batch so later draws start a fresh batch; skipped when drawArc has
        // already ended it.
        if (!this.shapeBatchActive) {
            this.end();
            this.begin();
        }
    }

    private void applyScissor() {
        // Converts the top-down clip to GL's bottom-up pixels, e.g. screenHeight 480, clip left
        // 10, right 60, top 100, bottom 200 at scale 2 give glScissor(20, 560, 100, 200).
        final int width = this.clipRect.right - this.clipRect.left;
        final int height = this.clipRect.bottom - this.clipRect.top;
        Gdx.gl.glScissor((int)(this.clipRect.left * SpriteCanvas.scaleX), (int)((SpriteCanvas.screenHeight - this.clipRect.bottom) * SpriteCanvas.scaleY), (int)(width * SpriteCanvas.scaleX), (int)(height * SpriteCanvas.scaleY));
    }

    @Override
    public final void setActiveFont(final com.fennorix.core.graphics.Font font) {
        this.activeFont = (BitmapFont)font;
    }

    @Override
    public final void setColor(final int color) {
        // The stored ARGB value is kept unscaled so setAlpha can recompute from it; only the float
        // alpha sent on is scaled, e.g. color alpha 255 at global alpha 128 gives about 0.502.
        this.color = color;
        final float a = (color >> 24 & 0xFF) * (this.alpha / 65025.0f);
        final float r = (color >> 16 & 0xFF) / 255.0f;
        final float g = (color >> 8 & 0xFF) / 255.0f;
        final float b = (color & 0xFF) / 255.0f;
        // Sets only the ShapeRenderer and the font, not the batches; shape-texture draws copy this
        // color into the tint themselves.
        this.shapeRenderer.setColor(r, g, b, a);
        if (this.activeFont != null) {
            this.activeFont.getGdxFont().setColor(r, g, b, a);
        }
    }

    @Override
    public final void setAlpha(final int alpha) {
        // Recomputes both the draw color and the batch tint with the new factor, because each
        // stored value is kept unscaled.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            final float alphaFactor = this.alpha / 65025.0f;
            final float colorA = (this.color >> 24 & 0xFF) * alphaFactor;
            final float colorR = (this.color >> 16 & 0xFF) / 255.0f;
            final float colorG = (this.color >> 8 & 0xFF) / 255.0f;
            final float colorB = (this.color & 0xFF) / 255.0f;
            this.shapeRenderer.setColor(colorR, colorG, colorB, colorA);
            if (this.activeFont != null) {
                this.activeFont.getGdxFont().setColor(colorR, colorG, colorB, colorA);
            }
            final float tintA = alphaFactor * (this.tintColor >> 24 & 0xFF);
            final float tintR = (this.tintColor >> 16 & 0xFF) / 255.0f;
            final float tintG = (this.tintColor >> 8 & 0xFF) / 255.0f;
            final float tintB = (this.tintColor & 0xFF) / 255.0f;
            this.spriteBatch.setColor(tintR, tintG, tintB, tintA);
            this.auxBatch.setColor(tintR, tintG, tintB, tintA);
        }
    }

    @Override
    public final void setShadowAlpha(final int shadowAlpha) {
        // Replaces the draw color with black at the given alpha; the value is shifted into the top
        // byte, so it is meant to lie in 0..255.
        this.color = (shadowAlpha << 24) + 0 + 0 + 0;
        final float a = this.alpha / 65025.0f * shadowAlpha;
        this.shapeRenderer.setColor(0.0f, 0.0f, 0.0f, a);
        if (this.activeFont != null) {
            this.activeFont.getGdxFont().setColor(0.0f, 0.0f, 0.0f, a);
        }
    }

    @Override
    public final void setTintColor(final int tintColor) {
        // An unchanged value skips the update, so changes of global alpha reach the batches only
        // through setAlpha.
        if (this.tintColor != tintColor) {
            final float a = (tintColor >> 24 & 0xFF) * (this.alpha / 65025.0f);
            final float r = (tintColor >> 16 & 0xFF) / 255.0f;
            final float g = (tintColor >> 8 & 0xFF) / 255.0f;
            final float b = (tintColor & 0xFF) / 255.0f;
            this.tintColor = tintColor;
            this.spriteBatch.setColor(r, g, b, a);
            this.auxBatch.setColor(r, g, b, a);
        }
    }

    @Override
    public final void drawLine(final int x1, final int y1, final int x2, final int y2, final int thickness) {
        // Draws nothing for a transparent color, zero thickness or a missing shape texture.
        final int colorAlpha = this.color >> 24 & 0xFF;
        if (colorAlpha != 0 && thickness != 0 && this.shapeTexture != null) {
            if (colorAlpha < 255) {
                Gdx.gl.glEnable(GL20.GL_BLEND);
            }
            // The clip test uses the line's bounding box, while the drawing uses the endpoints.
            final int minX = this.offsetX + Math.min(x1, x2);
            final int minY = this.offsetY + Math.min(y1, y2);
            final int width = Math.abs(x1 - x2);
            final int height = Math.abs(y1 - y2);
            // A true result means the bounding box lies fully outside the clip.
            if (!this.clipRegion(minX, minY, 0, 0, width, height, this.clipRect, 0, 1.0f, 1.0f)) {
                if (this.shapeBatchActive) {
                    this.begin();
                }
                // The line's bounding box was cut by the clip rect, so the scissor has to do the clipping.
                if (minX != this.posX || minY != this.posY || this.drawWidth != width || this.drawHeight != height) {
                    this.applyScissor();
                    this.clipDirty = true;
                }
                // The shape texture takes the draw color through the batch tint; the tint is
                // swapped in and restored, and its alpha includes the global alpha.
                final int tintColor = this.tintColor;
                this.setTintColor(this.color);
                // Stretches the texture into a quad anchored at the first point, with length √(dx²
                // + dy²) and height thickness, turned by -atan2 in degrees (57.2957… is 180/π).
                // The sign is negated because y is flipped. Example: (0, 0) to (3, 4) gives length
                // 5 and angle ≈ -53.13°.
                this.spriteBatch.draw(this.shapeTexture, (float)(this.offsetX + x1), SpriteCanvas.screenHeight - this.offsetY - y1, 0.0f, 0.0f, (float)Math.pow(width * width + height * height, 0.5), (float)thickness, 1.0f, 1.0f, (float)(-Math.atan2(y2 - y1, x2 - x1) * 57.29577951308232), 0, 0, 1, 1, false, false);
                this.setTintColor(tintColor);
                this.shapeBatchActive = false;
                if (colorAlpha < 255) {
                    Gdx.gl.glDisable(GL20.GL_BLEND);
                }
            }
        }
    }

    @Override
    public final void fillRect(final int x, final int y, final int width, final int height) {
        final int colorAlpha = this.color >> 24 & 0xFF;
        // A transparent color or a zero width or height draws nothing.
        if (colorAlpha != 0 && width != 0 && height != 0) {
            if (this.shapeTexture != null) {
                // Uses clipRegion's trimmed rectangle directly instead of the scissor, since an
                // axis-aligned solid rectangle can be cut exactly.
                if (!this.clipRegion(this.offsetX + x, this.offsetY + y, 0, 0, width, height, this.clipRect, 0, 1.0f, 1.0f)) {
                    if (colorAlpha < 255) {
                        Gdx.gl.glEnable(GL20.GL_BLEND);
                    }
                    if (this.shapeBatchActive) {
                        this.begin();
                    }
                    final int tintColor = this.tintColor;
                    this.setTintColor(this.color);
                    // Flips the top edge to a bottom-up bottom edge, e.g. screenHeight 480, posY
                    // 100, height 50 give y 330.
                    this.spriteBatch.draw(this.shapeTexture, this.posX, SpriteCanvas.screenHeight - this.drawHeight - this.posY, this.drawWidth, this.drawHeight);
                    this.setTintColor(tintColor);
                    this.shapeBatchActive = false;
                    if (colorAlpha < 255) {
                        Gdx.gl.glDisable(GL20.GL_BLEND);
                    }
                }
            }
        }
    }

    @Override
    public final void drawRectOutline(final int x, final int y, final int width, final int height) {
        final int colorAlpha = this.color >> 24 & 0xFF;
        if (colorAlpha != 0 && width != 0 && height != 0) {
            if (this.shapeTexture != null) {
                if (!this.clipRegion(this.offsetX + x, this.offsetY + y, 0, 0, width, height, this.clipRect, 0, 1.0f, 1.0f)) {
                    if (colorAlpha < 255) {
                        Gdx.gl.glEnable(GL20.GL_BLEND);
                    }
                    if (this.shapeBatchActive) {
                        this.begin();
                    }
                    final int tintColor = this.tintColor;
                    this.setTintColor(this.color);
                    // Four 1-pixel strips inside the trimmed rectangle: top, bottom, left and
                    // right, in that order.
                    this.spriteBatch.draw(this.shapeTexture, this.posX, SpriteCanvas.screenHeight - this.drawHeight - this.posY, (float)this.drawWidth, 1.0f);
                    this.spriteBatch.draw(this.shapeTexture, this.posX, SpriteCanvas.screenHeight - this.posY - 1.0f, (float)this.drawWidth, 1.0f);
                    this.spriteBatch.draw(this.shapeTexture, this.posX, SpriteCanvas.screenHeight - this.drawHeight - this.posY, 1.0f, (float)this.drawHeight);
                    this.spriteBatch.draw(this.shapeTexture, this.posX + this.drawWidth - 1.0f, SpriteCanvas.screenHeight - this.drawHeight - this.posY, 1.0f, (float)this.drawHeight);
                    this.setTintColor(tintColor);
                    this.shapeBatchActive = false;
                    if (colorAlpha < 255) {
                        Gdx.gl.glDisable(GL20.GL_BLEND);
                    }
                }
            }
        }
    }

    @Override
    public final void drawArc(final int x, final int y, final int radius, final int startAngle, int segments, final boolean reverse) {
        // Negative counts draw nothing; counts are capped at the 361 rows of circlePoints.
        if (segments >= 0) {
            if (segments > 361) {
                segments = 361;
            }
            final int colorAlpha = this.color >> 24 & 0xFF;
            if (colorAlpha != 0) {
                if (radius != 0) {
                    final int centerX = this.offsetX + x;
                    final int centerY = this.offsetY + y;
                    final int flippedY = SpriteCanvas.screenHeight - centerY;
                    // Ends the sprite batch so ShapeRenderer can draw, and records it so the next
                    // sprite draw restarts the batch.
                    if (!this.shapeBatchActive) {
                        this.end();
                        this.shapeBatchActive = true;
                    }
                    if (colorAlpha < 255) {
                        Gdx.gl.glEnable(GL20.GL_BLEND);
                    }
                    // One point per degree, stepping up from startAngle, or down from startAngle +
                    // 360 when reversed.
                    for (int i = 0; i < segments; ++i) {
                        int angle;
                        if (reverse) {
                            angle = startAngle + 360 - i;
                        }
                        else {
                            angle = startAngle + i;
                        }
                        // Points are computed in bottom-up space, so increasing angles run upward
                        // on screen from the right-hand side of the circle.
                        SpriteCanvas.circlePoints[i][0] = centerX + radius * MathUtils.cosDeg(angle);
                        SpriteCanvas.circlePoints[i][1] = MathUtils.sinDeg(angle) * radius + flippedY;
                    }
                    this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                    // N points give N - 1 triangles from the center. For example, startAngle 0 and
                    // 91 segments fill 0° to 90°, and a full disc needs 361. No clip or scissor is
                    // applied to the arc.
                    for (int j = 0; j < segments - 1; ++j) {
                        this.shapeRenderer.triangle(centerX, flippedY, SpriteCanvas.circlePoints[j][0], SpriteCanvas.circlePoints[j][1], SpriteCanvas.circlePoints[j + 1][0], SpriteCanvas.circlePoints[j + 1][1]);
                    }
                    this.shapeRenderer.end();
                    if (colorAlpha < 255) {
                        Gdx.gl.glDisable(GL20.GL_BLEND);
                    }
                }
            }
        }
    }

    @Override
    public final void drawTextWithShadow(final String text, int x, final int y, final int anchor, final int shadowColor, final int textColor) {
        if (this.activeFont != null) {
            if (this.activeFont.getGdxFont() != null) {
                // Measured once and reused for all five passes.
                final int textWidth = this.activeFont.stringWidth(text);
                final int lineHeight = this.activeFont.getLineHeight();
                // A shadow with a zero alpha byte is skipped. Otherwise it is drawn one pixel
                // left, right, up and down under the text.
                if ((shadowColor >> 24 & 0xFF) != 0x0) {
                    this.setColor(shadowColor);
                    this.drawStringAt(text, x - 1, y, textWidth, lineHeight, anchor);
                    this.drawStringAt(text, x + 1, y, textWidth, lineHeight, anchor);
                    this.drawStringAt(text, x, y - 1, textWidth, lineHeight, anchor);
                    this.drawStringAt(text, x, y + 1, textWidth, lineHeight, anchor);
                }
                // Leaves the draw color set to textColor afterwards.
                this.setColor(textColor);
                this.drawStringAt(text, x, y, textWidth, lineHeight, anchor);
            }
        }
    }

    private void drawStringAt(final String text, int x, int y, final int width, final int height, final int anchor) {
        // Skips drawing while the current draw color is fully transparent.
        if ((this.color >> 24 & 0xFF) != 0x0) {
            if (this.activeFont != null) {
                if (this.activeFont.getGdxFont() != null) {
                    x += this.offsetX;
                    y += this.offsetY;
                    // Anchor bits move the reference point. 0x2 treats y as the vertical middle
                    // and 0x20 as the bottom, 0x1 treats x as the horizontal middle and 0x8 as the
                    // right edge, and otherwise it is the top-left. Example: width 60, height 20,
                    // anchor 0x3 at (100, 50) gives (70, 40).
                    if ((anchor & 0x2) != 0x0) {
                        y -= height >> 1;
                    }
                    else if ((anchor & 0x20) != 0x0) {
                        y -= height;
                    }
                    if ((anchor & 0x1) != 0x0) {
                        x -= width >> 1;
                    }
                    else if ((anchor & 0x8) != 0x0) {
                        x -= width;
                    }
                    if (!this.clipRegion(x, y, 0, 0, width, height, this.clipRect, 0, 1.0f, 1.0f)) {
                        if (this.shapeBatchActive) {
                            this.begin();
                        }
                        // Glyphs cannot be cut by a source rectangle, so when clipRegion trimmed
                        // the text box the scissor does the cutting instead.
                        if (x != this.posX || y != this.posY || this.drawWidth != width || this.drawHeight != height) {
                            this.applyScissor();
                            this.clipDirty = true;
                        }
                        this.activeFont.getGdxFont().draw(this.spriteBatch, text, (float)x, (float)(SpriteCanvas.screenHeight - y));
                        this.shapeBatchActive = false;
                    }
                }
            }
        }
    }

    @Override
    public final void drawString(final String text, final int x, final int y, final int anchor) {
        // Dereferences activeFont before drawStringAt's null check, so a font must be loaded
        // first.
        this.drawStringAt(text, x, y, this.activeFont.stringWidth(text), this.activeFont.getLineHeight(), anchor);
    }

    @Override
    public final void drawStringAligned(final String text, final int x, final int y, final int width, final int anchor) {
        this.drawStringAt(text, x, y, width, this.activeFont.getLineHeight(), anchor);
    }

    @Override
    public final void drawStringStyled(final String text, int x, int y, final int width, final int height, final int style) {
        if ((this.color >> 24 & 0xFF) != 0x0) {
            if (this.activeFont != null) {
                if (this.activeFont.getGdxFont() != null) {
                    x += this.offsetX;
                    y += this.offsetY;
                    // The box is given width and height, so clipping treats it as a fixed area
                    // rather than measuring the text.
                    if (!this.clipRegion(x, y, 0, 0, width, height, this.clipRect, 0, 1.0f, 1.0f)) {
                        if (this.shapeBatchActive) {
                            this.begin();
                        }
                        if (x != this.posX || y != this.posY || this.drawWidth != width || this.drawHeight != height) {
                            this.applyScissor();
                            this.clipDirty = true;
                        }
                        // libGDX Align bits: 10 is top|left, 1 is center and 18 is top|right. This
                        // draw overload wraps the text to width and aligns it horizontally.
                        int alignment = 10;
                        switch (style) {
                            case 4096: {
                                alignment = 1;
                                break;
                            }
                            case 8192: {
                                alignment = 18;
                                break;
                            }
                        }
                        this.activeFont.getGdxFont().draw(this.spriteBatch, text, (float)x, (float)(SpriteCanvas.screenHeight - y), (float)width, alignment, true);
                        this.shapeBatchActive = false;
                    }
                }
            }
        }
    }

    // Stores the draw rectangle and trims it to rect for the given rotation mode; returns true when nothing is visible.
    private boolean clipRegion(final float x, final float y, final int srcX, final int srcY, final int width, final int height, final Rect rect, final int mode, final float scaleX, final float scaleY) {
        // Stores the untrimmed values first so a caller can tell whether anything was cut by
        // comparing them with its own inputs.
        this.posX = x;
        this.posY = y;
        this.drawX = srcX;
        this.drawY = srcY;
        this.drawWidth = width;
        this.drawHeight = height;
        // Scaled sizes decide visibility and which edges are cut. Amounts removed from the source
        // are divided by the scale to turn screen pixels into source pixels.
        final int scaledWidth = (scaleX != 1.0f) ? ((int)(width * scaleX)) : width;
        final int scaledHeight = (scaleY != 1.0f) ? ((int)(height * scaleY)) : height;
        final int left = rect.left;
        final int top = rect.top;
        final int right = rect.right;
        final int bottom = rect.bottom;
        // Overhangs past each clip edge in screen pixels. The rotated variants swap width and
        // height because a quarter-turned sprite spans its height horizontally.
        final float overLeft = left - x;
        final float overRight = width + x - right;
        final float overRightRotated = height + x - right;
        final float overTop = top - y;
        final float overBottom = height + y - bottom;
        final float overBottomRotated = width + y - bottom;
        final boolean rotated = mode == 5 || mode == 6 || mode == 7 || mode == 4;
        // Rejects items entirely right of, left of, below or above the clip, e.g. clip right 320
        // and x 330, or x -50 with width 40 ending at -10 against left 0.
        if (x >= right || (rotated ? scaledHeight : scaledWidth) + x <= left || y >= bottom || (rotated ? scaledWidth : scaledHeight) + y <= top) {
            return true;
        }
        // In the mirrored and turned modes a cut on one screen edge removes source pixels from a
        // different edge. So each case adjusts a different field pair and may move posX or posY
        // instead of the source start.
        switch (mode) {
            case 0: {
                // Unmirrored case. A left cut advances the source start and the screen position by
                // the overhang, e.g. x -10, width 40 against left 0 give drawX +10, width 30 and
                // posX 0.
                final boolean cutLeft = x < left;
                final boolean cutRight = scaledWidth + x > right;
                if (cutLeft) {
                    if (scaleX == 1.0f) {
                        this.drawX = (int)(this.drawX + overLeft);
                        this.drawWidth = (int)(this.drawWidth - overLeft);
                    }
                    else {
                        final float scaled = overLeft / scaleX;
                        this.drawX = (int)(this.drawX + scaled);
                        this.drawWidth = (int)(this.drawWidth - (cutRight ? overLeft : scaled));
                    }
                    this.posX += overLeft;
                }
                // Keeps right - x screen pixels as source pixels, e.g. width 40 at scale 2, x 260
                // and right 320 give overRight -20 and a width of (40 + 20) / 2 = 30.
                if (cutRight) {
                    this.drawWidth = (int)(this.drawWidth - overRight);
                    if (scaleX != 1.0f) {
                        this.drawWidth = (int)(this.drawWidth / scaleX);
                    }
                }
                final boolean cutTop = y < top;
                final boolean cutBottom = scaledHeight + y > bottom;
                if (cutTop) {
                    if (scaleY == 1.0f) {
                        this.drawY = (int)(this.drawY + overTop);
                        this.drawHeight = (int)(this.drawHeight - overTop);
                    }
                    else {
                        final float scaled = overTop / scaleY;
                        this.drawY = (int)(this.drawY + scaled);
                        this.drawHeight = (int)(this.drawHeight - (cutBottom ? overTop : scaled));
                    }
                    this.posY += overTop;
                }
                if (cutBottom) {
                    this.drawHeight = (int)(this.drawHeight - overBottom);
                    if (scaleY != 1.0f) {
                        this.drawHeight = (int)(this.drawHeight / scaleY);
                    }
                }
                break;
            }
            case 1: {
                if (x < left) {
                    // Here left and bottom cuts advance the source start, a right cut moves posX
                    // back, and a top cut only shortens the height while moving posY by twice the
                    // overhang.
                    if (scaleX == 1.0f) {
                        this.drawX = (int)(this.drawX + overLeft);
                        this.drawWidth = (int)(this.drawWidth - overLeft);
                    }
                    else {
                        final float scaled = overLeft / scaleX;
                        this.drawX = (int)(this.drawX + scaled);
                        this.drawWidth = (int)(this.drawWidth - scaled);
                    }
                }
                final float excessRight = scaledWidth + x - right;
                if (excessRight > 0.0f) {
                    this.posX -= excessRight;
                    this.drawWidth = (int)(this.drawWidth - ((scaleX == 1.0f) ? overRight : (excessRight / scaleX)));
                }
                if (y < top) {
                    this.drawHeight = (int)(this.drawHeight - ((scaleY == 1.0f) ? overTop : (overTop / scaleY)));
                    this.posY += 2.0f * overTop;
                }
                final float excessBottom = scaledHeight + y - bottom;
                if (excessBottom > 0.0f) {
                    if (scaleY == 1.0f) {
                        this.drawY = (int)(this.drawY + overBottom);
                        this.drawHeight = (int)(this.drawHeight - overBottom);
                    }
                    else {
                        final float scaled = excessBottom / scaleY;
                        this.drawY = (int)(this.drawY + scaled);
                        this.drawHeight = (int)(this.drawHeight - scaled);
                    }
                    this.posY += excessBottom;
                }
                break;
            }
            case 2: {
                // Here a left cut shortens without moving the source start, while a right cut
                // advances drawX; vertical cuts follow mode 0.
                if (x < left) {
                    this.drawWidth = (int)(this.drawWidth - ((scaleX == 1.0f) ? overLeft : (overLeft / scaleX)));
                    this.posX += overLeft;
                }
                final float excessRight = scaledWidth + x - right;
                if (excessRight > 0.0f) {
                    if (scaleX == 1.0f) {
                        this.drawX = (int)(this.drawX + overRight);
                        this.drawWidth = (int)(this.drawWidth - overRight);
                    }
                    else {
                        final float scaled = excessRight / scaleX;
                        this.drawX = (int)(this.drawX + scaled);
                        this.drawWidth = (int)(this.drawWidth - scaled);
                    }
                }
                if (y < top) {
                    if (scaleY == 1.0f) {
                        this.drawY = (int)(this.drawY + overTop);
                        this.drawHeight = (int)(this.drawHeight - overTop);
                    }
                    else {
                        final float scaled = overTop / scaleY;
                        this.drawY = (int)(this.drawY + scaled);
                        this.drawHeight = (int)(this.drawHeight - scaled);
                    }
                    this.posY += overTop;
                }
                if (scaledHeight + y > bottom) {
                    this.drawHeight = (int)(this.drawHeight - overBottom);
                    if (scaleY != 1.0f) {
                        this.drawHeight = (int)(this.drawHeight / scaleY);
                    }
                }
                break;
            }
            case 3: {
                // Here a left cut only shortens. Right and bottom cuts both advance the source
                // start and move the screen position, and a top cut moves posY by twice the
                // overhang.
                if (x < left) {
                    this.drawWidth = (int)(this.drawWidth - ((scaleX != 1.0f) ? (overLeft / scaleX) : overLeft));
                }
                final float excessRight = scaledWidth + x - right;
                if (excessRight > 0.0f) {
                    if (scaleX == 1.0f) {
                        this.posX -= overRight;
                        this.drawX = (int)(this.drawX + overRight);
                        this.drawWidth = (int)(this.drawWidth - overRight);
                    }
                    else {
                        final float scaled = excessRight / scaleX;
                        this.posX -= excessRight;
                        this.drawX = (int)(this.drawX + scaled);
                        this.drawWidth = (int)(this.drawWidth - scaled);
                    }
                }
                if (y < top) {
                    this.posY += 2.0f * overTop;
                    this.drawHeight = (int)(this.drawHeight - ((scaleY != 1.0f) ? (overTop / scaleY) : overTop));
                }
                final float excessBottom = scaledHeight + y - bottom;
                if (excessBottom > 0.0f) {
                    if (scaleY == 1.0f) {
                        this.posY += overBottom;
                        this.drawY = (int)(this.drawY + overBottom);
                        this.drawHeight = (int)(this.drawHeight - overBottom);
                    }
                    else {
                        final float scaled = excessBottom / scaleY;
                        this.posY += excessBottom;
                        this.drawY = (int)(this.drawY + scaled);
                        this.drawHeight = (int)(this.drawHeight - scaled);
                    }
                }
                break;
            }
            case 4: {
                // In the quarter-turn modes 4–7, horizontal screen cuts change drawY and
                // drawHeight and vertical cuts change drawX and drawWidth, because the source axes
                // are swapped on screen.
                if (x < left) {
                    if (scaleY == 1.0f) {
                        this.drawY = (int)(this.drawY + overLeft);
                        this.drawHeight = (int)(this.drawHeight - overLeft);
                    }
                    else {
                        final float scaled = overLeft / scaleY;
                        this.drawY = (int)(this.drawY + scaled);
                        this.drawHeight = (int)(this.drawHeight - scaled);
                    }
                }
                // Rotated extent: the scaled height is what spans horizontally in this mode.
                final float excessRight = scaledHeight + x - right;
                if (excessRight > 0.0f) {
                    this.posX -= excessRight;
                    this.drawHeight = (int)(this.drawHeight - ((scaleY != 1.0f) ? (excessRight / scaleY) : overRightRotated));
                }
                if (y < top) {
                    if (scaleX == 1.0f) {
                        this.drawX = (int)(this.drawX + overTop);
                        this.drawWidth = (int)(this.drawWidth - overTop);
                    }
                    else {
                        final float scaled = overTop / scaleX;
                        this.drawX = (int)(this.drawX + scaled);
                        this.drawWidth = (int)(this.drawWidth - scaled);
                    }
                }
                final float excessBottom = scaledWidth + y - bottom;
                if (excessBottom > 0.0f) {
                    this.posY -= excessBottom;
                    this.drawWidth = (int)(this.drawWidth - ((scaleX == 1.0f) ? overBottomRotated : (excessBottom / scaleX)));
                }
                break;
            }
            case 5: {
                // Both cut flags are computed before any trimming so each branch can tell whether
                // the opposite edge is also cut.
                final boolean cutLeft = x < left;
                final float excessRight = scaledHeight + x - right;
                final boolean cutRight = excessRight > 0.0f;
                if (cutLeft) {
                    this.drawHeight = (int)(this.drawHeight - ((!cutRight && scaleY != 1.0f) ? (overLeft / scaleY) : overLeft));
                }
                if (cutRight) {
                    if (scaleY == 1.0f) {
                        this.drawY = (int)(this.drawY + overRightRotated);
                        this.drawHeight = (int)(this.drawHeight - overRightRotated);
                    }
                    else {
                        final float scaled = excessRight / scaleY;
                        this.drawY = (int)(this.drawY + scaled);
                        this.drawHeight = (int)(this.drawHeight - scaled);
                    }
                    this.posX -= excessRight;
                }
                final boolean cutTop = y < top;
                final float excessBottom = scaledWidth + y - bottom;
                final boolean cutBottom = excessBottom > 0.0f;
                if (cutTop) {
                    if (scaleX == 1.0f) {
                        this.drawX = (int)(this.drawX + overTop);
                        this.drawWidth = (int)(this.drawWidth - overTop);
                    }
                    else {
                        final float scaled = overTop / scaleX;
                        this.drawX = (int)(this.drawX + scaled);
                        this.drawWidth = (int)(this.drawWidth - (cutBottom ? overTop : scaled));
                    }
                }
                // At scale 1 the branch leaves the switch directly; otherwise the shortened width
                // is converted to source pixels by dividing by scaleX.
                if (cutBottom) {
                    if (scaleX == 1.0f) {
                        this.posY -= overBottomRotated;
                        this.drawWidth = (int)(this.drawWidth - overBottomRotated);
                        break;
                    }
                    this.posY -= excessBottom;
                    this.drawWidth = (int)(this.drawWidth - overBottomRotated);
                    this.drawWidth = (int)(this.drawWidth / scaleX);
                }
                break;
            }
            case 6: {
                final boolean cutLeft = x < left;
                final boolean cutRight = scaledHeight + x > right;
                // A left cut advances the source's y start here and moves posX to the clip edge.
                if (cutLeft) {
                    if (scaleY == 1.0f) {
                        this.drawY = (int)(this.drawY + overLeft);
                        this.drawHeight = (int)(this.drawHeight - overLeft);
                    }
                    else {
                        final float scaled = overLeft / scaleY;
                        this.drawY = (int)(this.drawY + scaled);
                        this.drawHeight = (int)(this.drawHeight - scaled);
                    }
                    this.posX += overLeft;
                }
                if (cutRight) {
                    if (scaleY == 1.0f) {
                        this.drawHeight = (int)(this.drawHeight - overRightRotated);
                    }
                    else {
                        this.drawHeight = (int)(this.drawHeight - (cutLeft ? (overRightRotated / scaleY) : overRightRotated));
                        this.drawHeight = (int)(this.drawHeight / scaleY);
                    }
                }
                if (y < top) {
                    this.drawWidth = (int)(this.drawWidth - ((scaleX == 1.0f) ? overTop : (overTop / scaleX)));
                    this.posY += overTop;
                }
                final float excessBottom = scaledWidth + y - bottom;
                if (excessBottom > 0.0f) {
                    if (scaleX == 1.0f) {
                        this.drawX = (int)(this.drawX + overBottomRotated);
                        this.drawWidth = (int)(this.drawWidth - overBottomRotated);
                        break;
                    }
                    final float scaled = excessBottom / scaleX;
                    this.drawX = (int)(this.drawX + scaled);
                    this.drawWidth = (int)(this.drawWidth - scaled);
                }
                break;
            }
            case 7: {
                // A left cut only shortens the height and moves posX; a right cut advances drawY
                // instead.
                if (x < left) {
                    this.posX += overLeft;
                    this.drawHeight = (int)(this.drawHeight - ((scaleY != 1.0f) ? (overLeft / scaleY) : overLeft));
                }
                final float excessRight = scaledHeight + x - right;
                if (excessRight > 0.0f) {
                    if (scaleY == 1.0f) {
                        this.drawY = (int)(this.drawY + overRightRotated);
                        this.drawHeight = (int)(this.drawHeight - overRightRotated);
                    }
                    else {
                        final float scaled = excessRight / scaleY;
                        this.drawY = (int)(this.drawY + scaled);
                        this.drawHeight = (int)(this.drawHeight - scaled);
                    }
                }
                if (y < top) {
                    this.posY += overTop;
                    this.drawWidth = (int)(this.drawWidth - ((scaleX != 1.0f) ? (overTop / scaleX) : overTop));
                }
                final float excessBottom = scaledWidth + y - bottom;
                if (excessBottom > 0.0f) {
                    if (scaleX == 1.0f) {
                        this.drawX = (int)(this.drawX + overBottomRotated);
                        this.drawWidth = (int)(this.drawWidth - overBottomRotated);
                        break;
                    }
                    final float scaled = excessBottom / scaleX;
                    this.drawX = (int)(this.drawX + scaled);
                    this.drawWidth = (int)(this.drawWidth - scaled);
                }
                break;
            }
            default: {
                break;
            }
        }
        // False means some part is visible, with the trimmed results left in the fields for the
        // caller.
        return false;
    }
}
