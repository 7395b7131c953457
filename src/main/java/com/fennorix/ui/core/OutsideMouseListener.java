package com.fennorix.ui.core;

/**
 * Handler of a press outside every control of a form.
 */
public interface OutsideMouseListener extends EventHandler {
}
