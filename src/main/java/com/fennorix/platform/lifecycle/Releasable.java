package com.fennorix.platform.lifecycle;

/**
 * Something that frees what it holds when it is no longer needed.
 */
public interface Releasable {

	void release();
}
