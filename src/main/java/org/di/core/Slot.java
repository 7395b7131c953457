package org.di.core;

final class Slot {

    org.di.core.Invoker handler;
    /**
     * Both indices start at -1 until they are assigned.
     */
    int startIndex = -1;
    int endIndex = -1;

    private Slot(){
    }

    // Package-visible entry to the private constructor.
    Slot(byte b) {
        this();
    }

}
