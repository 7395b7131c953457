/*
 * Tracks activity starts and stops to send screen-view hits and to flag when a new session should
 * begin. wg(Activity) and wg() keep a count of started activities; when it drops to zero the stop
 * time is recorded. The next first start after the timeout sets restartPending, which LQ reads and
 * clears. Screen views go through the owner wg only when automatic tracking is on.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.analytics.internal.hcfSSqhL;
import com.google.android.gms.common.internal.AP06;

import java.util.HashMap;
import java.util.Map;

final class CNCwojaJ
extends com.google.android.gms.analytics.internal.ckRB3cF
implements FOTHROQ {
    private boolean autoActivityTracking;
    /**
     * Started minus stopped activities, never left below zero.
     */
    private int activityCount = 0;
    private long lastStopTime = 0L;
    /**
     * Idle wait in milliseconds; the start check raises it to at least 1000.
     */
    private long sessionTimeout = -1L;
    private boolean restartPending = false;
    final jykQDgW wg;

    protected CNCwojaJ(jykQDgW owner, hcfSSqhL services) {
        super(services);
        this.wg = owner;
    }

    /**
     * Turns on automatic screen tracking, then hands the owner's P to Jr4().
     */
    public final void Ii() {
        this.autoActivityTracking = true;
        if (this.sessionTimeout < 0L && !this.autoActivityTracking) {
            this.Jr4().Ii(this.wg.P);
            return;
        }
        this.Jr4().wg(this.wg.P);
    }

    /**
     * Returns the restart flag and clears it, so a second call returns false until a later start
     * sets it again.
     */
    public final synchronized boolean LQ() {
        boolean pending = this.restartPending;
        this.restartPending = false;
        return pending;
    }

    @Override
    protected final void p_() {
    }

    @Override
    public final void wg() {
        --this.activityCount;
        // Clamps the count so an extra stop leaves it at 0: from 0, one stop gives -1, then 0, and
        // the stop time is recorded again.
        this.activityCount = Math.max(0, this.activityCount);
        if (this.activityCount == 0) {
            // Stop time that wg(Activity) compares against to decide on a restart.
            this.lastStopTime = this.Ml().Ii();
        }
    }

    @Override
    public final void wg(Activity activity) {
        // Flag a restart when the first activity starts after the idle timeout has passed.
        if (this.activityCount == 0 && this.Ml().Ii() >= this.lastStopTime + Math.max(1000L, this.sessionTimeout)) {
            // With sessionTimeout at -1 the wait is 1000: if lastStopTime is 5000, a start at 6000
            // or later is flagged.
            this.restartPending = true;
        }
        ++this.activityCount;
        // Nothing is sent unless Ii() has turned tracking on.
        if (this.autoActivityTracking) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                // Passes the launch intent's data URI to the owner.
                this.wg.wg(intent.getData());
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("&t", "screenview");
            jykQDgW owner = this.wg;
            String screenName;
            if (this.wg.Ejo != null) {
                // Use the configured name for the activity class, falling back to the class name.
                com.google.android.gms.analytics.internal.y7 screenNames = this.wg.Ejo;
                String canonicalName = activity.getClass().getCanonicalName();
                screenName = (String)screenNames.wg.get(canonicalName);
                if (screenName == null) {
                    screenName = canonicalName;
                }
            } else {
                screenName = activity.getClass().getCanonicalName();
            }
            // The screen name is set on the owner, not placed in this hit map.
            owner.wg("&cd", screenName);
            // The map holds only "&t" here, so this check passes.
            if (TextUtils.isEmpty(map.get("&dr"))) {
                AP06.wg(activity);
                Intent launchIntent = activity.getIntent();
                String referrer = launchIntent == null ? null : launchIntent.getStringExtra("android.intent.extra.REFERRER_NAME");
                // An empty referrer counts as absent, so only a non-empty value becomes "&dr".
                if (TextUtils.isEmpty(referrer)) {
                    referrer = null;
                }
                if (!TextUtils.isEmpty(referrer)) {
                    map.put("&dr", referrer);
                }
            }
            this.wg.wg(map);
        }
    }
}
