/*
 * Stand-in for the GL post-processing renderer, which this repository does not hold: it keeps
 * the values it is given and draws nothing.
 */
package com.fennorix.platform.postfx.config;

/**
 * The effects of a CRT filter, each a bit of a mask.
 */
public enum InvocationTarget {
    TweakContrast, PhosphorVibrance, Scanlines, Tint;

    public final int mask = 1 << ordinal();
}
