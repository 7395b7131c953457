/*
 * Base for key handlers; subclasses override only the callbacks they need.
 */
package com.fennorix.ui.core;

/**
 * Handler of key input.
 */
public abstract class KeyEventHandler {
    public void onKeyDown(Object sender, KeyEvent event) {
    }

    public void onKeyUp(Object sender, KeyEvent event) {
    }
}
