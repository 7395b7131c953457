package com.fennorix.engine.util;

import com.fennorix.common.util.Utils;

/**
 * Operations of events on a value: 0 set, 1 add, 2 subtract, 3 multiply, 4 divide, 5 remainder,
 * 6 a random value from value to amount. Other operations keep the current value.
 */
public final class Operations
{
    private Operations()
    {
    }

    public static int evaluate( final int operation, final int current, final int value, final int amount )
    {
        switch( operation )
        {
        case 0:
            return value;

        case 1:
            return current + value;

        case 2:
            return current - value;

        case 3:
            return current * value;

        case 4:
            return current / value;

        case 5:
            return current % value;

        case 6:
            return value + Utils.random( amount - value + 1 );

        default:
            return current;
        }
    }
}
