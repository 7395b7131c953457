/*
 * Turns drag movement over a ScrollList into scrolling along the list's axis. A move whose axis
 * delta reaches the sensitivity marks the list ready, and then either becomes the free-scroll
 * speed or, when mouseSpeed is set, triggers one fixed step.
 */
package com.fennorix.engine.form;

import com.fennorix.ui.core.MouseEvent;
import com.fennorix.ui.core.MouseEventHandler;

final class SwipeHandler extends MouseEventHandler {
   final ScrollList target;

   SwipeHandler(ScrollList list) {
      this.target = list;
   }

   @Override
   public final void onMove(Object sender, MouseEvent event) {
      // ready stays false unless this move's delta on the list's axis reaches the sensitivity.
      this.target.ready = false;
      float step;
      if (this.target.mouseSpeed == 0.0F) {
         // Free scrolling: the drag delta becomes the scroll speed
         ScrollList.stopMoving(this.target);
         // stopMoving runs on every free-scroll move, even when the delta falls short and the
         // speed is left unchanged.
         if (this.target.vertical) {
            if (Math.abs(event.getDeltaY()) >= this.target.sensitivity) {
               this.target.speed = event.getDeltaY();
               this.target.ready = true;
            }
         } else if (Math.abs(event.getDeltaX()) >= this.target.sensitivity) {
            this.target.speed = event.getDeltaX();
            this.target.ready = true;
         }
      } else {
         // Fixed stepping: move one step in the direction of the drag
         if (this.target.vertical) {
            if (Math.abs(event.getDeltaY()) >= this.target.sensitivity) {
               // With mouseSpeed 8 and sensitivity 5, a deltaY of -6 gives a step of -8, and a
               // deltaY of 3 gives no step. With sensitivity 0, a delta of 0 steps negatively.
               if (event.getDeltaY() > 0) {
                  step = this.target.mouseSpeed;
               } else {
                  step = -this.target.mouseSpeed;
               }

               this.target.ready = true;
            } else {
               step = 0.0F;
            }
         } else if (Math.abs(event.getDeltaX()) >= this.target.sensitivity) {
            if (event.getDeltaX() > 0) {
               step = this.target.mouseSpeed;
            } else {
               step = -this.target.mouseSpeed;
            }

            this.target.ready = true;
         } else {
            step = 0.0F;
         }

         // step is zero only when the delta fell short, so no move is issued for those events.
         if (step != 0.0F) {
            this.target.fixedMove(step, this.target.fixedMoveTarget);
         }
      }

   }
}
