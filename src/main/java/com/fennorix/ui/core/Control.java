/*
 * Base of UI controls. Each control holds its position, size, name, enabled state and event mode,
 * and keeps its handlers in an EventTable under private static keys. fire finds the topmost child
 * under the point, recurses into it with shifted coordinates, and falls back to this control's own
 * handlers. paint, update and dispose walk the children from getControls, which subclasses with
 * children override. mouseDown, mouseUp, mouseMove and the key methods run only this control's own
 * handlers, with no child lookup.
 */
package com.fennorix.ui.core;

import com.fennorix.core.graphics.StateHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Base of every control: position and size in its parent's coordinates, a name, an event table
 * and the mouse and key handlers kept in it. Mouse events go to the deepest control under the
 * pointer first and bubble up to its parents until one takes them.
 */
public abstract class Control implements Cloneable {
    /**
     * Each key is a distinct Object, so lists are matched by identity and no two kinds of handler
     * can share a list.
     */
    private static final Object moveKey = new Object();
    private static final Object clickKey = new Object();
    private static final Object dragKey = new Object();
    private static final Object releaseKey = new Object();
    private static final Object keyKey = new Object();
    private static final Object mouseDownKey = new Object();
    private static final Object mouseUpKey = new Object();
    private static final Object mouseMoveKey = new Object();
    /**
     * The kind values for fire. PRESS runs click handlers, RELEASE runs release handlers, and any
     * other value runs move handlers; DRAG also runs drag handlers.
     */
    protected static final int PRESS = 0;
    protected static final int RELEASE = 1;
    protected static final int DRAG = 2;

    private Control parent;
    /**
     * This is set only through setParentForm; nothing in this class derives it from parent.
     */
    private Control parentForm;
    private String name = "";
    private int left;
    private int top;
    private int width;
    private int height;
    private boolean enabled = true;
    // 1: takes every mouse event that reaches it; 0: only those it has handlers for
    private byte eventMode;
    private EventTable eventTable = new EventTable();
    /**
     * Cleared together with the event table in dispose.
     */
    protected HashMap scriptHandlers = new HashMap();

    public final Control getParent() {
        return this.parent;
    }

    public final void setParent(Control parent) {
        this.parent = parent;
    }

    public Control getParentForm() {
        return this.parentForm;
    }

