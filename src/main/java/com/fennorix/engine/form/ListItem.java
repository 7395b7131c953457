package com.fennorix.engine.form;

/**
 * List entry; clone keeps the ListItem type, and toString gives e.g. "ListItem Apples".
 */
public final class ListItem extends TextControl {
   protected int index;
   protected int value;

   @Override
   public final Object clone() {
      ListItem item = new ListItem();
      item.copyFrom(this);
      item.index = this.index;
      item.value = this.value;
      return item;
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
