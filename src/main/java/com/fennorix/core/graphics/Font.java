package com.fennorix.core.graphics;

/**
 * A font that a StateHolder draws text with.
 */
public interface Font {
}
