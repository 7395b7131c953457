/*
 * Scrollable container whose children are ListItems, laid out along a vertical or horizontal axis,
 * either as a grid or as a single chained line. Every path that adds an item attaches the swipe
 * and item handlers to it and its descendants, then lays items out again. update runs once per
 * frame and moves all items by speed: it pulls content back when it overshoots a margin, stops at
 * an edge, and applies friction. fixedMove starts a one-item scroll that ends with a call to a
 * DirectionListener. The fields speed, moving, fixedMoving and moveRecord carry this motion state
 * between fixedMove and successive update calls.
 */
package com.fennorix.engine.form;

import com.fennorix.ui.script.ScriptHandler;
import com.fennorix.ui.core.ChangeEventArgs;
import com.fennorix.ui.core.Control;
import com.fennorix.ui.core.ControlEventHandler;
import com.fennorix.ui.core.EventHandler;
import com.fennorix.ui.core.UpdateArgs;

import java.io.DataInputStream;
import java.util.List;

public final class ScrollList extends ContainerControl {

    /**
     * Accessory read from the stream. It is never added as a child, so dispose and copyFrom handle
     * it separately.
     */
    private ListAccessory template;
    /**
     * Prototype item from the stream. Its left and top set the margins, fixedMove compares
     * positions against it, and autoFill adds clones of it but never the item itself.
     */
    private ListItem srcItem;

    private boolean gridLayout = false;
    private boolean autoFill = true; // 自动填充  
    private int marginX = 0;
    private int marginY = 0;
    private int itemMarginX = 0;
    private int itemMarginY = 0;
    /**
     * Listener resolved by fixedMove from its target name. It is called with moveRecord when a
     * fixed move ends, and is null when no target was given.
     */
    private DirectionListener moveListener;
    /**
     * Created lazily by fixedMove and then reused. It records the direction code of the last fixed
     * move.
     */
    private DirectionEvent moveRecord;
    private float scrollStep = 0.5f; // 滚动步长  
    /**
     * True from the start of a fixedMove until update finishes it. A second fixedMove is refused
     * while it is true.
     */
    private boolean fixedMoving = false;
    float speed; // 滚动速度   
    /**
     * Set while update pulls overshooting content back. Friction is skipped while this flag is
     * true.
     */
    boolean moving; // 滚动中  
    boolean ready;
    float mouseSpeed;
    int sensitivity = 3;
    boolean canClickUnenabledItem = true;

    private ControlEventHandler swipeHandler = new SwipeHandler(this);
    private ControlEventHandler itemHandler = new ItemEventHandler(this);
    String fixedMoveTarget;

    /**
     * -1 means no selection. setSelectedIndex accepts values from -1 up to the child count minus
     * one.
     */
    int selectedIndex = -1;
    /**
     * Layout, scrolling and setSelectedIndex all test vertical before horizontal, so vertical wins
     * when both are set.
     */
    boolean vertical = true;
    private boolean horizontal = false;
    ChangeEventArgs changeArgs = new ChangeEventArgs();

    // Walks up the parent chain to the nearest list item.
    static ListItem findParentItem(Control control) {
        // The loop starts at the control itself, so a ListItem returns itself. Returns null when
        // no ancestor is a ListItem.
        for (Control current = control; current != null; current = current.getParent()) {
            if (current instanceof ListItem) {
                return (ListItem) current;
            }
        }
        return null;
    }

    /**
     * Clears moving and returns false in every case.
     */
    static boolean stopMoving(ScrollList list) {
        list.moving = false;
        return false;
    }

    public ScrollList() {
        // Field initializers run before the constructor body, so swipeHandler already exists when
        // it is registered here.
        addMoveHandler(swipeHandler);
    }

    public final void setSensitivity(int value) {
        // Stored as a magnitude, so -3 and 3 behave alike.
        this.sensitivity = Math.abs(value);
    }

