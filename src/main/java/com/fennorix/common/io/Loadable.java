package com.fennorix.common.io;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Something that fills itself from a stream.
 */
public interface Loadable {
    void load(DataInputStream in) throws IOException;
}
