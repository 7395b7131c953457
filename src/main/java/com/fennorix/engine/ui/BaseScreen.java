package com.fennorix.engine.ui;

import com.fennorix.engine.game.GameContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of the game. Each frame the loop updates and renders the screens that registered.
 */
public abstract class BaseScreen {
    private static final ArrayList<Object> screens = new ArrayList<>();

    public abstract void initialize(GameContext context);

    protected final void register(Object screen) {
        if (!screens.contains(screen)) {
            screens.add(screen);
        }
    }

    public static List<Object> getScreens() {
        return screens;
    }
}
