/*
 * Runs the application on its own thread and lets tests post work to the GL thread and wait for
 * the result. start must come first, since onGl, frame and stop rely on the Gdx.app and
 * Gdx.graphics that the running application sets.
 */
package com.fennorix.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;
import com.fennorix.platform.entry.Application;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the start, Application.main, in a window on its own thread, and the tests' GL work on
 * that thread between frames.
 */
public final class GlApp {
    private static Thread thread;

    public static Application start() throws Exception {
        // Cleared so the wait below sees the new application's Gdx.app and not one left by an
        // earlier start.
        Gdx.app = null;
        thread = new Thread(() -> Application.main(new String[0]));
        // A daemon thread does not keep the JVM alive if the window never closes.
        thread.setDaemon(true);
        thread.start();
        // Polls every 50 ms for up to 200 tries, about 10 seconds. If Gdx.app is still null after
        // that, the onGl call below fails with a NullPointerException.
        for (int i = 0; i < 200 && Gdx.app == null; i++) {
            Thread.sleep(50);
        }
        return onGl(() -> (Application)Gdx.app.getApplicationListener());
    }

    public static void stop() throws Exception {
        onGl(() -> {
            Gdx.app.exit();
            return null;
        });
        thread.join(20000);
    }

    /**
     * Must not be called on the GL thread itself, because the posted work would wait behind the
     * caller and get would time out after 30 seconds. An exception thrown by the work reaches the
     * caller wrapped in an ExecutionException.
     */
    public static <T> T onGl(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable thrown) {
                result.completeExceptionally(thrown);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    /**
     * The screen's pixels as 0xRRGGBB, y down.
     */
    public static int[][] frame() {
        int width = Gdx.graphics.getBackBufferWidth();
        int height = Gdx.graphics.getBackBufferHeight();
        // With flipY true the rows come back top first. Each pixel takes four RGBA bytes, so pixel
        // (x, y) starts at (y * width + x) * 4, and the alpha byte is dropped.
        byte[] bytes = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
        int[][] pixels = new int[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * 4;
                pixels[y][x] = (bytes[i] & 0xFF) << 16 | (bytes[i + 1] & 0xFF) << 8 | bytes[i + 2] & 0xFF;
            }
        }
        return pixels;
    }
}