    public void setParentForm(Control form) {
        this.parentForm = form;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getLeft() {
        return this.left;
    }

    public final int getTop() {
        return this.top;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Gives exclusive right and bottom edges. For example, left 10 and width 30 give right 40, the
     * first x that contains rejects.
     */
    public final Bounds getBounds() {
        return new Bounds(this.left + this.width, this.top + this.height);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setEventMode(byte mode) {
        this.eventMode = mode;
    }

    /**
     * Children in drawing order, or null on a control that holds none.
     */
    public List getControls() {
        return null;
    }

    public final EventTable getEventTable() {
        return this.eventTable;
    }

    /**
     * Runs every EventHandler the table holds under key.
     */
    public final void dispatch(Object key, EventArgs args) {
        // Every handler under the key must implement EventHandler, or the cast throws; a key with
        // no handlers does nothing, because get returns an empty list.
        for (Object handler : this.eventTable.get(key)) {
            ((EventHandler)handler).handle(this, args);
        }
    }

    public final void addMoveHandler(ControlEventHandler handler) {
        this.eventTable.add(moveKey, handler);
    }

    public final void removeMoveHandler(ControlEventHandler handler) {
        this.eventTable.remove(moveKey, handler);
    }

    public final void addClickHandler(ControlEventHandler handler) {
        this.eventTable.add(clickKey, handler);
    }

    public final void removeClickHandler(ControlEventHandler handler) {
        this.eventTable.remove(clickKey, handler);
    }

    public final void addDragHandler(ControlEventHandler handler) {
        this.eventTable.add(dragKey, handler);
    }

    public final void removeDragHandler(ControlEventHandler handler) {
        this.eventTable.remove(dragKey, handler);
    }

    public final void addReleaseHandler(ControlEventHandler handler) {
        this.eventTable.add(releaseKey, handler);
    }

    public final void removeReleaseHandler(ControlEventHandler handler) {
        this.eventTable.remove(releaseKey, handler);
    }

    /**
     * Key down and key up share this one list, so each KeyEventHandler added here sees both.
     */
    public final void addKeyHandler(KeyEventHandler handler) {
        this.eventTable.add(keyKey, handler);
    }

    /**
     * These lists are separate from the click, release and move lists that fire uses, so mouseDown
     * never runs click handlers.
     */
    public final void addMouseDownHandler(MouseEventHandler handler) {
        this.eventTable.add(mouseDownKey, handler);
    }

    public final void addMouseUpHandler(MouseEventHandler handler) {
        this.eventTable.add(mouseUpKey, handler);
    }

    public final void addMouseMoveHandler(MouseEventHandler handler) {
        this.eventTable.add(mouseMoveKey, handler);
    }

    /**
     * Runs only this control's own handlers, with no child lookup and no change of coordinates.
     */
    public final void mouseDown(MouseEvent event) {
        for (Object handler : this.eventTable.get(mouseDownKey)) {
            ((MouseEventHandler)handler).onMouseDown(this, event);
        }
    }

    public final void mouseUp(MouseEvent event) {
        for (Object handler : this.eventTable.get(mouseUpKey)) {
            ((MouseEventHandler)handler).onMouseUp(this, event);
        }
    }

    public final void mouseMove(MouseEvent event) {
        for (Object handler : this.eventTable.get(mouseMoveKey)) {
            ((MouseEventHandler)handler).onMove(this, event);
        }
    }

    public final void keyDown(KeyEvent event) {
        for (Object handler : this.eventTable.get(keyKey)) {
            ((KeyEventHandler)handler).onKeyDown(this, event);
        }
    }

    public final void keyUp(KeyEvent event) {
        for (Object handler : this.eventTable.get(keyKey)) {
            ((KeyEventHandler)handler).onKeyUp(this, event);
        }
    }

    /**
     * Takes a point in the parent's coordinates; left and top are inclusive, right and bottom
     * exclusive, so a control of zero width or height contains no point.
     */
    public final boolean contains(int x, int y) {
        return x >= this.left && y >= this.top && x < this.left + this.width && y < this.top + this.height;
    }

    /**
     * The topmost child at (x, y), in this control's own coordinates, or null.
     */
    public final Control childAt(int x, int y) {
        List controls = this.getControls();
        if (controls != null) {
            // Walks from the end of the list, which paint draws last, so the later of two
            // overlapping children wins.
            for (int i = controls.size() - 1; i >= 0; i--) {
                Control child = (Control)controls.get(i);
                if (child.contains(x, y)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * fire with the event in the parent's coordinates; the event keeps them afterwards.
     */
    public final boolean fireFromParent(int kind, MouseEvent event) {
        int x = event.getX();
        int y = event.getY();
        // Shifts the point into this control's coordinates. For example, (50, 30) over a child at
        // left 20 and top 10 becomes (30, 20).
        event.setPosition(x - this.left, y - this.top);
        boolean taken = this.fire(kind, event);
        // Restored even when fire took the event, so the caller sees its own coordinates again.
        event.setPosition(x, y);
        return taken;
    }

    /**
     * Offers a mouse event, in this control's own coordinates, to the topmost child under it and
     * then to this control. True when a control took it.
     */
    public final boolean fire(int kind, MouseEvent event) {
        Control child = this.childAt(event.getX(), event.getY());
        // A child that takes the event ends the search here, so this control's handlers run only
        // when no child under the point took it.
        if (child != null && child.fireFromParent(kind, event)) {
            return true;
        }

        // Mode 1 claims the event even with no handlers; otherwise the event is taken only if at
        // least one handler below runs.
        boolean taken = this.eventMode == 1;
        // The list is chosen once: PRESS selects click handlers, RELEASE selects release handlers,
        // and anything else, DRAG included, selects move handlers.
        for (Object handler : this.eventTable.get(kind == PRESS ? clickKey : kind == RELEASE ? releaseKey : moveKey)) {
            ControlEventHandler h = (ControlEventHandler)handler;
            if (kind == PRESS) {
                h.onClick(this, event);
            } else if (kind == RELEASE) {
                h.onRelease(this, event);
            } else {
                h.onMove(this, event);
            }
            taken = true;
        }
        // A drag runs the move handlers first and then the drag handlers; either kind marks the
        // event taken.
        if (kind == DRAG) {
            for (Object handler : this.eventTable.get(dragKey)) {
                ((ControlEventHandler)handler).onDrag(this, event);
                taken = true;
            }
        }
        return taken;
    }

    /**
     * A plain look: a solid rectangle in the colour of the control's state, then the children
     * within it.
     */
    public void paint(StateHolder canvas) {
        canvas.setColor(this.getFillColor());
        canvas.fillRect(this.left, this.top, this.width, this.height);
        List controls = this.getControls();
        if (controls != null) {
            // Children paint in this control's coordinates, clipped to its rectangle; afterwards
            // the translation is reversed and applyBounds is called.
            canvas.setClip(this.left, this.top, this.width, this.height);
            canvas.translate(this.left, this.top);
            // Children paint in list order, so later ones cover earlier ones, which matches the
            // reverse search in childAt.
            for (Object control : controls) {
                ((Control)control).paint(canvas);
            }
            canvas.translate(-this.left, -this.top);
            canvas.applyBounds();
        }
    }

    /**
     * Forms dark, controls within them lighter, disabled controls grey.
     */
    protected int getFillColor() {
        // Disabled is checked first, so a disabled top-level control is grey too; otherwise a
        // control with no parent gets the darker form colour.
        return !this.enabled ? 0xFF6E6E6E : this.parent == null ? 0xFF1E242C : 0xFF34404C;
    }

    protected void onAttach(KeyEvent event) {
    }

    protected void onDetach(KeyEvent event) {
    }

    /**
     * Once per frame; updates the children.
     */
    public void update(UpdateArgs args) {
        List controls = this.getControls();
        if (controls != null) {
            // Walks an array copy, so a child's update may add or remove controls without breaking
            // the loop.
            for (Object control : controls.toArray()) {
                ((Control)control).update(args);
            }
        }
    }

    /**
     * Copies name, position, size and state; handlers are not copied.
     */
    public void copyFrom(Control control) {
        this.name = control.name;
        this.left = control.left;
        this.top = control.top;
        this.width = control.width;
        this.height = control.height;
        this.enabled = control.enabled;
        // Parent, parent form and both handler maps stay as they were on this control.
        this.eventMode = control.eventMode;
    }

    @Override
    public abstract Object clone();

    public void dispose() {
        List controls = this.getControls();
        if (controls != null) {
            // Children are disposed first, then this control's handlers and links are dropped; the
            // children list itself is not emptied.
            for (Object control : controls) {
                ((Control)control).dispose();
            }
        }
        this.eventTable.clear();
        this.scriptHandlers.clear();
        // With its table empty, a disposed control dispatches nothing and runs no mouse or key
        // handlers.
        this.parent = null;
        this.parentForm = null;
    }
}
