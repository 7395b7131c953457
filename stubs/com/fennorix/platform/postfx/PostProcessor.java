/*
 * Stand-in for the GL post-processing renderer, which this repository does not hold: it keeps
 * the values it is given and draws nothing.
 */
package com.fennorix.platform.postfx;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

public final class PostProcessor {
    public static boolean enabledOnCreate = true;
    private static PostProcessor current;
    private final boolean pc;
    private final ArrayList<Object> effects = new ArrayList<>();
    private Object listener;
    private boolean paused;
    private boolean disposed;
    private int rebinds;
    private int renders;

    public PostProcessor(boolean pc) {
        this.pc = pc;
        current = this;
    }

    /**
     * Post-processing needs a GL 2 context.
     */
    public static boolean isSupported() {
        return Gdx.gl20 != null;
    }

    /**
     * Renders the chain of the last renderer made, unless it is paused or disposed.
     */
    public static void render(boolean paused) {
        if (current != null && !paused && current.isActive()) {
            current.renders++;
        }
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void addEffect(Object effect) {
        this.effects.add(effect);
    }

    public List<Object> getEffects() {
        return this.effects;
    }

    public void rebind() {
        this.rebinds++;
    }

    public int getRebinds() {
        return this.rebinds;
    }

    public int getRenders() {
        return this.renders;
    }

    public boolean isActive() {
        return !this.paused && !this.disposed;
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    public void dispose() {
        this.disposed = true;
        this.effects.clear();
    }
}
