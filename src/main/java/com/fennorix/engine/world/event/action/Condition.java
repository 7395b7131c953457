package com.fennorix.engine.world.event.action;

import com.fennorix.common.io.Loadable;
import com.fennorix.engine.world.actor.state.GameState;
import com.fennorix.engine.world.event.Action;

/**
 * A test of a state, read from the stream of the action that holds it.
 */
public abstract class Condition implements Loadable
{
    protected final Action action;
    protected final ConditionGroup group;
    protected GameState owner;

    protected Condition( final Action action, final ConditionGroup group )
    {
        this.action = action;
        this.group = group;
    }

    public void bind( final GameState gameState )
    {
        owner = gameState;
    }

    public abstract boolean check( GameState gameState );
}
