package com.fennorix.ui.core;

/**
 * Base of the arguments an event carries to its handlers.
 */
public class EventArgs {
}
