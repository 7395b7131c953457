package com.fennorix.engine.world.event;

import com.fennorix.engine.world.actor.state.GameState;

/**
 * An action on the scene state that targetId names, or on the state it is applied to when
 * targetId names none.
 */
public abstract class TargetedAction extends Action
{
    protected short targetId;

    @Override
    public int apply( final GameState gameState )
    {
        final GameState target = findState( gameState, targetId );
        applyTo( target == null ? gameState : target );
        return 0;
    }

    protected abstract void applyTo( GameState gameState );
}
