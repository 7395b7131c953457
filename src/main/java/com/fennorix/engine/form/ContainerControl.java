/*
 * Keeps an ordered list of child controls and sets each child's parent when it is added or
 * inserted, clearing it when the child is removed. When the form file is read, it reads a count
 * and then that many children through FormLoader, each read depth-first. Mouse input runs through
 * a table keyed by button: a press records the child it hit, and that button's drags and release
 * then go to the recorded child. Back-key handlers are cached by name in the inherited
 * script-handler map.
 */
package com.fennorix.engine.form;

import com.fennorix.engine.ui.script.handler.ScriptBackKeyHandler;
import com.fennorix.ui.core.BackKeyListener;
import com.fennorix.ui.core.Control;
import com.fennorix.ui.core.MouseEvent;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A control that holds child controls, read from the form file as an int count and the controls.
 */
public class ContainerControl extends FormControl {
    /**
     * A child's index is its position in this list, and getControl, insertControl and
     * removeControl(int) all use it.
     */
    private ArrayList<Control> controls = new ArrayList<>();

    public ContainerControl() {
    }

    public ContainerControl(int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    @Override
    public final List getControls() {
        // Returns the live list, not a copy, so a control added to it directly gets no parent.
        return this.controls;
    }

    public final Control getControl(int index) {
        return this.controls.get(index);
    }

    public void addControl(Control control) {
        control.setParent(this);
        this.controls.add(control);
    }

    public void insertControl(int index, Control control) {
        control.setParent(this);
        this.controls.add(index, control);
    }

    public void removeControl(int index) {
        // ArrayList.remove returns the removed child, whose parent is then cleared. An index out
        // of range throws before any parent changes.
        this.controls.remove(index).setParent(null);
    }

    public void removeControl(Control control) {
        // Only a child that was actually in this list loses its parent.
        if (this.controls.remove(control)) {
            control.setParent(null);
        }
    }

    public final void clearControls() {
        for (Control control : this.controls) {
            control.setParent(null);
        }
        this.controls.clear();
    }

    public final boolean containsControl(Control control) {
        return this.controls.contains(control);
    }

    @Override
    protected void readControls(DataInputStream stream) {
        try {
            // A count of zero or less reads no children. Each child's own children follow it in
            // the stream before its next sibling.
            int count = stream.readInt();
            for (int i = 0; i < count; i++) {
                this.addControl(FormLoader.readControl(stream));
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, so an IOException escapes even though
            // none is declared.
            throw unchecked(thrown);
        }
    }

    /**
     * A press, in this control's coordinates, goes to the topmost child under it, which then
     * receives this button's drags and release.
     */
    protected final boolean dispatchPress(MouseEvent event, int button, Hashtable table) {
        Control child = this.childAt(event.getX(), event.getY());
        // With no child under the press, the button's earlier entry is dropped, so that button's
        // later drags and release reach no child.
        if (child == null) {
            table.remove(button);
            return false;
        }
        table.put(button, child);
        return child.fireFromParent(PRESS, event);
    }

    protected final boolean dispatchRelease(MouseEvent event, int button, Hashtable table) {
        // The entry is removed on release. The contains check skips a child that has left this
        // container since the press.
        Control child = (Control)table.remove(button);
        return child != null && this.controls.contains(child) && child.fireFromParent(RELEASE, event);
    }

    protected final boolean dispatchDrag(MouseEvent event, int button, int x, int y, int deltaX, int deltaY, Hashtable table) {
        // Uses get rather than remove, so the entry lasts through every drag until the release.
        Control child = (Control)table.get(button);
        return child != null && this.controls.contains(child) && child.fireFromParent(DRAG, event);
    }

    /**
     * Back-key handlers are created once per name and reused from the script-handler map.
     */
    protected final BackKeyListener createBackKeyHandler(String name) {
        BackKeyListener handler = (BackKeyListener)this.scriptHandlers.get(name);
        if (handler == null) {
            handler = new ScriptBackKeyHandler(name);
            this.scriptHandlers.put(name, handler);
        }
        return handler;
    }

    protected final BackKeyListener findBackKeyHandler(String name) {
        // Removes the handler rather than only reading it, so a later createBackKeyHandler with
        // this name makes a new one.
        return (BackKeyListener)this.scriptHandlers.remove(name);
    }

    /**
     * The key handler of the InvocationTarget named name in this control's form, or null.
     */
    protected final DirectionListener findMoveListener(String name) {
        // Returns null when there is no form or the named control is not an InvocationTarget. Each
        // call wraps the target in a new DirectionKeyHandler.
        PopupForm form = (PopupForm)this.getParentForm();
        Control target = form == null ? null : form.getControl(name);
        return target instanceof InvocationTarget ? new DirectionKeyHandler((InvocationTarget)target) : null;
    }

    @Override
    public void copyFrom(Control control) {
        super.copyFrom(control);
        // Each of the source's children is cloned and added, so the copy owns separate children
        // whose parent is the copy.
        for (Object child : control.getControls()) {
            this.addControl((Control)((Control)child).clone());
        }
    }

    @Override
    public Object clone() {
        ContainerControl copy = new ContainerControl();
        copy.copyFrom(this);
        return copy;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The list is cleared after super.dispose. Unlike clearControls, this leaves the
        // children's parent links as they are.
        this.controls.clear();
    }
}
