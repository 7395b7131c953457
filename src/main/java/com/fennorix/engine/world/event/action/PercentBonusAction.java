/*
 * Adds a percentage of one property to another on the targeted state, chosen by stat; any stat
 * other than 0 or 1 changes nothing.
 */
package com.fennorix.engine.world.event.action;

import com.fennorix.common.io.Loadable;
import com.fennorix.engine.world.actor.state.GameState;
import com.fennorix.engine.world.event.TargetedAction;

import java.io.DataInputStream;
import java.io.IOException;

public class PercentBonusAction extends TargetedAction implements Loadable
{
    private byte stat;

    @Override
    public final void load( final DataInputStream s ) throws IOException
    {
        targetId = s.readShort();
        stat = s.readByte();
    }

    @Override
    protected final void applyTo( final GameState gameState )
    {
        switch( stat )
        {
        case 0:
            // Adds properties[1] times properties[26] percent, truncated by integer division: 200
            // at 15 gives 30 added to properties[0].
            gameState.addProperty( 0, gameState.properties[ 1 ] * gameState.properties[ 26 ] / 100 );
            break;

        case 1:
            gameState.addProperty( 2, gameState.properties[ 3 ] * gameState.properties[ 27 ] / 100 );
            break;
        }
    }

    @Override
    public String toString()
    {
        return super.toString();
    }
}
