package com.fennorix.ui.core;

/**
 * Handler of an event that a control dispatches from its event table.
 */
public interface EventHandler {
    void handle(Object sender, EventArgs args);
}
