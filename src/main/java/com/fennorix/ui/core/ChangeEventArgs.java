package com.fennorix.ui.core;

/**
 * Arguments of a value-changed event; the handler reads the new value from its sender.
 */
public class ChangeEventArgs extends EventArgs {
}
