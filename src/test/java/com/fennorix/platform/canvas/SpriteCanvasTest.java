/*
 * Draws through SpriteCanvas into a real window and checks the resulting pixels. start launches
 * GlApp and builds one canvas on the GL thread, shared by all tests. drawn clears to black, runs a
 * drawing between begin and end, and reads the frame back within that same posted task. near and
 * whiteIn compare colours with a tolerance, and stop disposes the canvas before the application
 * exits.
 */
package com.fennorix.platform.canvas;

import static com.fennorix.platform.GlApp.frame;
import static com.fennorix.platform.GlApp.onGl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.fennorix.platform.GlApp;
import com.fennorix.platform.entry.Application;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteCanvasTest {
    private static SpriteCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        GlApp.start();
        // GL objects must be made on the GL thread, so the canvas is built inside onGl and sized
        // to the window.
        canvas = onGl(() -> {
            SpriteCanvas canvas = new SpriteCanvas();
            canvas.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            canvas.loadFont(Application.FONT);
            canvas.initShaders();
            return canvas;
        });
    }

    @AfterClass
    public static void stop() throws Exception {
        onGl(() -> {
            canvas.dispose();
            return null;
        });
        GlApp.stop();
    }

    static int[][] drawn(Consumer<SpriteCanvas> drawing) throws Exception {
        // Clearing, drawing and reading back run in one task, so the frame that is read holds
        // exactly this drawing on black.
        return onGl(() -> {
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            canvas.begin();
            drawing.accept(canvas);
            canvas.end();
            return frame();
        });
    }

    /**
     * An 8x8 image, green with its top-left quarter in the given colour.
     */
    static TextureRegion image(int corner) {
        // Pixmap colours are RGBA8888 ints, so 0x00FF00FF is opaque green and a corner of
        // 0xFF0000FF is opaque red; the 4x4 fill covers x and y 0 to 3.
        Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
        pixmap.setColor(0x00FF00FF);
        pixmap.fill();
        pixmap.setColor(corner);
        pixmap.fillRectangle(0, 0, 4, 4);
        // Callers build this inside onGl, since creating a Texture needs the GL context.
        return new TextureRegion(new Texture(pixmap));
    }

    static boolean near(int expected, int actual) {
        // Compares the blue, green and red bytes and ignores the top byte; each may differ by up
        // to 3, so 0x7F8182 counts as near 0x808080.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 3) {
                return false;
            }
        }
        return true;
    }

    static boolean whiteIn(int[][] frame, int left, int top, int right, int bottom) {
        for (int y = Math.max(0, top); y < bottom; y++) {
            for (int x = Math.max(0, left); x < right; x++) {
                // A pixel counts as white when each channel is at least 0xE0. The scan runs from
                // left up to but not including right, and from top up to but not including bottom,
                // with negative starts clamped to 0.
                if ((frame[y][x] & 0xE0E0E0) == 0xE0E0E0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void shapesClipAlphaTintAndShadersShowInThePixels() throws Exception {
        TextureRegion red = onGl(() -> image(0xFF0000FF));
        int[][] f = drawn(c -> {
            // setColor takes ARGB, so 0xFFFF0000 shows as 0xFF0000 in the frame.
            c.setColor(0xFFFF0000);
            c.fillRect(10, 10, 20, 20);
            c.setColor(0xFF00FF00);
            // Only the outline is drawn: the top edge at y 10 and the left edge at x 50 carry
            // colour, while (60, 20) inside stays black.
            c.drawRectOutline(50, 10, 20, 20);
            c.setColor(0xFF0000FF);
            c.drawLine(100, 20, 140, 20, 2);
            c.setColor(0xFFFFFFFF);
            c.drawArc(200, 50, 20, 0, 361, false);
            // Of the 40x40 fill, only the 10x10 clip square from (300, 10) shows, so (305, 15) is
            // white while (295, 15) and (305, 5) stay black. After applyBounds the next fill
            // reaches x 295.
            c.setClip(300, 10, 10, 10);
            c.fillRect(290, 0, 40, 40);
            c.applyBounds();
            c.fillRect(290, 50, 40, 10);
            // White at alpha 128 over black gives about 0x808080.
            c.setAlpha(128);
            c.fillRect(350, 10, 10, 10);
            c.setAlpha(255);
            // A grey tint halves the red corner to about 0x800000; shaders 0 and 1 turn the same
            // red into about 0x4C4C4C and 0xFF8080.
            c.setTintColor(0xFF808080);
            c.drawRegion(red, 400, 150, 0, 0, 4, 4, 0, 1, 1, 0, 0, 0, (byte)-1);
            c.setTintColor(0xFFFFFFFF);
            c.setShader(0);
            c.drawRegion(red, 450, 150, 0, 0, 4, 4, 0, 1, 1, 0, 0, 0, (byte)-1);
            c.setShader(1);
            c.drawRegion(red, 500, 150, 0, 0, 4, 4, 0, 1, 1, 0, 0, 0, (byte)-1);
            c.setShader(-1);
        });
        assertEquals(0xFF0000, f[15][15]);
        assertEquals(0, f[15][35]);
        assertEquals(0x00FF00, f[10][60]);
        assertEquals(0x00FF00, f[20][50]);
        assertEquals(0, f[20][60]);
        assertEquals(0x0000FF, f[19][120]);
        assertEquals(0xFFFFFF, f[50][200]);
        assertEquals(0, f[50][225]);
        assertEquals(0xFFFFFF, f[15][305]);
        assertEquals(0, f[15][295]);
        assertEquals(0, f[5][305]);
        assertEquals(0xFFFFFF, f[55][295]);
        assertTrue(near(0x808080, f[15][355]));
        assertTrue(near(0x800000, f[152][402]));
        assertTrue(near(0x4C4C4C, f[152][452]));
        assertTrue(near(0xFF8080, f[152][502]));
    }

    @Test
    public void eachTransformTurnsTheRegionWithinItsBox() throws Exception {
        TextureRegion image = onGl(() -> image(0xFF0000FF));
        int[][] f = drawn(c -> {
            for (int t = 0; t < 8; t++) {
                // The eighth argument runs through transforms 0 to 7, and each region is drawn in
                // an 8x8 box whose left edge is 20 + 20 * t, at y 100.
                c.drawRegion(image, 20 + 20 * t, 100, 0, 0, 8, 8, t, 1, 1, 0, 4, 4, (byte)-1);
            }
        });
        Map<String, Integer> corners = new TreeMap<>();
        for (int t = 0; t < 8; t++) {
            int left = 20 + 20 * t;
            for (int y = 100; y < 108; y++) {
                for (int x = left; x < left + 8; x++) {
                    assertNotEquals(0, f[y][x]);
                }
            }
            // The pixels just above the box and just below it must stay black, so no transform
            // moves the image out of its box.
            assertEquals(0, f[99][left]);
            assertEquals(0, f[108][left + 7]);
            // Samples one pixel inside each 4x4 quarter to find where the red quarter went; t = 0
            // must leave it at the top left.
            String corner = (f[101][left + 1] == 0xFF0000 ? "top-left" : "")
                    + (f[101][left + 6] == 0xFF0000 ? "top-right" : "")
                    + (f[106][left + 1] == 0xFF0000 ? "bottom-left" : "")
                    + (f[106][left + 6] == 0xFF0000 ? "bottom-right" : "");
            if (t == 0) {
                assertEquals("top-left", corner);
            }
            corners.merge(corner, 1, Integer::sum);
        }
        // A TreeMap orders the keys, which fixes the expected string. Each corner appearing twice
        // means the eight transforms put the red quarter in each of the four corners twice.
        assertEquals("{bottom-left=2, bottom-right=2, top-left=2, top-right=2}", corners.toString());
    }

    @Test
    public void textLandsByItsAnchorWithItsShadow() throws Exception {
        // The text's width and height are measured before drawing and set the bounds of the boxes
        // checked below.
        int width = onGl(() -> ((BitmapFont)canvas.getFont()).stringWidth("WWW"));
        int height = onGl(() -> ((BitmapFont)canvas.getFont()).getLineHeight());
        int[][] f = drawn(c -> {
            c.setColor(0xFFFFFFFF);
            // The asserts expect anchor 0 to put the text's left and top edges at the point, 0x8
            // its right edge at x, and 0x3 its centre at the point.
            c.drawString("WWW", 100, 200, 0);
            c.drawString("WWW", 300, 200, 0x8);
            c.setColor(0xFFFF0000);
            c.fillRect(450, 270, 100, 60);
            c.drawTextWithShadow("WWW", 500, 300, 0x3, 0xFF000000, 0xFFFFFFFF);
        });
        assertTrue(whiteIn(f, 100, 200, 100 + width, 200 + height));
        assertFalse(whiteIn(f, 80, 190, 99, 200 + height));
        assertTrue(whiteIn(f, 300 - width, 200, 300, 200 + height));
        assertFalse(whiteIn(f, 302, 190, 330, 200 + height));
        assertTrue(whiteIn(f, 500 - width / 2, 300 - height / 2, 500 + width / 2, 300 + height / 2));
        // Any pixel inside the centred box whose channels are all below 0x40 counts as shadow.
        boolean shadow = false;
        for (int y = 300 - height / 2; y < 300 + height / 2; y++) {
            for (int x = 500 - width / 2; x < 500 + width / 2; x++) {
                shadow |= (f[y][x] & 0xC0C0C0) == 0;
            }
        }
        assertTrue(shadow);
        // Away from the text, the red fill stays pure red.
        assertEquals(0xFF0000, f[275][455]);
    }
}
