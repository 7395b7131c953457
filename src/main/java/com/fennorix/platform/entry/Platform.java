package com.fennorix.platform.entry;

/**
 * The kind of machine the game runs on.
 */
public enum Platform {
    PC
}
