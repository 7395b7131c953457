/*
 * Holds string entries and copies them with a prefix on every key; toString formats the stored map
 * through POyH.zzao.
 */
package com.google.android.gms.analytics.VfO;

import com.google.android.gms.analytics.POyH;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CF9pGhJ {
    Map wg = new HashMap();

    @Override
    public final String toString() {
        return POyH.zzao(this.wg);
    }

    /**
     * Builds a new map with each key prefixed, e.g. prefix "&a" and key "b" give "&ab"; a null
     * prefix is written as "null".
     */
    public final Map wg(String prefix) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>)this.wg.entrySet()) hashMap.put(new StringBuilder(String.valueOf(prefix).length() + String.valueOf(entry.getKey()).length()).append(prefix).append(entry.getKey()).toString(), entry.getValue());
        return hashMap;
    }
}
