package com.fennorix.engine.ui.script.handler;

import com.fennorix.ui.core.BackKeyListener;
import com.fennorix.ui.script.ScriptHandler;

/**
 * Calls the script function of its name on the back key.
 */
public final class ScriptBackKeyHandler extends ScriptHandler implements BackKeyListener {
    public ScriptBackKeyHandler(String name) {
        super(name);
    }
}
