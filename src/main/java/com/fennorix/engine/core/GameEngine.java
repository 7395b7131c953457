package com.fennorix.engine.core;

import com.fennorix.engine.form.FormLoader;
import com.fennorix.engine.form.PopupForm;
import com.fennorix.engine.world.script.ScriptEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The engine's shared parts. Asset files are looked up in the folder assets of the working
 * directory first, then under /assets on the class path.
 */
public final class GameEngine {
    public static final String TEXT_FILE = "texts.properties";
    public static final String WINDOW_FILE = "main.u";
    private static GameEngine instance;
    private ScriptEngine scriptEngine;
    private Properties texts;
    private PopupForm window;

    public static GameEngine getInstance() {
        if (instance == null) {
            instance = new GameEngine();
        }
        return instance;
    }

    public static InputStream openAsset(String name) throws IOException {
        File file = new File("assets", name);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        InputStream in = GameEngine.class.getResourceAsStream("/assets/" + name);
        if (in == null) {
            throw new FileNotFoundException("assets/" + name);
        }
        return in;
    }

    public final ScriptEngine getScriptEngine() {
        if (this.scriptEngine == null) {
            this.scriptEngine = new ScriptEngine();
        }
        return this.scriptEngine;
    }

    /**
     * The text of id in the texts file, a UTF-8 properties file of id=text lines.
     */
    public final String getText(int id) {
        if (this.texts == null) {
            this.texts = new Properties();
            try (InputStream in = openAsset(TEXT_FILE)) {
                this.texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this.texts.getProperty(String.valueOf(id));
    }

    /**
     * The main window, the form of the window file, read on first use and again once closed.
     */
    public final PopupForm getWindow() {
        if (this.window == null || this.window.isDisposed()) {
            this.window = FormLoader.getInstance().loadForm(WINDOW_FILE);
        }
        return this.window;
    }
}
