package com.fennorix.ui.core;

/**
 * An input event that reaches a control.
 */
public class ControlEvent extends EventArgs {
}
