/*
 * Picks a random tile from the list the owner's map returns for source and writes that tile's
 * centre, in pixels, into two variables of the targeted state. The list is fetched once in bind,
 * while tile geometry comes from the targeted state's map at apply time. Mode 0 draws only from
 * tiles inside the view bounds, mode 1 from the whole list, and other modes do nothing.
 */
package com.fennorix.engine.world.event.action;

import com.fennorix.common.io.Loadable;
import com.fennorix.common.util.Utils;
import com.fennorix.engine.world.actor.state.GameState;
import com.fennorix.engine.world.event.TargetedAction;
import com.fennorix.engine.world.map.TileMap;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RandomTileAction extends TargetedAction implements Loadable
{
    private byte mode;
    private byte source;
    private short xIndexSlot;
    private short yIndexSlot;
    private List tileIds;
    private List validTiles;

    @Override
    public final void load( final DataInputStream s ) throws IOException
    {
        targetId = s.readShort();
        xIndexSlot = s.readShort();
        yIndexSlot = s.readShort();
        source = s.readByte();
        mode = s.readByte();
    }

    @Override
    public final void bind( final GameState gameState )
    {
        super.bind( gameState );

        tileIds = owner.getMap().getTiles( source );
    }

    @Override
    protected final void applyTo( final GameState gameState )
    {
        final TileMap map = gameState.getMap();

        switch( mode )
        {
        case 0:
            // only tiles whose position lies inside the view bounds
            if( validTiles == null )
            {
                validTiles = new ArrayList();
            }

            // The list is kept between calls and cleared each time, so it holds only this call's
            // tiles.
            validTiles.clear();

            int n;
            int row;
            int x;
            int y;

            for( final Object tileId : tileIds )
            {
                n = ( Integer )tileId;
                // Tile ids are row-major: with a grid width of 10, id 23 lies in row 2, column 3.
                row = n / map.getGridWidth();

                x = ( n - map.getGridWidth() * row ) * map.getTileWidth();
                y = row * map.getTileHeight();

                // The test uses the tile's top-left corner, not its centre, and the bounds are
                // inclusive.
                if( x >= TileMap.getViewLeft()
                      && x <= TileMap.getViewRight()
                      && y >= TileMap.getViewTop()
                      && y <= TileMap.getViewBottom() )
                {
                    validTiles.add( Integer.valueOf( n ) );
                }
            }

            placeAt( map, gameState, validTiles );
            break;

        case 1:
            placeAt( map, gameState, tileIds );
            break;
        }
    }

    /**
     * Writes the chosen tile's centre into the variable slots named by xIndexSlot and yIndexSlot.
     * With no tiles to choose from, the variables stay unchanged.
     */
    private void placeAt( final TileMap map, final GameState gameState, final List tileIds )
    {
        if( tileIds.isEmpty() )
        {
            return;
        }
        final int n = ( ( Integer )tileIds.get( Utils.random( tileIds.size() ) ) ).intValue();
        final int row = n / map.getGridWidth();
        final int col = n - map.getGridWidth() * row;

        // Continuing id 23 with 16-pixel tiles: x = 3*16 + 8 = 56 and y = 2*16 + 8 = 40.
        gameState.variables[ xIndexSlot ] = col * map.getTileWidth() + ( map.getTileWidth() >> 1 );
        gameState.variables[ yIndexSlot ] = row * map.getTileHeight() + ( map.getTileHeight() >> 1 );
    }

    @Override
    public final void release()
    {
        super.release();

        if( validTiles != null )
        {
            validTiles.clear();
            validTiles = null;
        }

        // Only the reference is dropped; the list returned by the map is not cleared.
        tileIds = null;
    }

    @Override
    public String toString()
    {
        return super.toString();
    }
}
