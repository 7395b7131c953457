package org.di.core;

public abstract class SharedHolder {
    private static SharedHolder shf;

    /**
     * Package-private accessor for the one statically held instance.
     */
    static SharedHolder getShf(){
        return shf;
    }

    public abstract Object load();
}
