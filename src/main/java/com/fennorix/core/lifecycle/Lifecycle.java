package com.fennorix.core.lifecycle;

/**
 * A listener of the application's life: pause, resume and dispose reach it.
 */
public interface Lifecycle {
    void onIdle(Object value);

    void pause();

    void resume();

    void dispose();
}
