/*
 * Shows the dialog whose name is dialogId followed by ".u", then by mode hides (1) or closes (2)
 * the engine window, leaving it alone for any other mode; apply returns 1 only when the window is
 * closed, otherwise 0.
 */
package com.fennorix.engine.world.event.action;

import com.fennorix.common.io.Loadable;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.world.actor.state.GameState;
import com.fennorix.engine.world.dialog.DialogManager;
import com.fennorix.engine.world.event.Action;

import java.io.DataInputStream;
import java.io.IOException;

public class DialogAction extends Action implements Loadable
{
    private byte mode;
    private short dialogId;

    @Override
    public final void load( final DataInputStream in ) throws IOException
    {
        mode = in.readByte();
        dialogId = in.readShort();
    }

    @Override
    public final void bind( final GameState gameState )
    {
        super.bind( gameState );
    }

    @Override
    public final int apply( final GameState gameState )
    {
        // With dialogId 12 the name passed is "12.u"; the dialog is shown before the window
        // changes.
        DialogManager.getInstance().createDialog( dialogId + ".u" ).showDialog();

        final GameEngine engine = GameEngine.getInstance();
        int n = 0;

        switch( mode )
        {
        case 1:
            engine.getWindow().hide();
            break;

        case 2:
            engine.getWindow().close();
            ++n;
            break;

        default:
            break;
        }

        return n;
    }

    @Override
    public String toString()
    {
        return super.toString();
    }
}
