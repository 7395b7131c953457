package com.fennorix.engine.world.actor.state;

import com.fennorix.engine.world.Scene;
import com.fennorix.engine.world.map.TileMap;

/**
 * A thing of the world. attributes[0] is its kind; properties 0 and 2 are current values whose
 * maximums are properties 1 and 3; variables are slots that events write.
 */
public class GameState
{
    public final int[] attributes;
    public final int[] properties;
    public final int[] variables;
    private int flags;
    private Scene scene;
    private GameState linked;

    public GameState( final int[] attributes, final int[] properties, final int variableCount )
    {
        this.attributes = attributes;
        this.properties = properties;
        this.variables = new int[ variableCount ];
    }

    public final Scene getScene()
    {
        return scene;
    }

    public final void setScene( final Scene scene )
    {
        this.scene = scene;
    }

    public final TileMap getMap()
    {
        return scene.getMap();
    }

    /**
     * Links target to state.
     */
    public final void link( final GameState target, final GameState state )
    {
        target.linked = state;
    }

    public final GameState getLinked()
    {
        return linked;
    }

    public final void addProperty( final int index, final int amount )
    {
        properties[ index ] += amount;
    }

    /**
     * Sets a property, then refreshes the state when refresh is set.
     */
    public final void setProperty( final int index, final int value, final boolean refresh )
    {
        properties[ index ] = value;

        if( refresh )
        {
            refresh();
        }
    }

    public final void setFlags( final int flags )
    {
        this.flags = flags;
    }

    /**
     * Whether every bit of flag is set.
     */
    public final boolean checkFlag( final int flag )
    {
        return ( flags & flag ) == flag;
    }

    /**
     * Brings the current values back within 0 and their maximums.
     */
    public void refresh()
    {
        properties[ 0 ] = Math.max( 0, Math.min( properties[ 0 ], properties[ 1 ] ) );
        properties[ 2 ] = Math.max( 0, Math.min( properties[ 2 ], properties[ 3 ] ) );
    }
}
