/*
 * Forwards wg() to the CF9pGhJ held in an atomic reference, and does nothing while that reference
 * is empty.
 */
package com.google.android.gms.games.internal.Wry;

import java.util.concurrent.atomic.AtomicReference;

public abstract class tJvGo {

    private final AtomicReference countersRef;

    public tJvGo(){
        countersRef = new AtomicReference();
    }

    public final void wg() {
        CF9pGhJ counters = (CF9pGhJ) countersRef.get();
        if (counters != null) {
            counters.wg();
        }
    }
}
