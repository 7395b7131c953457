/*
 * Fills in client data on measurements and keeps a list of URI-keyed entries in n(). zR makes each
 * new measurement and loads it with data from PM2 and Jr4. wg(TGEQIr) fills client fields only
 * when they are empty.
 */
package com.google.android.gms.analytics;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.analytics.internal.hcfSSqhL;
import com.google.android.gms.common.internal.AP06;
import com.google.android.gms.internal.zzmd;

import java.util.ListIterator;

public class WGoQkapQ0
extends pAM0w {
    private final hcfSSqhL services;
    private boolean infoEnabled;

    public WGoQkapQ0(hcfSSqhL services) {
        super(services.Ejo(), services.LQ());
        this.services = services;
    }

    /**
     * Removes every entry in n() whose wg() equals the parsed URI, then appends a new zcYpA for
     * the string.
     */
    public final void Ii(String uriString) {
        AP06.wg(uriString);
        Uri uri = zcYpA.wg(uriString);
        ListIterator listIterator = this.n().listIterator();
        while (listIterator.hasNext()) {
            if (!uri.equals(((ckRB3cF)listIterator.next()).wg())) continue;
            listIterator.remove();
        }
        this.n().add(new zcYpA(this.services, uriString));
    }

    final hcfSSqhL NoK() {
        return this.services;
    }

    @Override
    protected final void wg(TGEQIr measurement) {
        zzmd clientData = (zzmd)measurement.Ii(zzmd.class);
        if (TextUtils.isEmpty((CharSequence)clientData.zzwb())) {
            clientData.setClientId(this.services.ua().Ii());
        }
        if (this.infoEnabled && TextUtils.isEmpty((CharSequence)clientData.zzxy())) {
            com.google.android.gms.analytics.internal.tJvGo info = this.services.ai();
            clientData.zzdx(info.LQ());
            clientData.zzao(info.Ii());
        }
    }

    public final void wg(boolean enabled) {
        this.infoEnabled = enabled;
    }

    @Override
    public final TGEQIr zR() {
        // Fresh measurement from Ml(), loaded with values from PM2 and Jr4, then ai() runs before
        // it is returned.
        TGEQIr measurement = this.Ml().wg();
        measurement.wg(this.services.PM2().Ii());
        measurement.wg(this.services.Jr4().Ii());
        this.ai();
        return measurement;
    }
}
