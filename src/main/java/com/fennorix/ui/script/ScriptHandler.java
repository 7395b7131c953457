package com.fennorix.ui.script;

import com.fennorix.engine.core.GameEngine;
import com.fennorix.ui.core.EventArgs;
import com.fennorix.ui.core.EventHandler;

/**
 * Handles an event by calling the script function of its name with the sender and the event's
 * arguments.
 */
public class ScriptHandler implements EventHandler {
    private final String name;

    public ScriptHandler(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final void handle(Object sender, EventArgs args) {
        GameEngine.getInstance().getScriptEngine().call(this.name, sender, args);
    }
}
