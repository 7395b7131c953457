/*
 * Package-private interface whose single method wg() returns a U5nzHMfx.
 */
package com.google.android.gms.tagmanager;

interface WGoQkapQ0 {
  U5nzHMfx wg();
}
