/*
 * Callback interface invoked with the ControlEvent that a control raises.
 */
package com.fennorix.engine.form;

import com.fennorix.ui.core.ControlEvent;

public interface Callback {
  void onEvent(ControlEvent event);
}
