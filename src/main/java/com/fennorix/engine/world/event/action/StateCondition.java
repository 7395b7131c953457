/*
 * Reads a flag number and an expected truth value from an action's stream, then compares the
 * state's flag check with that value.
 */
package com.fennorix.engine.world.event.action;

import com.fennorix.engine.world.actor.state.GameState;
import com.fennorix.engine.world.event.Action;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Holds when the state's flag is as expected: an int flag, then the expected boolean.
 */
public class StateCondition extends Condition
{
    private int flag;
    private boolean expected;

    public StateCondition( final Action action, final ConditionGroup group )
    {
        super( action, group );
    }

    @Override
    public final void load( final DataInputStream in ) throws IOException
    {
        // The int comes before the boolean in the stream; swapping the reads would misalign every
        // later field.
        flag = in.readInt();
        expected = in.readBoolean();
    }

    @Override
    public final boolean check( final GameState gameState )
    {
        // With expected false, the condition holds only while checkFlag returns false.
        return gameState.checkFlag( flag ) == expected;
    }
}
