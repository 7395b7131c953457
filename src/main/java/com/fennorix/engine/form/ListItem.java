/*
 * A text control that also carries an integer index and value, and copies both along with its base
 * state when cloned.
 */
package com.fennorix.engine.form;

import com.fennorix.ui.core.Control;

public final class ListItem extends TextControl {
   protected int index;
   protected int value;

   @Override
   public final Object clone() {
      ListItem item = new ListItem();
      item.copyFrom(this);
      return item;
   }

   @Override
   public final void copyFrom(Control control) {
      super.copyFrom(control);
      // The cast throws ClassCastException when the source is not a ListItem, but only after the
      // base state has already been copied.
      ListItem item = (ListItem) control;
      this.index = item.index;
      this.value = item.value;
   }

   @Override
   public final void setWidth(int width) {
      super.setWidth(width);
   }

   @Override
   public final void setHeight(int height) {
      super.setHeight(height);
   }

   @Override
   public final String toString() {
      return "ListItem " + this.getText();
   }
}