    public final void setFixedMouseMove(float speed, String target) {
        this.mouseSpeed = speed;
        this.fixedMoveTarget = target;
    }

    public final void setCanClickUnenabledItem(boolean value) {
        this.canClickUnenabledItem = value;
    }

    public final void fixedMove(float speed, String target) {
        // A fixed move starts only from rest. It is ignored while speed is non-zero, when the
        // requested speed is zero, or while another fixed move runs. A positive speed moves items
        // down or right; a negative speed moves them up or left.
        if (this.speed != 0 || speed == 0 || fixedMoving) {
            return;
        }
        // moving is cleared so that the edge checks and friction in update apply from the next
        // frame on.
        this.moving = false;
        this.fixedMoving = true;
        this.speed = speed;
        if (target != null) {
            this.moveListener = findMoveListener(target);
        } else {
            this.moveListener = null;
        }

        if (this.moveRecord == null) {
            this.moveRecord = new DirectionEvent();
        }

        // The move is refused when the leading item already lines up with srcItem on the scroll
        // axis. The leading item is the last one for a negative speed and the first one for a
        // positive speed.
        boolean canMove = true;
        int count = getControls().size();
        // A negative speed records direction 3 (horizontal) or 1 (vertical); a positive speed
        // records 2 or 0. DirectionKeyHandler maps these codes to the right, down, left and up
        // keys.
        if (this.speed < 0) {
            ListItem item = (ListItem) getControl(count - 1);
            if (horizontal) {
                if (item.getLeft() == this.srcItem.getLeft()) {
                    canMove = false;
                } else {
                    moveRecord.setDirection((byte) 3);
                }
            } else if (vertical) {
                if (item.getTop() == this.srcItem.getTop()) {
                    canMove = false;
                } else {
                    moveRecord.setDirection((byte) 1);
                }
            }
        } else if (this.speed > 0) {
            ListItem item = (ListItem) getControl(0);
            if (horizontal) {
                if (item.getLeft() == this.srcItem.getLeft()) {
                    canMove = false;
                } else {
                    moveRecord.setDirection((byte) 2);
                }
            } else if (vertical) {
                if (item.getTop() == this.srcItem.getTop()) {
                    canMove = false;
                } else {
                    moveRecord.setDirection((byte) 0);
                }
            }
        }

        // Rolls back the state set above, so the list stays at rest and a later fixedMove can
        // still start.
        if (!canMove) {
            this.speed = 0;
            this.moving = false;
            this.fixedMoving = false;
            return;
        }

        // Stores each item's target position, one item length plus margin along the axis: in index
        // for vertical lists, in value for horizontal ones. update snaps items to these targets
        // only if friction brings speed to zero before an edge ends the move. Example: top 50,
        // height 40, marginY 5 and a positive speed give index 95.
        for (int i = 0; i < count; i++) {
            ListItem item = (ListItem) getControl(i);
            if (horizontal) {
                item.value = item.getLeft() + (speed > 0 ? item.getWidth() + marginX : -item.getWidth() - marginX);
            } else if (vertical) {
                item.index = item.getTop() + (speed > 0 ? item.getHeight() + marginY : -item.getHeight() - marginY);
            }
        }
    }

    public final boolean scrollStop() {
        // True only when speed is exactly zero.
        return speed == 0;
    }

    public final void removeMoveEvent() {
        // Unhooks swipeHandler only from the list and its direct children. Deeper descendants keep
        // their move handler, and drag handlers stay attached.
        removeMoveHandler(swipeHandler);
        for (Control item : (List<Control>) getControls()) {
            item.removeMoveHandler(swipeHandler);
        }
    }

    private static void shiftLeft(List list, int val) {
        // Moves every control in list by val pixels along x. shiftTop does the same along y.
        for (int i = 0; i < list.size(); i++) {
            Control item = (Control) list.get(i);
            item.setLeft(item.getLeft() + val);
        }
    }

