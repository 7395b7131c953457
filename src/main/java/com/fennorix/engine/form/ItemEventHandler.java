package com.fennorix.engine.form;

import com.fennorix.ui.core.Control;
import com.fennorix.ui.core.ControlEventHandler;
import com.fennorix.ui.core.MouseEvent;

/**
 * Click handling of a list's items: a press starts a gesture, and a release that no drag
 * preceded selects the item and fires the list's selection change.
 */
final class ItemEventHandler extends ControlEventHandler {
    final ScrollList list;

    ItemEventHandler(ScrollList list) {
        this.list = list;
    }

    @Override
    public final void onClick(Object sender, MouseEvent event) {
        ScrollList.stopMoving(this.list);
        this.list.ready = false;
    }

    @Override
    public final void onRelease(Object sender, MouseEvent event) {
        ListItem item = ScrollList.findParentItem((Control)sender);
        if (this.list.ready || item == null || !item.isEnabled() && !this.list.canClickUnenabledItem) {
            return;
        }
        this.list.selectedIndex = this.list.getControls().indexOf(item);
        this.list.fireSelectedIndexChanged(this.list.changeArgs);
    }
}
