/*
 * Calls a script function described by a text entry looked up by code, in the form of a name
 * followed by comma-separated arguments. Numeric arguments become Integers at load time; "this",
 * "true" and "false" are resolved on each apply; any other argument is passed as its string.
 * Exceptions from the call are printed and apply returns 0.
 */
package com.fennorix.engine.world.event.action;

import com.fennorix.common.io.Loadable;
import com.fennorix.common.util.Utils;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.world.actor.state.GameState;
import com.fennorix.engine.world.event.Action;
import com.fennorix.engine.world.script.ScriptEngine;

import java.io.DataInputStream;
import java.io.IOException;

public class ScriptCallAction extends Action implements Loadable
{
    private Object[] argValues;
    private ScriptEngine scriptEngine;
    private String functionName;
    private String[] argStrings;

    public ScriptCallAction()
    {
        scriptEngine = GameEngine.getInstance().getScriptEngine();
    }

    @Override
    public final void load( final DataInputStream in ) throws IOException
    {
        final int code = in.readInt();
        final String callText = GameEngine.getInstance().getText( code );
        final String[] splitText = callText.split( "," );

        // For the text "spawn, 3, this" the name is "spawn", argStrings holds "3" and "this", and
        // argValues starts as 3 and "this".
        functionName = splitText[ 0 ].trim();

        // Drops a leading U+FEFF byte-order mark, which text read from a file can carry and which
        // trim does not remove.
        if( functionName.charAt( 0 ) == '\uFEFF' )
        {
            functionName = functionName.substring( 1 );
        }

        argValues = new Object[ splitText.length - 1 ];
        argStrings = new String[ splitText.length - 1 ];

        String s;

        for( int i = 0; i < splitText.length - 1; ++i )
        {
            argStrings[ i ] = splitText[ i + 1 ].trim();
            s = argStrings[ i ];

            /* An argument may be a name or a numeric constant. Constants
               are parsed at load time. */
            if( Utils.isNumeric( s ) )
            {
                argValues[ i ] = Integer.parseInt( s );
            }
            else
            {
                argValues[ i ] = s;
            }
        }
    }

    @Override
    public final void bind( final GameState gameState )
    {
        super.bind( gameState );
    }

    @Override
    public final int apply( final GameState gameState )
    {
        try
        {
            if( argStrings.length > 0 )
            {
                final int last = argStrings.length;
                String arg;

                for( int i = 0; i < last; i++ )
                {
                    arg = argStrings[ i ];

                    // argValues is shared between calls, so each apply overwrites these entries,
                    // and the state from the last call stays referenced until the next call or
                    // release.
                    if( arg.equals( "this" ) )
                    {
                        argValues[ i ] = gameState;
                    }
                    else if( arg.equals( "true" ) )
                    {
                        argValues[ i ] = true;
                    }
                    else if( arg.equals( "false" ) )
                    {
                        argValues[ i ] = false;
                    }
                }
            }

            scriptEngine.call( functionName, argValues );
        }
        catch( final Exception e )
        {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public final void release()
    {
        super.release();

        // Both arrays were made with the same length in load, so one loop clears both.
        for( int i = 0; i < argValues.length; ++i )
        {
            argValues[ i ] = null;
            argStrings[ i ] = null;
        }

        argValues = null;
        argStrings = null;
        scriptEngine = null;
        functionName = null;
    }

    @Override
    public String toString()
    {
        return super.toString();
    }
}
