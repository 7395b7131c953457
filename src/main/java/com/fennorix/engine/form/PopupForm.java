/*
 * A popup form container that loads a title and two mouse pass-through flags after its base state,
 * and finds controls by name. It routes mouse presses, releases and drags to its child table in
 * form-local coordinates. A press no child consumes goes to the outside-mouse listeners, and so
 * does the unhandled release that follows it. Closing, back-key and outside-mouse listeners sit in
 * the event table under three private key objects, and script handlers are cached by name in
 * scriptHandlers so they can be removed later. FormManager shows and closes the form, and dispose
 * fires the closing event before tearing down its tables.
 */
package com.fennorix.engine.form;

import com.fennorix.engine.ui.script.handler.ScriptFormClosingHandler;
import com.fennorix.engine.ui.script.handler.ScriptOutsideMouseHandler;
import com.fennorix.ui.core.BackKeyListener;
import com.fennorix.ui.core.Control;
import com.fennorix.ui.core.EventArgs;
import com.fennorix.ui.core.FormClosingListener;
import com.fennorix.ui.core.KeyEvent;
import com.fennorix.ui.core.KeyEventHandler;
import com.fennorix.ui.core.MouseEvent;
import com.fennorix.ui.core.MouseEventHandler;
import com.fennorix.ui.core.OutsideMouseListener;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Hashtable;

public final class PopupForm extends ContainerControl {
   /**
    * These are plain identity objects used only as event-table keys, and being private, only this
    * class can add, remove or dispatch under them.
    */
   private static final Object closeKey = new Object();
   private static final Object backKey = new Object();
   private static final Object outsideMouseKey = new Object();
   /**
    * Receives each press, release and drag, already in form-local coordinates, but only while
    * forwardEvents is true. It is set by attachListener and cleared first thing in dispose.
    */
   Callback eventListener;
   private boolean hidden = false;
   private boolean disposed = false;
   private EventArgs closingArgs = new EventArgs();
   // Set when a press was not handled by any child, so the release is reported as outside too
   private boolean pressedOutside;
   /**
    * Passed to every base dispatch call for presses, releases and drags; dispose clears it and
    * then sets it to null.
    */
   private Hashtable childTable = new Hashtable();
   HashMap controlsByName = new HashMap();
   private String title;
   boolean forwardEvents;
   /**
    * Holds the keys this form has taken in FormManager; releaseKeyCodes hands each one back and
    * drops the array.
    */
   private short[] keyCodes;
   private boolean mousePenetrate;
   private boolean mousePenetrateOutside;
   /**
    * A single handler instance serves mouse down, up and move, and only attachListener registers
    * it; each constructor registers the key handler.
    */
   private MouseEventHandler inputHandler = new FormMouseHandler(this);
   private KeyEventHandler keyHandler = new FormKeyHandler(this);

   public PopupForm() {
      this.addKeyHandler(this.keyHandler);
   }

   public PopupForm(int width, int height) {
      super(width, height);
      this.addKeyHandler(this.keyHandler);
   }

   @Override
   protected final void load(DataInputStream stream) {
      try {
         super.load(stream);
         this.title = stream.readUTF();
         this.mousePenetrate = stream.readBoolean();
         this.mousePenetrateOutside = stream.readBoolean();
      } catch (Throwable thrown) {
         // Any failure, including a checked IOException, is rethrown unchanged; rethrow never
         // returns, and the throw keyword here only satisfies the compiler.
         throw rethrow(thrown);
      }
   }

   public final void setKeyCodes(short[] codes) {
      this.keyCodes = codes;
   }

   public final boolean hasKeyCode(short code) {
      // This is a linear scan, and it returns false when no key codes are set.
      boolean found = false;
      if (this.keyCodes != null) {
         for (short current : this.keyCodes) {

            if (current == code) {
               found = true;
               break;
            }
         }
      }

      return found;
   }

   public final String getTitle() {
      return this.title;
   }

