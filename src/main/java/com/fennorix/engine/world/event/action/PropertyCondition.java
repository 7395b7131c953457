/*
 * Reads a property test from an action's stream and checks it against a state's properties array.
 * An unknown comparison code makes the test fail.
 */
package com.fennorix.engine.world.event.action;

import com.fennorix.engine.world.actor.state.GameState;
import com.fennorix.engine.world.event.Action;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Compares a property of the state with a value: the property byte, the comparison byte
 * (0 =, 1 !=, 2 <, 3 <=, 4 >, 5 >=), then the int value.
 */
public class PropertyCondition extends Condition
{
    private byte property;
    private byte comparison;
    private int value;

    public PropertyCondition( final Action action, final ConditionGroup group )
    {
        super( action, group );
    }

    @Override
    public final void load( final DataInputStream in ) throws IOException
    {
        // The stream holds the three fields back to back, so these reads must stay in this order;
        // a stream that ends early throws from the read.
        property = in.readByte();
        comparison = in.readByte();
        value = in.readInt();
    }

    @Override
    public final boolean check( final GameState gameState )
    {
        // The property byte is used directly as the array index. For example, property 3,
        // comparison 4 and value 10 hold when properties[3] is 11.
        final int current = gameState.properties[ property ];

        switch( comparison )
        {
        case 0:
            return current == value;

        case 1:
            return current != value;

        case 2:
            return current < value;

        case 3:
            return current <= value;

        case 4:
            return current > value;

        case 5:
            return current >= value;

        // Any code outside 0 to 5 fails the test instead of throwing.
        default:
            return false;
        }
    }
}
