/*
 * Tests world actions by loading each from bytes written in place, binding it to a caller and
 * applying it. The scene holds three states on a 10 by 8 map of 24x16 tiles with two tile sources.
 * The caller is added first, then the loner, then the fighter. As the asserts show, the short
 * written first picks the target: 2 reaches the fighter and -1 the caller. Script output is read
 * through takeLog.
 */
package com.fennorix.engine.world.event.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fennorix.common.io.Loadable;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.form.FormManager;
import com.fennorix.engine.form.PopupForm;
import com.fennorix.engine.world.Scene;
import com.fennorix.engine.world.actor.state.CombatState;
import com.fennorix.engine.world.actor.state.GameState;
import com.fennorix.engine.world.event.Action;
import com.fennorix.engine.world.map.TileMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class WorldEventsTest {
    /**
     * Lets a lambda write an action's bytes while throwing IOException, which the
     * java.util.function types do not allow.
     */
    interface Writer {
        void write(DataOutputStream out) throws IOException;
    }

    private GameState caller;
    private CombatState fighter;
    private CombatState loner;

    /**
     * Pads the given leading values with zeros to a 28-entry properties array, so indexes up to
     * 27, such as 26 and 27 used by the percent bonus, exist.
     */
    static int[] properties(int... first) {
        int[] properties = new int[28];
        System.arraycopy(first, 0, properties, 0, first.length);
        return properties;
    }

    @Before
    public void buildScene() {
        // Source 0 holds tiles 5 and 23 and source 1 holds tile 42. Tile n sits at column n % 10
        // and row n / 10, so tile 5 starts at (120, 0) and tile 23 at (72, 32).
        Scene scene = new Scene(new TileMap(10, 8, 24, 16, new List[] {List.of(5, 23), List.of(42)}));
        this.caller = new GameState(new int[] {1}, properties(50, 100, 5, 20), 4);
        this.loner = new CombatState(new int[] {7}, properties(60, 100), 0, -1);
        this.fighter = new CombatState(new int[] {7}, properties(40, 100, 5, 20), 0, 2);
        scene.add(this.caller);
        scene.add(this.loner);
        scene.add(this.fighter);
    }

    /**
     * The action loaded from what writer writes, bound to the caller and applied to it.
     */
    <T extends Action & Loadable> int run(T action, Writer writer) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writer.write(new DataOutputStream(bytes));
        // load must come before bind and apply. The int that apply returns is passed back for the
        // tests that check it.
        action.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        action.bind(this.caller);
        return action.apply(this.caller);
    }

    static String takeLog() {
        return String.valueOf(GameEngine.getInstance().getScriptEngine().call("takeLog"));
    }

    @Test
    public void setPropertyEvaluatesTheOperationOnTheTarget() throws IOException {
        this.fighter.setFlags(64);
        run(new SetPropertyAction(), out -> {
            out.writeShort(2);
            out.writeByte(2);
            out.writeByte(1);
            out.writeInt(30);
            out.writeInt(0);
            out.writeBoolean(true);
        });
        // The fighter's property 2 starts at 5 and the first action leaves it at 20; the second
        // action, with operation 3 and a value of 3, takes that 20 to 60.
        assertEquals(20, this.fighter.properties[2]);
        run(new SetPropertyAction(), out -> {
            out.writeShort(2);
            out.writeByte(2);
            out.writeByte(3);
            out.writeInt(3);
            out.writeInt(0);
            out.writeBoolean(false);
        });
        assertEquals(60, this.fighter.properties[2]);
    }

    @Test
    public void percentBonusAddsTheStatsPercentage() throws IOException {
        this.fighter.properties[26] = 15;
        this.fighter.properties[27] = 50;
        // The bonuses come from percentages: 15% of property 1 (100) is 15, added to property 0's
        // 40, and 50% of property 3 (20) is 10, added to property 2's 5.
        run(new PercentBonusAction(), out -> {
            out.writeShort(2);
            out.writeByte(0);
        });
        assertEquals(40 + 15, this.fighter.properties[0]);
        run(new PercentBonusAction(), out -> {
            out.writeShort(2);
            out.writeByte(1);
        });
        assertEquals(5 + 10, this.fighter.properties[2]);
    }

    @Test
    public void refreshBringsTheTargetWithinItsMaximums() throws IOException {
        this.caller.properties[0] = 150;
        this.caller.properties[2] = -4;
        // Applied to the caller, property 0 at 150 drops to 100, the value of property 1, and
        // property 2 at -4 rises to 0.
        run(new RefreshAction(), out -> out.writeShort(-1));
        assertEquals(100, this.caller.properties[0]);
        assertEquals(0, this.caller.properties[2]);
    }

    @Test
    public void randomTileWritesATilesCentre() throws IOException {
        // Source 1 holds only tile 42, so the pick is fixed. The centre adds half a tile, 12
        // across and 8 down, to the tile's origin.
        Writer allOfSource1 = out -> {
            out.writeShort(0);
            out.writeShort(1);
            out.writeShort(3);
            out.writeByte(1);
            out.writeByte(1);
        };
        run(new RandomTileAction(), allOfSource1);
        // tile 42 of a 10-wide grid: row 4, column 2
        assertEquals(2 * 24 + 12, this.caller.variables[1]);
        assertEquals(4 * 16 + 8, this.caller.variables[3]);

        Writer inViewOfSource0 = out -> {
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(2);
            out.writeByte(0);
            out.writeByte(0);
        };
        // setView is called on the TileMap class, not on the map built in buildScene.
        TileMap.setView(0, 0, 100, 100);
        run(new RandomTileAction(), inViewOfSource0);
        // the view holds tile 23's origin (72, 32), not tile 5's (120, 0)
        assertEquals(3 * 24 + 12, this.caller.variables[0]);
        assertEquals(2 * 16 + 8, this.caller.variables[2]);

        // a view that holds neither tile leaves the variables as they were
        TileMap.setView(0, 0, 10, 10);
        run(new RandomTileAction(), inViewOfSource0);
        assertEquals(3 * 24 + 12, this.caller.variables[0]);
        assertEquals(2 * 16 + 8, this.caller.variables[2]);
    }

    /**
     * Writes a condition group: a -1 short, a kind byte, an extra value byte only when the kind is
     * 7, and a mode byte. One condition follows, in which only the comparison byte changes between
     * calls.
     */
    static Writer group(int kind, int value, int mode, int comparison) {
        return out -> {
            out.writeShort(-1);
            out.writeByte(kind);
            if (kind == 7) {
                out.writeByte(value);
            }
            out.writeByte(mode);
            out.writeShort(2);
            out.writeByte(0);
            out.writeInt(64);
            out.writeBoolean(false);
            out.writeByte(1);
            out.writeByte(0);
            out.writeByte(comparison);
            out.writeInt(45);
        };
    }

    @Test
    public void conditionGroupLinksTheFirstStateThatPasses() throws IOException {
        run(new ConditionGroup(), group(7, -3, 0, 2));
        assertSame(this.fighter, this.caller.getLinked());
        run(new ConditionGroup(), group(7, -2, 0, 4));
        assertSame(this.loner, this.caller.getLinked());
        run(new ConditionGroup(), group(7, 5, 0, 2));
        assertSame(this.loner, this.caller.getLinked());
        run(new ConditionGroup(), group(-1, 0, 1, 4));
        assertSame(this.caller, this.caller.getLinked());

        // The caller is relinked to itself with null and then given flags 64 and a property 0 of
        // 0. After that, the group with kind 1 leaves the link null.
        this.caller.link(this.caller, null);
        this.caller.setFlags(64);
        this.caller.properties[0] = 0;
        run(new ConditionGroup(), group(1, 0, 1, 4));
        assertNull(this.caller.getLinked());
    }

    @Test
    public void dialogShowsThenHidesOrClosesTheWindow() throws IOException {
        // The engine's window is shown first, because the assert below checks that the dialog
        // action hides it.
        PopupForm window = GameEngine.getInstance().getWindow();
        window.showDialog();
        assertEquals(0, run(new DialogAction(), out -> {
            out.writeByte(1);
            out.writeShort(12);
        }));
        // The new dialog is the top form; closing it here keeps it from lingering into later
        // tests.
        PopupForm dialog = FormManager.getInstance().getTopForm();
        assertEquals("Dialog 12", dialog.getTitle());
        assertTrue(window.isHidden());
        dialog.close();

        // With byte 2 the action returns 1 and disposes the window, removing it from FormManager.
        // A dialog still opens on top and is closed below.
        assertEquals(1, run(new DialogAction(), out -> {
            out.writeByte(2);
            out.writeShort(12);
        }));
        assertTrue(window.isDisposed());
        assertFalse(FormManager.getInstance().getForms().contains(window));
        FormManager.getInstance().getTopForm().close();
    }

    @Test
    public void scriptCallPassesItsArgumentsAndSurvivesAMissingFunction() throws IOException {
        // takeLog first empties the log, so only this test's script output is compared.
        takeLog();
        assertEquals(0, run(new ScriptCallAction(), out -> out.writeInt(7)));
        assertEquals("3 50 true false hero", takeLog());
        // Calling with 8 also returns 0, and no exception escapes run.
        assertEquals(0, run(new ScriptCallAction(), out -> out.writeInt(8)));
    }
}