   @Override
   public final String toString() {
      return this.title != null ? this.title : super.toString();
   }

   public final Control getControl(String name) {
      // The form's own name resolves to the form itself; any other name is looked up in
      // controlsByName, which gives null when the name is absent.
      return !this.getName().equals(name) ? (Control)this.controlsByName.get(name) : this;
   }

   @Override
   public final Control getParentForm() {
      return this;
   }

   public final void attachListener(Callback listener, boolean forward) {
      this.eventListener = listener;
      this.forwardEvents = forward;
      this.addMouseDownHandler(this.inputHandler);
      this.addMouseUpHandler(this.inputHandler);
      this.addMouseMoveHandler(this.inputHandler);
   }

   public final void addHandler(FormClosingListener listener) {
      this.getEventTable().add(closeKey, listener);
   }

   public final void dispatchBackKey(KeyEvent event) {
      this.dispatch(backKey, event);
   }

   /**
    * Sets pressedOutside so the matching release is reported outside as well.
    */
   private void dispatchOutside(MouseEvent event) {
      this.pressedOutside = true;
      this.dispatch(outsideMouseKey, event);
   }

   @Override
   protected final void onAttach(KeyEvent event) {
      super.onAttach(event);
   }

   @Override
   protected final void onDetach(KeyEvent event) {
      super.onDetach(event);
   }

   @Override
   public final void addControl(Control control) {
      super.addControl(control);
      // Each added control is pointed back at this form, which getParentForm reports as its own
      // parent form.
      control.setParentForm(this);
   }

   public final void showDialog() {
      // Unlike show, which only clears the hidden flag, this also hands the form to FormManager.
      this.hidden = false;
      FormManager.getInstance().show(this);
   }

   public final void releaseKeyCodes() {
      if (this.keyCodes != null) {
         for (short code : this.keyCodes) {
            FormManager.getInstance().releaseKey(code);
         }

         // Nulling the array means a second call, for example the one close makes, releases
         // nothing twice.
         this.keyCodes = null;
      }

   }

   public final void close() {
      // The form is closed in FormManager first, and its held keys are released afterwards.
      FormManager.getInstance().close(this);
      this.releaseKeyCodes();
   }

   public final void show() {
      this.hidden = false;
   }

   public final void hide() {
      this.hidden = true;
   }

   public final boolean isHidden() {
      return this.hidden;
   }

   public final boolean isDisposed() {
      return this.disposed;
   }

   @Override
   public final void dispose() {
      // The listener is cleared first so nothing is forwarded during teardown. The closing event
      // fires next, while closingArgs and the tables still exist, and only then are they dropped
      // and the base disposed.
      this.eventListener = null;
      this.dispatch(closeKey, this.closingArgs);
      this.closingArgs = null;
      this.disposed = true;
      this.childTable.clear();
      this.childTable = null;
      this.controlsByName.clear();
      this.controlsByName = null;
      super.dispose();
   }

   /**
    * Resets pressedOutside so a release is reported outside only when this press was.
    */
   protected final boolean handlePress(MouseEvent event, int button) {
      // Translate to form-local coordinates
      event.setPosition(event.getX() - this.getLeft(), event.getY() - this.getTop());
      // With the form at left 100 and top 40, a press at (130, 70) reaches the listener and the
      // children as (30, 30). The event object itself is changed, so callers see the local
      // coordinates afterwards.
      if (this.forwardEvents && this.eventListener != null) {
         this.eventListener.onEvent(event);
      }

      // The flag is cleared before dispatch, so only this press decides it; dispatchOutside sets
      // it again when no child consumes the press.
      this.pressedOutside = false;
      boolean consumed = super.dispatchPress(event, button, this.childTable);
      if (!consumed) {
         this.dispatchOutside(event);
      }

      return consumed;
   }

