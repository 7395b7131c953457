/*
 * Opens a fixed 640 by 480 desktop window. create sets up the canvas, the effect screen and the
 * main window's dialog, then routes touch input to the top form and key input to the input
 * manager. Each frame updates the visible forms, clears the screen, paints those forms on the
 * canvas, then updates and renders every renderable screen. Pause, resume and dispose go to the
 * listeners from addListener, in the order they were added.
 */
package com.fennorix.platform.entry;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.fennorix.core.lifecycle.Lifecycle;
import com.fennorix.core.lifecycle.Renderable;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.form.FormManager;
import com.fennorix.engine.form.PopupForm;
import com.fennorix.engine.game.GameContext;
import com.fennorix.engine.input.InputManager;
import com.fennorix.engine.render.EffectScreen;
import com.fennorix.engine.ui.BaseScreen;
import com.fennorix.platform.canvas.SpriteCanvas;
import com.fennorix.ui.core.MouseEvent;
import com.fennorix.ui.core.UpdateArgs;

import java.util.ArrayList;

/**
 * The start: the libGDX application that shows the main window's form, hands mouse and keys to
 * the forms, and each frame updates and paints the shown forms, then updates and renders the
 * registered screens.
 */
public class Application implements ApplicationListener {
    /**
     * A font path inside the libGDX package, handed to the canvas in create.
     */
    public static final String FONT = "com/badlogic/gdx/utils/lsans-15.fnt";
    private final ArrayList<Lifecycle> listeners = new ArrayList<>();
    private SpriteCanvas canvas;
    /**
     * The last pointer position, set on each press and drag so touchDragged can report the
     * movement since the previous event.
     */
    private int lastX;
    private int lastY;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Fennorix");
        config.setWindowedMode(640, 480);
        config.setResizable(false);
        config.disableAudio(true);
        // The desktop backend's loop calls create once and then render on every frame.
        new Lwjgl3Application(new Application(), config);
    }

    public static Platform getPlatform() {
        return Platform.PC;
    }

    public final void addListener(Lifecycle listener) {
        this.listeners.add(listener);
    }

    public final SpriteCanvas getCanvas() {
        return this.canvas;
    }

    @Override
    public void create() {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        this.canvas = new SpriteCanvas();
        // The canvas is sized to the window here and again on every frame in render.
        this.canvas.setSize(width, height);
        this.canvas.loadFont(FONT);
        this.canvas.initShaders();
        // The effect screen gets a context holding this application and the window size; no field
        // here keeps the screen.
        new EffectScreen().initialize(new GameContext(this, width, height));
        GameEngine.getInstance().getWindow().showDialog();
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                // A press starts a new drag, so its own event carries zero movement.
                lastX = x;
                lastY = y;
                PopupForm form = FormManager.getInstance().getTopForm();
                if (form != null) {
                    form.mouseDown(new MouseEvent(x, y, 0, 0));
                }
                return true;
            }

            @Override
            public boolean touchDragged(int x, int y, int pointer) {
                PopupForm form = FormManager.getInstance().getTopForm();
                if (form != null) {
                    // Movement is measured from the last press or drag. For example, a press at
                    // (100, 50) followed by a drag to (108, 47) gives a delta of (8, -3).
                    form.mouseMove(new MouseEvent(x, y, x - lastX, y - lastY));
                }
                // These are updated only after the form has seen the event, so the delta above is
                // the one since the previous event.
                lastX = x;
                lastY = y;
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                PopupForm form = FormManager.getInstance().getTopForm();
                if (form != null) {
                    // A release carries no movement and leaves lastX and lastY unchanged.
                    form.mouseUp(new MouseEvent(x, y, 0, 0));
                }
                return true;
            }

            @Override
            public boolean keyDown(int keycode) {
                // Keys bypass the forms and go straight to the input manager; every handler here
                // returns true, so each event counts as handled.
                InputManager.getInstance().keyPressed(keycode);
                return true;
            }

            @Override
            public boolean keyUp(int keycode) {
                InputManager.getInstance().keyReleased(keycode);
                return true;
            }
        });
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        UpdateArgs args = new UpdateArgs();
        // A single snapshot serves both loops, so forms opened or closed during update don't
        // disturb the walk. A form added in this frame is first painted on the next one.
        ArrayList<PopupForm> forms = new ArrayList<>(FormManager.getInstance().getForms());
        for (PopupForm form : forms) {
            if (!form.isHidden()) {
                form.update(args);
            }
        }
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Resized on every frame, so the canvas follows the window even though resize does
        // nothing.
        this.canvas.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.canvas.begin();
        for (PopupForm form : forms) {
            // A form disposed during this frame's update is still in the snapshot but is skipped
            // here.
            if (!form.isHidden() && !form.isDisposed()) {
                form.paint(this.canvas);
            }
        }
        this.canvas.end();
        // Screens run after the canvas has ended, with the frame's delta time in seconds. A copy
        // is walked, so a screen may add or remove screens.
        for (Object screen : new ArrayList<>(BaseScreen.getScreens())) {
            if (screen instanceof Renderable) {
                ((Renderable)screen).update(delta);
                ((Renderable)screen).render();
            }
        }
    }

    @Override
    public void pause() {
        for (Lifecycle listener : this.listeners) {
            listener.pause();
        }
    }

    @Override
    public void resume() {
        for (Lifecycle listener : this.listeners) {
            listener.resume();
        }
    }

    @Override
    public void dispose() {
        for (Lifecycle listener : this.listeners) {
            listener.dispose();
        }
        // The canvas is disposed last, after every listener.
        this.canvas.dispose();
    }
}
