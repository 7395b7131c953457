package com.google.android.gms.games.internal.Wry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CF9pGhJ {
    private HashMap counters = new HashMap();
    Object wg = new Object();

    // Reads every counter, then clears the map.
    public final void wg() {
        // Locks on wg, so every caller that synchronizes on the same object is kept out.
        synchronized (wg) {
            java.util.Iterator iterator = counters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                entry.getKey();
                ((AtomicInteger) entry.getValue()).get();
            }
            // Clearing inside the lock means no update slips in between the read and the clear.
            counters.clear();
        }
    }
}
