/*
 * Loads scripts.js from the assets into one Rhino scope at construction, then calls its top-level
 * functions by name. The constructor and each call enter a Rhino context and exit it in a finally
 * block. The scope lasts across calls, while a context lasts only for one.
 */
package com.fennorix.engine.world.script;

import com.fennorix.engine.core.GameEngine;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Runs the game's JavaScript, the file scripts.js of the assets folder, with Rhino.
 */
public final class ScriptEngine {
    public static final String SCRIPT_FILE = "scripts.js";
    private final Scriptable scope;

    public ScriptEngine() {
        Context context = Context.enter();
        try {
            // The standard JavaScript objects must be in the scope before evaluation so the script
            // can use them.
            this.scope = context.initStandardObjects();
            try (InputStream in = GameEngine.openAsset(SCRIPT_FILE)) {
                Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                // Evaluation defines the script's top-level functions as properties of scope,
                // which call looks up later; 1 is the line number reported for the script's first
                // line.
                context.evaluateReader(this.scope, reader, SCRIPT_FILE, 1, null);
            } catch (FileNotFoundException e) {
                // A game without scripts has no functions to call.
            }
        } catch (IOException e) {
            // Any other read failure, including one while closing the stream, aborts construction.
            throw new IllegalStateException("Cannot read " + SCRIPT_FILE, e);
        } finally {
            Context.exit();
        }
    }

    /**
     * Calls the script function name with Java arguments and gives its result as Java.
     */
    public final Object call(String name, Object... args) {
        // A missing name gives Rhino's NOT_FOUND marker, which is not a Function and so is
        // rejected before any context is entered.
        Object function = this.scope.get(name, this.scope);
        if (!(function instanceof Function)) {
            throw new IllegalArgumentException("No script function " + name);
        }
        Context context = Context.enter();
        try {
            Object[] jsArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                // Each Java argument is wrapped for JavaScript against the same shared scope.
                jsArgs[i] = Context.javaToJS(args[i], this.scope);
            }
            Object result = ((Function)function).call(context, this.scope, this.scope, jsArgs);
            // The JavaScript result is converted back to a Java object before the finally block
            // exits the context.
            return Context.jsToJava(result, Object.class);
        } finally {
            Context.exit();
        }
    }
}
