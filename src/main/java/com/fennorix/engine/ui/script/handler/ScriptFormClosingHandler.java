package com.fennorix.engine.ui.script.handler;

import com.fennorix.ui.core.FormClosingListener;
import com.fennorix.ui.script.ScriptHandler;

/**
 * Calls the script function of its name on a form closing.
 */
public final class ScriptFormClosingHandler extends ScriptHandler implements FormClosingListener {
    public ScriptFormClosingHandler(String name) {
        super(name);
    }
}