    private static void shiftTop(List list, int val) {
        for (int i = 0; i < list.size(); i++) {
            Control item = (Control) list.get(i);
            item.setTop(item.getTop() + val);
        }
    }

    @Override
    public final void update(UpdateArgs args) {
        // While speed is non-zero, each frame does one of three things: pulls overshooting content
        // back, stops at an edge, or shifts all items by the integer part of speed, followed by
        // friction. When speed is zero but a fixed move is pending, items snap to the targets
        // stored by fixedMove. super.update runs at the end in all cases.
        scroll:
        if (this.speed != 0) {
            List controls = getControls();
            int count = controls.size();
            // An empty list has nothing to scroll, so the motion ends at once.
            if (count == 0) {
                this.speed = 0;
                this.moving = false;
                break scroll;
            }
            if (vertical) {
                count--;
                Control lastItem = (Control) controls.get(count);
                // testTop > 0 means the first item sits below the top margin, and testBottom > 0
                // means the last item extends past the bottom margin. Example: height 300, marginY
                // 5, and a last item with top 280 and height 40 give testBottom 25.
                int testTop = ((Control) controls.get(0)).getTop() - this.marginY;
                int testBottom = lastItem.getTop() + lastItem.getHeight() - (getHeight() - marginY);
                // Content still reaches past an edge, so scrolling can continue. Otherwise
                // everything fits and the else branch ends the motion.
                if (testTop < 0 || testBottom > 0) {
                    if (speed > 0) {
                        if (testTop > 0) {
                            // Overshoot at the top moves items up by a quarter of the gap each
                            // frame, with the arithmetic shift rounding toward negative infinity.
                            // Example: testTop 20 gives -5, and testTop 3 gives -1.
                            int newSpeed = -testTop >> 2; // 这里用负值   
                            if (newSpeed == 0) {
                                newSpeed = -1;
                            }
                            this.moving = true;
                            shiftTop(controls, newSpeed);
                            break scroll;
                        } else if (testTop == 0) {
                            this.speed = 0;
                            this.moving = false;
                            if (this.fixedMoving && this.moveListener != null) {
                                this.moveListener.handle(this, moveRecord);
                                fixedMoving = false;
                            }
                            break scroll;
                        }
                    } else if (speed < 0) {
                        if (testBottom < 0) {
                            // A gap at the bottom moves items down by a quarter of its size. A gap
                            // of 1 to 3 would shift by 0, so the minimum of 1 keeps the list
                            // converging. Example: testBottom -10 gives 2.
                            int newSpeed = -testBottom >> 2;
                            if (newSpeed == 0) {
                                newSpeed = 1;
                            }
                            this.moving = true;
                            shiftTop(controls, newSpeed);
                            break scroll;
                        } else if (testBottom == 0) {
                            this.speed = 0;
                            this.moving = false;
                            if (this.fixedMoving && this.moveListener != null) {
                                this.moveListener.handle(this, moveRecord);
                                fixedMoving = false;
                            }
                            break scroll;
                        }
                    }

                    // Neither snap case applied, so the content moves by the current speed,
                    // truncated toward zero. A speed of 0.4 moves nothing this frame but still
                    // decays.
                    shiftTop(controls, (int) speed);
                } else {
                    // The content fits entirely within the margins, so there is nothing to scroll.
                    this.speed = 0;
                    this.moving = false;
                    if (this.fixedMoving && this.moveListener != null) {
                        this.moveListener.handle(this, moveRecord);
                        fixedMoving = false;
                    }
                    break scroll;
                }
            } else if (horizontal) {
                // Horizontal mirror of the vertical case, using left, width and marginX in place
                // of top, height and marginY.
                count--;
                Control lastItem = (Control) controls.get(count); // 最后item的位置        
                int testLeft = ((Control) controls.get(0)).getLeft() - this.marginX;
                int testRight = lastItem.getLeft() + lastItem.getWidth() - (getWidth() - marginX);
                if (testLeft < 0 || testRight > 0) {

                    if (speed > 0) {
                        if (testLeft > 0) {
                            int newSpeed = -testLeft >> 2;
                            if (newSpeed == 0) {
                                newSpeed = -1;
                            }
                            this.moving = true;
                            shiftLeft(controls, newSpeed);
                            break scroll;
                        } else if (testLeft == 0) {
                            this.speed = 0;
                            this.moving = false;
                            if (this.fixedMoving && this.moveListener != null) {
                                this.moveListener.handle(this, moveRecord);
                                fixedMoving = false;
                            }
                            break scroll;
                        }
                    } else if (speed < 0) {
                        if (testRight < 0) {
                            int newSpeed = -testRight >> 2;
                            if (newSpeed == 0) {
                                newSpeed = 1;
                            }
                            this.moving = true;
                            shiftLeft(controls, newSpeed);
                            break scroll;
                        } else if (testRight == 0) {
                            this.speed = 0;
                            this.moving = false;
                            if (this.fixedMoving && this.moveListener != null) {
                                this.moveListener.handle(this, moveRecord);
                                fixedMoving = false;
                            }
                            break scroll;
                        }
                    }
                    shiftLeft(controls, (int) speed);
                } else {
                    this.speed = 0;
                    this.moving = false;
                    if (this.fixedMoving && this.moveListener != null) {
                        this.moveListener.handle(this, moveRecord);
                        fixedMoving = false;
                    }
                    break scroll;
                }
            }
            // Friction: the speed's magnitude drops by scrollStep each frame and stops at zero. A
            // speed of 3 with the default step of 0.5 reaches 0 after 6 frames.
            if (!this.moving) {
                if (speed > 0) {
                    this.speed = Math.max(0, speed - scrollStep);
                } else if (speed < 0) {
                    this.speed = Math.min(0, speed + scrollStep);
                }
            }
        } else if (fixedMoving) {
            // Friction brought speed to zero before any edge ended the fixed move. Items jump to
            // the targets stored by fixedMove, and moveListener is told.
            if (vertical) {
                for (int i = 0; i < getControls().size(); i++) {
                    ListItem item = (ListItem) getControl(i);
                    item.setTop(item.index);
                }
                if (moveListener != null) {
                    this.moveListener.handle(this, moveRecord);
                }
            } else if (horizontal) {
                for (int i = 0; i < getControls().size(); i++) {
                    ListItem item = (ListItem) getControl(i);
                    item.setLeft(item.value);
                }
                if (moveListener != null) {
                    this.moveListener.handle(this, moveRecord);
                }
            }
            // Cleared even when there is no listener, so the next fixedMove can start.
            fixedMoving = false;
        }
        super.update(args);
    }

