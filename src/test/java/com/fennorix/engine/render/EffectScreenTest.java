/*
 * Tests EffectScreen with Gdx.gl20 replaced: a proxy whose every method returns null counts as GL
 * support, and null as none. The supported test reads the private renderer by reflection to check
 * the effect chain and to count renders and rebinds. It drives the zoom effects with fixed
 * 0.016-second updates, follows the application's pause and resume, and checks that dispose can be
 * repeated and ends all further work. The unsupported test checks that each call returns without
 * building anything.
 */
package com.fennorix.engine.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.fennorix.engine.game.GameContext;
import com.fennorix.engine.ui.BaseScreen;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.postfx.PostProcessor;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class EffectScreenTest {
    /**
     * Captured per test instance before any test changes it, and put back after each test so later
     * tests see the original value.
     */
    private final GL20 previous = Gdx.gl20;
    private final Application app = new Application();

    @After
    public void restoreGl() {
        Gdx.gl20 = this.previous;
    }

    EffectScreen initialized(boolean supported) {
        Gdx.gl20 = supported ? (GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class}, (p, m, a) -> null) : null;
        EffectScreen screen = new EffectScreen();
        // A 1280x720 context, from which the small buffer comes out a quarter as wide, 320.
        screen.initialize(new GameContext(this.app, 1280, 720));
        return screen;
    }

    static PostProcessor renderer(EffectScreen screen) throws ReflectiveOperationException {
        Field field = EffectScreen.class.getDeclaredField("renderer");
        field.setAccessible(true);
        return (PostProcessor)field.get(screen);
    }

    static void updates(EffectScreen screen, int count) {
        for (int i = 0; i < count; i++) {
            screen.update(0.016F);
        }
    }

    @Test
    public void chainEasesTheZoomAndFollowsTheApplicationUntilDisposed() throws ReflectiveOperationException {
        EffectScreen screen = initialized(true);
        PostProcessor renderer = renderer(screen);
        assertTrue(BaseScreen.getScreens().contains(screen));
        assertEquals(List.of(screen.overlay, screen.primaryBuffer, screen.secondaryBuffer, screen.depthLayer, screen.postEffect, screen.smallBuffer), renderer.getEffects());
        assertEquals(320, screen.smallBuffer.getWidth());
        assertEquals(-0.1F, screen.primaryBuffer.getRotation(), 0);

        screen.applyPrimaryEffect(10, 20, 40);
        // The second primary effect is ignored while the first is running, so the origin stays at
        // 10.
        screen.applyPrimaryEffect(99, 99, 40);
        assertEquals(10, screen.primaryBuffer.getOriginX(), 0);
        updates(screen, 200);
        assertEquals(1 + 4 * 15 / 9.75F, screen.primaryBuffer.getZoom(), 0.01);
        screen.applySecondaryEffect(5, 5, -3);
        assertTrue(screen.secondaryBuffer.isEnabled());
        updates(screen, 200);
        // After the secondary effect starts, another 200 updates bring the zoom back to 1.
        assertEquals(1, screen.primaryBuffer.getZoom(), 0.01);

        this.app.pause();
        assertFalse(screen.isRunning());
        // The render while paused is not counted; only the one after resume brings renders to 1.
        screen.render();
        this.app.resume();
        assertTrue(screen.isRunning());
        screen.render();
        screen.reset();
        screen.flush();
        assertEquals(1, renderer.getRenders());
        assertEquals(1, screen.smallBuffer.getResets());
        // Rebinds reach 2 across these calls, and the count is checked again after dispose to show
        // that nothing rebinds afterwards.
        assertEquals(2, renderer.getRebinds());

        screen.dispose();
        // A second dispose must not fail. Afterwards, effects, updates and flush leave the zoom at
        // 1 and the rebind count at 2.
        screen.dispose();
        screen.applyPrimaryEffect(0, 0, 15);
        updates(screen, 10);
        screen.flush();
        assertFalse(screen.isRunning());
        assertEquals(1, screen.primaryBuffer.getZoom(), 0.01);
        assertEquals(2, renderer.getRebinds());
    }

    @Test
    public void withoutSupportEveryCallDoesNothing() {
        EffectScreen screen = initialized(false);
        screen.applyPrimaryEffect(0, 0, 15);
        screen.update(0.016F);
        screen.render();
        screen.pause();
        screen.flush();
        assertNull(screen.primaryBuffer);
        assertFalse(screen.isRunning());
    }
}
