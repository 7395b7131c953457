package com.fennorix.engine.world.actor.state;

/**
 * A state that fights in a group; a negative group id is no group.
 */
public class CombatState extends GameState
{
    private final int groupId;

    public CombatState( final int[] attributes, final int[] properties, final int variableCount, final int groupId )
    {
        super( attributes, properties, variableCount );
        this.groupId = groupId;
    }

    public final int getGroupId()
    {
        return groupId;
    }
}
