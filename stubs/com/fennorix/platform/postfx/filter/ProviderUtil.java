/*
 * Stand-in for the GL post-processing renderer, which this repository does not hold: it keeps
 * the values it is given and draws nothing.
 */
package com.fennorix.platform.postfx.filter;

public final class ProviderUtil {
    private float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
