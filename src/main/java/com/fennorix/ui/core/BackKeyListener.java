package com.fennorix.ui.core;

/**
 * Handler of the back key.
 */
public interface BackKeyListener extends EventHandler {
}
