package com.fennorix.save.stream;

import java.io.DataOutputStream;

/**
 * Writes its state to a save stream.
 */
public interface SaveWritable {

	void write(DataOutputStream dos);
}
