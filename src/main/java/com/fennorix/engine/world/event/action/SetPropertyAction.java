/*
 * Sets one property of the targeted state to the result Operations.evaluate gives for the loaded
 * operation, the property's current value, value and amount.
 */
package com.fennorix.engine.world.event.action;

import com.fennorix.common.io.Loadable;
import com.fennorix.engine.util.Operations;
import com.fennorix.engine.world.actor.state.GameState;
import com.fennorix.engine.world.event.TargetedAction;

import java.io.DataInputStream;
import java.io.IOException;

public class SetPropertyAction extends TargetedAction implements Loadable
{
    private boolean useFlag;
    private byte property;
    private byte operation;
    private int value;
    private int amount;

    @Override
    public final void load( final DataInputStream s ) throws IOException
    {
        targetId = s.readShort();
        property = s.readByte();
        operation = s.readByte();
        value = s.readInt();
        amount = s.readInt();
        useFlag = s.readBoolean();
    }

    @Override
    protected final void applyTo( final GameState gameState )
    {
        // property indexes properties directly, so it must lie within that array.
        final int n = Operations.evaluate( operation, gameState.properties[ property ], value, amount );
        // The third argument is the state's flag 64 when useFlag is set, otherwise always false.
        gameState.setProperty( property, n, useFlag ? gameState.checkFlag( 64 ) : false );
    }

    @Override
    public String toString()
    {
        return super.toString();
    }
}