    public final void add(ListItem item) {
        // Goes through the overridden addControl, which ignores anything that is not a ListItem
        // and lays out only the new last item.
        this.addControl(item);
    }

    public final void addRange(ListItem[] items) {
        // Each item goes through super.addControl so that layout runs once at the end rather than
        // once per item. Listeners must be attached here because that path does not attach them.
        for (ListItem item : items) {
            attachListeners(item);
            super.addControl(item);
        }
        this.layoutItems(0, 0);
    }

    public final void insert(int pos, ListItem item) {
        // The overridden insertControl lays out the item at pos and every item after it.
        this.insertControl(pos, item);
    }

    public final void removeAt(int pos) {
        // Removal lays out everything again from index 0, so the remaining items close the gap.
        this.removeControl(pos);
    }

    public final void remove(ListItem item) {
        this.removeControl(item);
    }

    public final void clear() {
        this.clearControls();
    }

    public final boolean contains(ListItem item) {
        return super.containsControl(item);
    }

    @Override
    public final void dispose() {
        // srcItem and template are never added as children, so they are disposed here separately.
        super.dispose();
        if (this.srcItem != null) {
            this.srcItem.dispose();
            this.srcItem = null;
        }
        if (this.template != null) {
            this.template.dispose();
            this.template = null;
        }
        this.changeArgs = null;
        this.moveListener = null;
        this.swipeHandler = null;
        this.itemHandler = null;
    }

