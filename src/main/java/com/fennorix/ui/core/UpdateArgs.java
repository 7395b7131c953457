package com.fennorix.ui.core;

/**
 * Arguments of the once-per-frame update.
 */
public class UpdateArgs extends EventArgs {
}
