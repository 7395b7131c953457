/*
 * Reads the id of the state to act on and refreshes the state that the inherited targeting passes
 * to applyTo; it carries no other data.
 */
package com.fennorix.engine.world.event.action;

import com.fennorix.common.io.Loadable;
import com.fennorix.engine.world.actor.state.GameState;
import com.fennorix.engine.world.event.TargetedAction;

import java.io.DataInputStream;
import java.io.IOException;

public class RefreshAction extends TargetedAction implements Loadable
{
    @Override
    public final void load( final DataInputStream s ) throws IOException
    {
        targetId = s.readShort();
    }

    @Override
    protected final void applyTo( final GameState gameState )
    {
        gameState.refresh();
    }

    @Override
    public String toString()
    {
        return super.toString();
    }
}
