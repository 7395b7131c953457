/*
 * Public marker interface that declares no methods for implementers.
 */
package com.google.android.gms.tagmanager;

public interface CNCwojaJ {
}
