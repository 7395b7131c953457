package com.fennorix.engine.ui.script.handler;

import com.fennorix.ui.core.OutsideMouseListener;
import com.fennorix.ui.script.ScriptHandler;

/**
 * Calls the script function of its name on a press outside every control of a form.
 */
public final class ScriptOutsideMouseHandler extends ScriptHandler implements OutsideMouseListener {
    public ScriptOutsideMouseHandler(String name) {
        super(name);
    }
}
