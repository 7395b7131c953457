/*
 * Abstract class with a static shared instance and an abstract load().
 */
package org.di.core;

public abstract class SharedHolder {
    private static SharedHolder instance;

    static SharedHolder getInstance(){
        return instance;
    }

    public abstract Object load();
}
