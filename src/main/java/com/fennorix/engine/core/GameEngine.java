package com.fennorix.engine.core;

import com.fennorix.engine.world.script.ScriptEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The engine's shared parts. Asset files are looked up in the folder assets of the working
 * directory first, then under /assets on the class path.
 */
public final class GameEngine {
    private static GameEngine instance;
    private ScriptEngine scriptEngine;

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
}