    /**
     * Script handlers are created once per name and reused from scriptHandlers.
     */
    public final void addSelectedIndexChanged(String handlerName) {
        ScriptHandler handler = (ScriptHandler) scriptHandlers.get(handlerName);
        if (handler == null) {
            handler = FormLoader.getInstance().createHandler(handlerName);
            scriptHandlers.put(handlerName, handler);
        }
        addListener((EventHandler) handler);
    }

    public final void removeSelectedIndexChanged(String handlerName) {
        // The name is also removed from scriptHandlers, so a later add creates a new handler.
        EventHandler handler = (EventHandler) scriptHandlers.remove(handlerName);
        if (handler != null) {
            super.getEventTable().remove(SELECTED_INDEX_CHANGED, handler);
        }
    }

    /**
     * Registry key for selection-change handlers, shared by addListener,
     * removeSelectedIndexChanged and fireSelectedIndexChanged.
     */
    private static final Object SELECTED_INDEX_CHANGED = new Object();

    public final void addListener(EventHandler handler) {
        super.getEventTable().add(SELECTED_INDEX_CHANGED, handler);
    }

    protected final void fireSelectedIndexChanged(ChangeEventArgs args) {
        // Dispatches args to the handlers registered under SELECTED_INDEX_CHANGED.
        super.dispatch(ScrollList.SELECTED_INDEX_CHANGED, args);
    }

    @Override
    public final void addControl(Control control) {
        // Anything that is not a ListItem is silently not added. Only the new last item is placed,
        // because earlier items keep their positions.
        if (control instanceof ListItem) {
            this.attachListeners(control);
            super.addControl(control);
            this.layoutItems(this.getControls().size() - 1, 0);
        }
    }

    private void attachListeners(Control control) {
        // Every item and its descendants get event mode 1. Move and drag events go to
        // swipeHandler; click and release events go to itemHandler.
        control.setEventMode((byte) 1);
        control.addMoveHandler(this.swipeHandler);
        control.addClickHandler(this.itemHandler);
        control.addDragHandler(this.swipeHandler);
        control.addReleaseHandler(this.itemHandler);
        List controls = control.getControls();
        // A null child list ends the recursion.
        if (controls != null) {
            for (Object child : controls) {
                this.attachListeners((Control) child);
            }
        }
    }

    /**
     * Like attachListeners, this goes through every level below the control.
     */
    private void detachListeners(Control control) {
        control.removeMoveHandler(this.swipeHandler);
        control.removeClickHandler(this.itemHandler);
        control.removeDragHandler(this.swipeHandler);
        control.removeReleaseHandler(this.itemHandler);
        List controls = control.getControls();
        if (controls != null) {
            for (Object child : controls) {
                this.detachListeners((Control) child);
            }
        }
    }

    @Override
    public final void removeControl(int index) {
        // Looks up the control first, then passes it to the Control overload of
        // super.removeControl.
        Control control = this.getControl(index);
        this.detachListeners(control);
        super.removeControl(control);
        this.layoutItems(0, 0);
    }

    @Override
    public final void removeControl(Control control) {
        this.detachListeners(control);
        super.removeControl(control);
        this.layoutItems(0, 0);
    }

    public final void relayout() {
        this.layoutItems(0, 0);
    }

