/*
 * Wraps a map of parameters, giving a copy of it and a text form without leading "&" on keys.
 */
package com.google.android.gms.analytics.VfO;

import com.google.android.gms.analytics.POyH;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class tJvGo {
    Map wg;

    @Override
    public final String toString() {
        // Strips one leading "&" from keys, e.g. "&cd" prints as "cd"; if both "&x" and "x" exist,
        // one value replaces the other.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>)this.wg.entrySet()) {
            if (entry.getKey().startsWith("&")) {
                hashMap.put(entry.getKey().substring(1), entry.getValue());
                continue;
            }
            hashMap.put(entry.getKey(), entry.getValue());
        }
        return POyH.zzao(hashMap);
    }

    /**
     * Returns a new map so callers don't change the stored entries.
     */
    public final Map wg() {
        return new HashMap(this.wg);
    }
}
