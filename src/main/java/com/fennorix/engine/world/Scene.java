package com.fennorix.engine.world;

import com.fennorix.engine.world.actor.state.GameState;
import com.fennorix.engine.world.map.TileMap;

import java.util.ArrayList;

/**
 * The states of a world on one map.
 */
public final class Scene
{
    private final ArrayList states = new ArrayList();
    private final TileMap map;

    public Scene( final TileMap map )
    {
        this.map = map;
    }

    public final void add( final GameState state )
    {
        states.add( state );
        // The state's scene is set after the add, so the state's getMap then returns this map.
        // Adding the same state twice lists it twice.
        state.setScene( this );
    }

    public final ArrayList getStates()
    {
        return states;
    }

    public final TileMap getMap()
    {
        return map;
    }
}