    /**
     * Lays out items from startIndex on. offset shifts the scroll axis in both orientations; a
     * negative value scrolls the content toward its start.
     */
    private void layoutItems(int startIndex, int offset) {
        // With startIndex > 0, items before it are not moved, and chained layouts read their
        // positions as already placed.
        List controls = getControls();
        int count = controls.size();
        if (count == 0) {
            return;
        }
        int left = 0;
        int top = 0;
        if (vertical) {
            for (int i = startIndex; i < count; i++) {
                Control item = (Control) controls.get(i);
                int height = item.getHeight();
                if (this.gridLayout) {
                    left = this.itemMarginX;
                    // In vertical mode, gridLayout stacks one item per row with itemMarginX as a
                    // fixed left edge. The first item sits at offset, and each later one at the
                    // previous item's bottom.
                    if (i == 0) {
                        top = (height + itemMarginY) * i + offset;
                    } else {
                        top = ((Control) controls.get(i - 1)).getBounds().getBottom();
                    }
                } else {
                    // 设置item的位置    
                    int width = item.getWidth();
                    // Needs the list to be at least one item plus margin wide; otherwise columns is
                    // 0 and i % columns throws. Example: width 200, item 60, margin 5 gives 3
                    // columns; item 4 lands at column 1, row 1, left 70.
                    int columns = getWidth() / (width + itemMarginX);
                    int curColumn = i % columns;
                    int curRow = i / columns;
                    left = itemMarginX * (curColumn + 1) + width * curColumn;
                    top = (height + itemMarginY) * curRow + offset;
                }        // 布局    
                item.setLeft(left);
                // itemMarginY is added to every computed top. Example from the column case: height
                // 40, itemMarginY 5 and an item in row 1 give top 45 + 5 = 50.
                top += itemMarginY;
                int testTop = marginY + offset;
                // The first item never starts above marginY + offset.
                if (i == 0 && top < testTop) {
                    top = testTop;
                }
                item.setTop(top);
            }
        } else if (horizontal) {
            for (int i = startIndex; i < count; i++) {
                Control item = (Control) controls.get(i);
                int width = item.getWidth();
                int height = 0;
                // Without gridLayout, horizontal items form one row. The first item sits at
                // offset, each later one at the previous item's right edge, and top is fixed at
                // itemMarginY.
                if (!this.gridLayout) {
                    if (i == 0) {
                        left = (width + itemMarginX) * i + offset;
                    } else {
                        left = ((Control) controls.get(i - 1)).getBounds().getRight();
                    }
                    top = itemMarginY;
                } else {
                    height = item.getHeight();
                    // Column-major grid: the number of rows that fit in the list height decides
                    // placement, so item i goes to column i / rows and row i % rows. Example:
                    // height 150, item height 40 and itemMarginY 5 give 3 rows; item 4 lands in
                    // column 1, row 1, at top 40 + 10 = 50.
                    int rows = getHeight() / (height + itemMarginY);
                    int curColumn = i / rows;
                    int curRow = i % rows;
                    left = (width + itemMarginX) * curColumn + offset;
                    top = height * curRow + itemMarginY * (curRow + 1);
                }
                // itemMarginX is added to every left, and the first item is clamped to at least
                // marginX + offset.
                left += itemMarginX;
                int testLeft = marginX + offset;
                if (i == 0 && left < testLeft) {
                    left = testLeft;
                }
                item.setLeft(left);
                item.setTop(top);
            }
        }
    }

    @Override
    public final void insertControl(int index, Control control) {
        // Non-ListItem controls are ignored. Layout restarts at index, so the inserted item and
        // every item after it move.
        if (control instanceof ListItem) {
            this.attachListeners(control);
            super.insertControl(index, control);
            this.layoutItems(index, 0);
        }
    }

    public final void setItemMarginValue(int itemMarginX, int itemMarginY) {
        // Replaces both item margins and lays out every item again.
        this.itemMarginX = itemMarginX;
        this.itemMarginY = itemMarginY;
        this.layoutItems(0, 0);
    }

