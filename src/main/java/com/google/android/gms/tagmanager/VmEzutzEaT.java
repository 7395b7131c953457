/*
 * Package-private interface whose single method wg() returns a pq.
 */
package com.google.android.gms.tagmanager;

interface VmEzutzEaT {
  pq wg();
}
