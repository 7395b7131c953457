/*
 * Holds one map's grid and tile sizes, with an array of tile lists indexed by a source byte. A
 * single view rectangle lives in static fields shared by every map. setView writes that rectangle
 * and the four static getters read it back; no instance takes part.
 */
package com.fennorix.engine.world.map;

import java.util.List;

/**
 * A map's grid, its tile size, and lists of tile numbers by source. The view is the part of the
 * world on screen, the same for every map.
 */
public final class TileMap
{
    /**
     * These are static, so the last setView call applies to every TileMap; nothing checks that
     * left lies below right or top below bottom.
     */
    private static int viewLeft;
    private static int viewTop;
    private static int viewRight;
    private static int viewBottom;
    private final int gridWidth;
    private final int gridHeight;
    private final int tileWidth;
    private final int tileHeight;
    /**
     * The array passed to the constructor is stored as is, so the caller's later changes to it
     * show here.
     */
    private final List[] tiles;

    public TileMap( final int gridWidth, final int gridHeight, final int tileWidth, final int tileHeight, final List[] tiles )
    {
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.tiles = tiles;
    }

    public final List getTiles( final byte source )
    {
        // The source byte is the array index, so a value outside the array's bounds throws.
        return tiles[ source ];
    }

    public final int getGridWidth()
    {
        return gridWidth;
    }

    public final int getGridHeight()
    {
        return gridHeight;
    }

    public final int getTileWidth()
    {
        return tileWidth;
    }

    public final int getTileHeight()
    {
        return tileHeight;
    }

    public static void setView( final int left, final int top, final int right, final int bottom )
    {
        viewLeft = left;
        viewTop = top;
        viewRight = right;
        viewBottom = bottom;
    }

    public static int getViewLeft()
    {
        return viewLeft;
    }

    public static int getViewRight()
    {
        return viewRight;
    }

    public static int getViewTop()
    {
        return viewTop;
    }

    public static int getViewBottom()
    {
        return viewBottom;
    }
}
