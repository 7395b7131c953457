/*
 * Stand-in for the GL post-processing renderer, which this repository does not hold: it keeps
 * the values it is given and draws nothing.
 */
package com.fennorix.platform.postfx.config;

public enum ColorMode {
    ChromaticAberrations
}
