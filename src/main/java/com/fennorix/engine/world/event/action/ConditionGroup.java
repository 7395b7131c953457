/*
 * An action loaded from a stream that scans the scene's states for the first one passing a type
 * filter and a set of child conditions, and links the target state to it. bind must run before
 * apply: it caches the scene's state list, resolves the target by key and binds each child. apply
 * always returns 0.
 */
package com.fennorix.engine.world.event.action;

import com.fennorix.common.io.Loadable;
import com.fennorix.engine.world.actor.state.CombatState;
import com.fennorix.engine.world.actor.state.GameState;
import com.fennorix.engine.world.event.Action;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ConditionGroup extends Action implements Loadable
{
    private byte mode;
    private byte kind;
    private byte value;
    private short key;
    private Condition[] children;
    private ArrayList targets;
    private GameState targetState;

    @Override
    public final void load( final DataInputStream in ) throws IOException
    {
        key = in.readShort();
        kind = in.readByte();

        // The group-id byte is present in the stream only for kind 7; for other kinds value keeps
        // its default.
        if( kind == 7 )
        {
            value = in.readByte();
        }

        mode = in.readByte();

        final short n = in.readShort();

        children = new Condition[ n ];

        for( int i = 0; i < n; ++i )
        {
            // Each child is prefixed by a type byte: 0 builds a StateCondition and 1 a
            // PropertyCondition.
            switch( in.readByte() )
            {
            case 0:
                children[ i ] = new StateCondition( this, this );
                break;

            case 1:
                children[ i ] = new PropertyCondition( this, this );
                break;
            }

            children[ i ].load( in );
        }
    }

    @Override
    public final void bind( final GameState gameState )
    {
        super.bind( gameState );

        targets = gameState.getScene().getStates();
        targetState = findState( gameState, key );

        for( final Condition child : children )
        {
            child.bind( gameState );
        }
    }

    @Override
    public final int apply( final GameState gameState )
    {
        // With no state found for key, the caller itself is linked to the match.
        final GameState target = targetState == null ? gameState : targetState;
        final Iterator states = targets.iterator();
        GameState state;

        while( states.hasNext() )
        {
            state = ( GameState )states.next();

            // kind -1 matches every state
            boolean outcome = kind == -1;

            if( !outcome )
            {
                // Apart from kind -1, a candidate passes only when its attributes[0] equals kind.
                if( state.attributes[ 0 ] != kind )
                {
                    continue;
                }

                if( kind == 7 )
                {
                    // For kind 7 the candidate is cast to CombatState and filtered on group id: -3
                    // accepts any id of 0 or more, -2 accepts all, and any other value must match
                    // exactly, so value 4 passes a state whose group id is 4.
                    switch( value )
                    {
                    case -3:
                        outcome = ( ( CombatState )state ).getGroupId() >= 0;
                        break;

                    case -2:
                        outcome = true;
                        break;

                    default:
                        outcome = value == ( ( CombatState )state ).getGroupId();
                        break;
                    }
                }
                else
                {
                    outcome = true;
                }

                if( !outcome )
                {
                    continue;
                }
            }

            // mode 0: every condition must hold for the candidate; mode 1: any condition holding for the caller
            switch( mode )
            {
            // An empty children array makes mode 0 hold for every filtered candidate.
            case 0:
                outcome = true;

                for( int i = 0; i < children.length; ++i )
                {
                    if( children[ i ].check( state ) == false )
                    {
                        outcome = false;
                        break;
                    }
                }

                break;

            case 1:
                outcome = false;

                for( int i = 0; i < children.length; ++i )
                {
                    // Checks the caller, not the candidate, so the outcome is the same for each
                    // candidate; the first one that passes the filter is linked when any child
                    // holds.
                    if( children[ i ].check( gameState ) == true )
                    {
                        outcome = true;
                        break;
                    }
                }

                break;

            default:
                outcome = false;
                break;
            }

            if( outcome )
            {
                // Only the first match is linked; the loop stops here.
                gameState.link( target, state );
                break;
            }
        }

        return 0;
    }

    @Override
    public final void release()
    {
        super.release();

        for( int i = 0; i < children.length; ++i )
        {
            children[ i ] = null;
        }

        children = null;
    }

    @Override
    public String toString()
    {
        return super.toString();
    }
}
