package com.fennorix.save.stream;

import java.io.DataInputStream;

/**
 * Reads its saved state back from a save stream.
 */
public interface SaveReadable {

	void read(DataInputStream dis);
}
