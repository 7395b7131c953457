/*
 * Starts the GL application once for the whole class, then drives the top form's scroll list with
 * touch input and checks the rendered pixels. The list lookup, rendering and input calls go
 * through onGl, and the test waits for scrolling to settle before it reads positions.
 */
package com.fennorix.platform.entry;

import static com.fennorix.platform.GlApp.frame;
import static com.fennorix.platform.GlApp.onGl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.fennorix.engine.form.FormManager;
import com.fennorix.engine.form.ScrollList;
import com.fennorix.platform.GlApp;
import com.fennorix.ui.core.Control;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    static final int ITEM = 0x2D5F9A;
    static final int SELECTED = 0xD08A1C;
    private static Application app;

    @BeforeClass
    public static void start() throws Exception {
        app = GlApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        GlApp.stop();
    }

    static ScrollList list() {
        // The cast fails if the top form has no control named "list" or if that control is not a
        // ScrollList.
        return (ScrollList)FormManager.getInstance().getTopForm().getControl("list");
    }

    static int[][] rendered() {
        app.render();
        return frame();
    }

    static boolean hasText(int[][] frame, Control item) {
        int y = 40 + item.getTop() + item.getHeight() / 2;
        for (int x = item.getLeft() + 1; x < item.getLeft() + item.getWidth() - 1; x++) {
            // A pixel counts as text only when all three channels are 0xE0 or more: 0xF0F0F0
            // passes, while SELECTED 0xD08A1C masks to 0xC08000 and fails.
            if ((frame[y][x] & 0xE0E0E0) == 0xE0E0E0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void windowShowsTheListThatDragsScrollAndClicksSelect() throws Exception {
        int[][] frame = onGl(StartTest::rendered);
        Control first = onGl(() -> list().getControl(0));
        assertEquals(8, (int)onGl(() -> list().getControls().size()));
        assertEquals(ITEM, frame[40 + 15][10 + 5]);
        assertTrue(hasText(frame, first));

        onGl(() -> {
            Gdx.input.getInputProcessor().touchDown(300, 90, 0, 0);
            // The drag moves 40 pixels to the left, from 300 to 260, which should push the first
            // item's left edge below its starting 10.
            Gdx.input.getInputProcessor().touchDragged(260, 90, 0);
            return Gdx.input.getInputProcessor().touchUp(260, 90, 0, 0);
        });
        // Polls for up to about two seconds (100 polls, 20 ms apart) so that the list can stop
        // scrolling before positions are read.
        for (int i = 0; i < 100 && !onGl(() -> list().scrollStop()); i++) {
            Thread.sleep(20);
        }
        int left = onGl(first::getLeft);
        assertTrue(left < 10);

        Control seventh = onGl(() -> list().getControl(6));
        // The click position is taken after the scroll, 20 pixels inside the seventh item, and is
        // a tap with no drag.
        int x = onGl(() -> seventh.getLeft() + 20);
        onGl(() -> {
            Gdx.input.getInputProcessor().touchDown(x, 90, 0, 0);
            return Gdx.input.getInputProcessor().touchUp(x, 90, 0, 0);
        });
        assertEquals(6, (int)onGl(() -> list().getSelectedIndex()));
        frame = onGl(StartTest::rendered);
        assertEquals(SELECTED, frame[40 + 15][x]);
        // The neighbouring item keeps the normal colour, so only the tapped item is shown as
        // selected.
        assertEquals(ITEM, frame[40 + 15][onGl(() -> list().getControl(5).getLeft()) + 5]);
        assertTrue(hasText(frame, seventh));
    }
}