    @Override
    protected final void readSettings(DataInputStream dis) {
        try {
            // The read order must match the stream: base settings first, then gridLayout,
            // vertical, horizontal and autoFill.
            super.readSettings(dis);
            this.gridLayout = dis.readBoolean();
            this.vertical = dis.readBoolean();
            this.horizontal = dis.readBoolean();
            this.autoFill = dis.readBoolean();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected final void readControls(DataInputStream dis) {
        try {
            // Reads a count, then that many controls. Only ListItem and ListAccessory controls are
            // kept, and a later one of either kind replaces an earlier one.
            int length = dis.readInt();
            for (int i = 0; i < length; i++) {
                FormControl control = FormLoader.readControl(dis);
                if (control instanceof ListItem) {
                    this.srcItem = (ListItem) control;
                    // The prototype's own left and top become both the outer margins and the item
                    // margins.
                    this.marginX = this.srcItem.getLeft();
                    this.marginY = this.srcItem.getTop();
                    this.itemMarginX = this.marginX;
                    this.itemMarginY = this.marginY;
                } else if (control instanceof ListAccessory) {
                    this.template = (ListAccessory) control;
                }
            }

            // In non-grid mode, autoFill fills the visible area with clones of srcItem, so the
            // stream must contain a ListItem. Example: width 200, item width 60 and margin 5 give
            // 3 columns; height 150, item height 40 and margin 5 give 3 rows, so 9 clones are
            // added.
            if (!this.gridLayout) {
                if (this.autoFill) {
                    int columns = getWidth() / (srcItem.getWidth() + this.marginX);
                    int rows = getHeight() / (srcItem.getHeight() + this.marginY);

                    int itemCount = columns * rows;
                    for (int i = 0; i < itemCount; i++) {
                        ListItem item = (ListItem) this.srcItem.clone();
                        this.attachListeners(item);
                        // super.addControl skips the per-item layout, and the single layoutItems
                        // call below places all clones at once.
                        super.addControl(item);
                    }
                    this.layoutItems(0, 0);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final ListItem getSrcListItem() {
        return this.srcItem;
    }

    @Override
    public final Object clone() {
        ScrollList list = new ScrollList();
        list.copyFrom(this);
        return list;
    }

    @Override
    public final void copyFrom(Control control) {
        ScrollList list = (ScrollList) control;
        // Copies the layout flags and outer margins, and clones srcItem and template. Item
        // margins, scroll state and selection are not copied, so the target keeps its own values
        // for them.
        super.copyFrom(control);

        this.gridLayout = list.gridLayout;
        this.vertical = list.vertical;
        this.horizontal = list.horizontal;
        this.autoFill = list.autoFill;
        this.marginX = list.marginX;
        this.marginY = list.marginY;
        if (list.srcItem != null) {
            this.srcItem = (ListItem) list.srcItem.clone();
        }
        if (list.template != null) {
            this.template = (ListAccessory) list.template.clone();
        }
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int value) {
        // Out-of-range values are ignored, and -1 clears the selection without moving anything.
        if (value >= this.getControls().size() || value < -1) {
            return;
        }
        this.selectedIndex = value;
        if (value == -1) {
            return;
        }
        int curRow, curColumn;
        Control item = this.getControl(value);
        if (vertical) {
            // Only an item whose top lies outside 0 to height triggers a new layout, with an
            // offset that puts its row at the top. Example in the column layout: item height 40,
            // itemMarginY 5, 3 columns and value 7 give row 2, so the offset is -90 and the item
            // ends at top 5.
            if (item.getTop() < 0 || item.getTop() >= getHeight()) {
                curColumn = getWidth() / (item.getWidth() + itemMarginX);
                curRow = value / curColumn;
                this.layoutItems(0, -(item.getHeight() + itemMarginY) * curRow);
            }
        } else if (horizontal) {
            if (item.getLeft() < 0 || item.getLeft() >= getWidth()) {
                // Horizontal mirror: the number of rows that fit gives the column of value, and
                // the offset shifts that column to the start.
                curRow = getHeight() / (item.getHeight() + itemMarginY);
                curColumn = value / curRow;
                this.layoutItems(0, -(item.getWidth() + itemMarginX) * curColumn);
            }
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