   protected final boolean handleRelease(MouseEvent event, int button) {
      event.setPosition(event.getX() - this.getLeft(), event.getY() - this.getTop());
      if (this.forwardEvents && this.eventListener != null) {
         this.eventListener.onEvent(event);
      }

      boolean consumed = super.dispatchRelease(event, button, this.childTable);
      // An unhandled release counts as outside only if its press also went outside. A press on a
      // child followed by a release off it therefore fires no outside listener.
      if (!consumed && this.pressedOutside) {
         this.dispatchOutside(event);
      }

      return consumed;
   }

   protected final boolean handleDrag(MouseEvent event, int button, int x, int y, int deltaX, int deltaY) {
      event.setPosition(event.getX() - this.getLeft(), event.getY() - this.getTop());
      if (this.forwardEvents && this.eventListener != null) {
         this.eventListener.onEvent(event);
      }

      // Drags are never reported to the outside-mouse listeners.
      return super.dispatchDrag(event, button, x, y, deltaX, deltaY, this.childTable);
   }

   @Override
   public final Object clone() {
      PopupForm copy = new PopupForm();
      copy.copyFrom(this);
      return copy;
   }

   @Override
   public final void copyFrom(Control control) {
      super.copyFrom(control);
      PopupForm form = (PopupForm) control;
      this.title = form.title;
      // Only the array reference is copied, so both forms share one keyCodes array. This method
      // does not copy the listener, the hidden or disposed state, or the name table.
      this.keyCodes = form.keyCodes;
      this.mousePenetrate = form.mousePenetrate;
      this.mousePenetrateOutside = form.mousePenetrateOutside;
   }

   public final void addFormClosing(String name) {
      // Handlers are cached by name, so repeated adds reuse one instance. The cast fails if the
      // name already maps to a handler of another kind.
      Object handler = super.scriptHandlers.get(name);
      if (handler == null) {
         handler = FormManager.getInstance().createFormClosingHandler(name);
         super.scriptHandlers.put(name, handler);
      }

      this.addHandler((ScriptFormClosingHandler)handler);
   }

   public final void removeFormClosing(String name) {
      // The cached handler is dropped as well, so a later add under this name builds a new one.
      FormClosingListener listener = (FormClosingListener)super.scriptHandlers.remove(name);
      this.getEventTable().remove(closeKey, listener);
   }

   public final void addBackKey(String name) {
      // Back-key handlers are not cached in scriptHandlers here; removeBackKey looks the handler
      // up by name instead.
      BackKeyListener listener = this.createBackKeyHandler(name);
      this.getEventTable().add(backKey, listener);
   }

   public final void removeBackKey(String name) {
      BackKeyListener listener = this.findBackKeyHandler(name);
      this.getEventTable().remove(backKey, listener);
   }

   public final void addFormOutsideMouse(String name) {
      // This uses the same name cache as the closing handlers, so a name already cached as another
      // kind of handler fails the cast below.
      Object handler = super.scriptHandlers.get(name);
      if (handler == null) {
         handler = FormManager.getInstance().createOutsideMouseHandler(name);
         super.scriptHandlers.put(name, handler);
      }

      this.getEventTable().add(outsideMouseKey, (ScriptOutsideMouseHandler)handler);
   }

   public final void removeFormOutsideMouse(String name) {
      OutsideMouseListener listener = (OutsideMouseListener)super.scriptHandlers.remove(name);
      this.getEventTable().remove(outsideMouseKey, listener);
   }

   /**
    * In this class, both pass-through flags are only stored, loaded, copied and exposed.
    */
   public final boolean isMousePenetrate() {
      return this.mousePenetrate;
   }

   public final void setMousePenetrate(boolean penetrate) {
      this.mousePenetrate = penetrate;
   }

   public final boolean isMousePenetrateOutside() {
      return this.mousePenetrateOutside;
   }

   public final void setMousePenetrateOutside(boolean penetrate) {
      this.mousePenetrateOutside = penetrate;
   }

   // Rethrows any throwable, checked or not, without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, so checked throwables escape without a
      // throws clause. The RuntimeException return type lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
