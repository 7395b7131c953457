/*
 * Holds an application and a device width and height, fixed at construction for
 * BaseScreen.initialize to read. It has no setters, so a different size needs a new context.
 */
package com.fennorix.engine.game;

import com.fennorix.platform.entry.Application;

/**
 * What a screen is initialised with: the application and the size of its screen.
 */
public final class GameContext {
    private final Application application;
    private final int deviceWidth;
    private final int deviceHeight;

    public GameContext(Application application, int deviceWidth, int deviceHeight) {
        this.application = application;
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
    }

    public final Application getApplication() {
        return this.application;
    }

    public final int getDeviceWidth() {
        return this.deviceWidth;
    }

    public final int getDeviceHeight() {
        return this.deviceHeight;
    }
}
