/*
 * Tests the form system on a form built in memory. formFile writes a binary form description. show
 * loads it through FormLoader, opens it as a dialog and records every key down and up into keys.
 * The tests then drive the form with mouse events, list updates and key presses. Script handlers
 * report through a log that takeLog drains. closeForm closes any form still open and empties that
 * log after each test, so no test sees another's entries.
 */
package com.fennorix.engine.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.input.InputManager;
import com.fennorix.ui.core.Control;
import com.fennorix.ui.core.KeyEvent;
import com.fennorix.ui.core.KeyEventHandler;
import com.fennorix.ui.core.MouseEvent;
import com.fennorix.ui.core.UpdateArgs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class FormsTest {
    /**
     * Key codes written into the target's key table and expected back in the key log; they match
     * libGDX's Input.Keys UP and DOWN.
     */
    static final int UP = 19;
    static final int DOWN = 20;

    private PopupForm form;
    private final List<String> keys = new ArrayList<>();

    /**
     * Writes the header that each control record in formFile begins with: a type byte, a UTF name
     * and four shorts for position and size. Its field order must match the order
     * FormLoader.readControl reads them in, or every later field is read out of step.
     */
    static void base(DataOutputStream out, int type, String name, int left, int top, int width, int height) throws IOException {
        out.writeByte(type);
        out.writeUTF(name);
        out.writeShort(left);
        out.writeShort(top);
        out.writeShort(width);
        out.writeShort(height);
    }

    /**
     * A 300x200 form at (10, 20) with a 200x100 list whose 60x30 prototype item sits at (5, 5),
     * and an InvocationTarget of the given mode with the up and down keys.
     */
    static byte[] formFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        base(out, 0, "form", 10, 20, 300, 200);
        out.writeUTF("Title");
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeBoolean(true);
        // Two child records follow the form's header: the list, which carries its own single item
        // record, and the target.
        out.writeInt(2);
        base(out, 2, "list", 0, 0, 200, 100);
        out.writeBoolean(true);
        out.writeBoolean(false);
        out.writeBoolean(true);
        out.writeBoolean(false);
        out.writeBoolean(true);
        out.writeInt(1);
        base(out, 4, "item", 5, 5, 60, 30);
        out.writeBoolean(true);
        out.writeUTF("Apples");
        base(out, 6, "target", 250, 0, 10, 10);
        out.writeBoolean(true);
        out.writeByte(0);
        // Eight key shorts follow, the first two being UP and DOWN; the fixed-move test expects
        // exactly those two in the key log.
        for (int key : new int[] {UP, DOWN, 21, 22, 0, 0, 0, 0}) {
            out.writeShort(key);
        }
        return bytes.toByteArray();
    }

    PopupForm show() throws IOException {
        // The form comes back already holding its children, so getControl by name works right
        // after the cast.
        this.form = (PopupForm)FormLoader.readControl(new DataInputStream(new ByteArrayInputStream(formFile())));
        this.form.showDialog();
        // The handler is added after showDialog and only appends codes to keys, in the order they
        // arrive.
        this.form.addKeyHandler(new KeyEventHandler() {
            @Override
            public void onKeyDown(Object sender, KeyEvent event) {
                keys.add("down " + event.getKeyCode());
            }

            @Override
            public void onKeyUp(Object sender, KeyEvent event) {
                keys.add("up " + event.getKeyCode());
            }
        });
        return this.form;
    }

    /**
     * Six clones of the prototype join the six the loader placed, giving twelve items in four rows
     * of three. The 100-high list shows only two rows, which leaves room to scroll.
     */
    ScrollList listOfTwelve() throws IOException {
        ScrollList list = (ScrollList)show().getControl("list");
        for (int i = 0; i < 6; i++) {
            list.add((ListItem)list.getSrcListItem().clone());
        }
        return list;
    }

    static String takeLog() {
        // String.valueOf turns whatever the script call returns into text, so a null result
        // becomes "null" instead of failing.
        return String.valueOf(GameEngine.getInstance().getScriptEngine().call("takeLog"));
    }

    static void settle(ScrollList list) {
        // A hundred updates give drag, slow-down and spring-back motion time to end before the
        // asserts read positions.
        for (int i = 0; i < 100; i++) {
            list.update(new UpdateArgs());
        }
    }

    @After
    public void closeForm() {
        // A test may close the form itself, so close is skipped for a disposed form; takeLog then
        // clears any entries the test left behind.
        if (this.form != null && !this.form.isDisposed()) {
            this.form.close();
        }
        takeLog();
    }

    @Test
    public void formFileLoadsWithAnAutofilledList() throws IOException {
        PopupForm form = show();
        ScrollList list = (ScrollList)form.getControl("list");
        assertEquals("Title", form.toString());
        assertSame(form, form.getControl("form"));
        assertTrue(form.getControl("target") instanceof InvocationTarget);
        // Six copies fit a 200x100 list. Columns step by 65 (60 wide plus a 5 gap) to 5, 70 and
        // 135, and the last column ends at 195. Rows step by 35 to 5 and 40. A fourth column would
        // end at 260 and a third row at 105.
        assertEquals(6, list.getControls().size());
        int[][] places = {{5, 5}, {70, 5}, {135, 5}, {5, 40}, {70, 40}, {135, 40}};
        for (int i = 0; i < 6; i++) {
            ListItem item = (ListItem)list.getControl(i);
            assertEquals("ListItem Apples", item.toString());
            assertEquals(places[i][0], item.getLeft());
            assertEquals(places[i][1], item.getTop());
        }
        assertSame(list.getControl(5), form.getControl("item"));

        ListItem item = (ListItem)list.getControl(0);
        item.index = 3;
        item.value = 4;
        ListItem itemCopy = (ListItem)item.clone();
        assertEquals(3, itemCopy.index);
        assertEquals(4, itemCopy.value);
        form.setKeyCodes(new short[] {UP});
        form.setMousePenetrate(true);
        PopupForm formCopy = (PopupForm)form.clone();
        assertEquals("Title", formCopy.getTitle());
        assertTrue(formCopy.hasKeyCode((short)UP));
        assertTrue(formCopy.isMousePenetrate());
        // A record whose type byte is 9 makes readControl throw IOException instead of returning a
        // control.
        assertThrows(IOException.class, () -> FormLoader.readControl(new DataInputStream(new ByteArrayInputStream(new byte[] {9}))));
    }

    @Test
    public void draggingScrollsSlowsAndSpringsBack() throws IOException {
        ScrollList list = listOfTwelve();
        Control first = list.getControl(0);
        // Mouse positions include the form's (10, 20) origin, so (30, 40) lands at (20, 20) inside
        // the list, on item 0; the move carries a vertical delta of -10.
        form.mouseDown(new MouseEvent(30, 40, 0, 0));
        form.mouseMove(new MouseEvent(30, 30, 0, -10));
        assertTrue(list.ready);
        // Each update moves the items by the current speed and then slows it: the first item goes
        // from 5 to -5 by the full 10, then to -14 by 9.
        list.update(new UpdateArgs());
        assertEquals(-5, first.getTop());
        list.update(new UpdateArgs());
        assertEquals(-14, first.getTop());
        form.mouseUp(new MouseEvent(30, 30, 0, 0));
        // After release the list springs back so the last row's bottom rests at 95, five short of
        // the list's height of 100. That is 45 above its unscrolled bottom of 140. A drag leaves
        // the selection at -1.
        settle(list);
        assertEquals(95, list.getControl(11).getBounds().getBottom());
        assertEquals(-1, list.getSelectedIndex());

        form.mouseDown(new MouseEvent(30, 40, 0, 0));
        // A 40 drag downward, slowing by 1 per update, carries the items well past their start;
        // settling brings the first item back to 5 with scrolling stopped.
        form.mouseMove(new MouseEvent(30, 80, 0, 40));
        settle(list);
        assertEquals(5, first.getTop());
        assertTrue(list.scrollStop());
    }

    @Test
    public void fixedMouseMoveStepsOneItemAndPressesTheTargetsKey() throws IOException {
        ScrollList list = listOfTwelve();
        // With a fixed move of 1 bound to "target", the -10 drag below moves the list by exactly
        // one row of 35 instead of 10. It also presses the target's DOWN key, which InputManager
        // then reports as held.
        list.setFixedMouseMove(1, "target");
        form.mouseDown(new MouseEvent(30, 40, 0, 0));
        form.mouseMove(new MouseEvent(30, 30, 0, -10));
        settle(list);
        assertEquals(5 - 35, list.getControl(0).getTop());
        assertEquals("[down " + DOWN + "]", keys.toString());
        assertTrue(InputManager.getInstance().isPressed(DOWN));

        // a step that is no multiple of the friction step still slows to a stop
        list.setFixedMouseMove(0.7f, "target");
        // With a step of 0.7 the drag back returns the first item to 5. The key log shows DOWN
        // released and then UP, the target's first code, pressed.
        form.mouseMove(new MouseEvent(30, 40, 0, 10));
        settle(list);
        assertEquals(5, list.getControl(0).getTop());
        assertEquals("[down 20, up 20, down 19]", keys.toString());
    }

    @Test
    public void mode4HandsTheDistanceOn() throws IOException {
        InvocationTarget target = (InvocationTarget)show().getControl("target");
        // In mode 4 the event's distance goes to InputManager and no key events are raised, so
        // keys stays empty.
        target.mode = 4;
        DirectionEvent event = new DirectionEvent();
        event.setDistance(2.5);
        event.setDirection((byte)1);
        new DirectionKeyHandler(target).handle(this, event);
        assertEquals(2.5, InputManager.getInstance().getDistance(), 0);
        assertTrue(keys.isEmpty());
    }

    @Test
    public void clickSelectsAndSelectionBringsItsRowIntoView() throws IOException {
        ScrollList list = listOfTwelve();
        list.addSelectedIndexChanged("selected");
        // (90, 70) is (80, 50) inside the form, which falls in column 70..130 and row 40..70 of
        // the list: item 4.
        form.mouseDown(new MouseEvent(90, 70, 0, 0));
        form.mouseUp(new MouseEvent(90, 70, 0, 0));
        assertEquals(4, list.getSelectedIndex());
        assertEquals("selected 4", takeLog());

        // Item 10 sits in the fourth row, and selecting it scrolls that row up to the list's top
        // margin of 5.
        list.setSelectedIndex(10);
        assertEquals(5, list.getControl(10).getTop());
        list.removeSelectedIndexChanged("selected");
        form.mouseDown(new MouseEvent(30, 40, 0, 0));
        form.mouseUp(new MouseEvent(30, 40, 0, 0));
        // With the handler removed, a click on item 0 logs nothing.
        assertEquals("", takeLog());
    }

    @Test
    public void outsidePressCloseAndBackKeyRunTheirFunctions() throws IOException {
        PopupForm form = show();
        form.addFormOutsideMouse("outside");
        form.addFormClosing("closing");
        form.addBackKey("back");
        form.setKeyCodes(new short[] {UP});
        form.mouseDown(new MouseEvent(30, 40, 0, 0));
        // A press inside the list is not an outside press and logs nothing.
        form.mouseUp(new MouseEvent(30, 40, 0, 0));
        assertEquals("", takeLog());
        // (260, 170) lies inside the form's bounds but on no control. The handler receives it as
        // (250, 150), relative to the form's (10, 20) origin.
        form.mouseDown(new MouseEvent(260, 170, 0, 0));
        assertEquals("outside 250 150", takeLog());

        InputManager.getInstance().keyPressed(Input.Keys.ESCAPE);
        InputManager.getInstance().keyReleased(Input.Keys.ESCAPE);
        assertEquals("back " + Input.Keys.ESCAPE, takeLog());

        // UP is held when close runs. Close releases it and clears the form's key codes, besides
        // running the closing handler and removing the form from FormManager.
        InputManager.getInstance().keyPressed(UP);
        form.close();
        assertEquals("closing", takeLog());
        assertFalse(FormManager.getInstance().getForms().contains(form));
        assertFalse(InputManager.getInstance().isPressed(UP));
        assertFalse(form.hasKeyCode((short)UP));
    }
}
