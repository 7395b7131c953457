package com.fennorix.ui.core;

/**
 * Handler of a form closing.
 */
public interface FormClosingListener extends EventHandler {
}
