package com.fennorix.engine.form;

import com.fennorix.core.ui.ControlEvent;

/**
 * Single-method hook that receives a control event.
 */
public abstract interface Callback {
  void onEvent(ControlEvent event);
}
