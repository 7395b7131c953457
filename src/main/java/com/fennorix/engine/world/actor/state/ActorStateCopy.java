/*
 * A passive copy of another GameState: copyFrom takes over its attributes and variables and then
 * marks the copy inactive, while accepts always refuses. clone builds such a copy of this object
 * by sizing a new attributes array, giving it the same scene and running copyFrom.
 */
package com.fennorix.engine.world.actor.state;

import com.fennorix.engine.world.actor.Actor;

public final class ActorStateCopy extends GameState
{
    public ActorStateCopy( final Actor actor )
    {
        super( actor );
    }

    @Override
    public final void update()
    {
        if( isPaused() )
        {
            return;
        }

        super.update();
    }

    @Override
    public final byte[][] toBytes()
    {
        // Slot 0 holds the same data array, not a copy; slot 1 is left null and slot 2 is an empty
        // array.
        final byte[][] n = new byte[3][];

        n[0] = data;
        n[2] = new byte[ 0 ];

        return n;
    }

    @Override
    public final boolean accepts( final GameState gameState, final byte c )
    {
        return false;
    }

    @Override
    public final Object clone()
    {
        final ActorStateCopy actorStateCopy = new ActorStateCopy( getActor() );

        actorStateCopy.attributes = new short[ attributes.length ];
        actorStateCopy.setScene( getScene() );
        actorStateCopy.copyFrom( this );

        return actorStateCopy;
    }

    @Override
    public final void copyFrom( final GameState gameState )
    {
        try
        {
            super.copyFrom( gameState );

            // Copies only as many entries as this object's attributes array holds, so the source
            // must have at least that many; any exception is printed and swallowed, leaving a
            // partial copy.
            System.arraycopy( gameState.attributes, 0, attributes, 0, attributes.length );

            if( variables == null || variables.length != gameState.variables.length )
            {
                variables = null;
                variables = new int[ gameState.variables.length ];
            }

            System.arraycopy( gameState.variables, 0, variables, 0, variables.length );

            restore( attributes, variables );
            clearFlag( 32 );
            attributes[ 24 ] = -1;
            setFlag( 8 );
            resetState();
            setActive( false );
            typeId = gameState.attributes[ 1 ];
        }
        catch( final Exception e )
        {
            e.printStackTrace();
        }
    }
}
