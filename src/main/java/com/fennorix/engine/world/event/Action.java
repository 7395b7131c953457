package com.fennorix.engine.world.event;

import com.fennorix.engine.world.actor.state.GameState;

import java.util.List;

/**
 * A step of a world event: bound to the state that owns it, then applied to a state.
 */
public abstract class Action
{
    protected GameState owner;

    public void bind( final GameState gameState )
    {
        owner = gameState;
    }

    /**
     * Returns 1 when the event should stop after this action, else 0.
     */
    public abstract int apply( GameState gameState );

    public void release()
    {
        owner = null;
    }

    /**
     * The state at index key of the given state's scene, or null when there is none.
     */
    protected final GameState findState( final GameState gameState, final int key )
    {
        final List states = gameState.getScene().getStates();
        return key >= 0 && key < states.size() ? ( GameState )states.get( key ) : null;
    }
}
