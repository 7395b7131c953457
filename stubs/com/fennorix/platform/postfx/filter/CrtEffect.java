/*
 * Stand-in for the GL post-processing renderer, which this repository does not hold: it keeps
 * the values it is given and draws nothing.
 */
package com.fennorix.platform.postfx.filter;

import com.fennorix.platform.postfx.config.ColorMode;
import com.fennorix.platform.postfx.config.EffectRange;

public final class CrtEffect {
    private final int width;
    private final int height;
    private final ColorMode mode;
    private final int effects;
    private final EffectRange range = new EffectRange();
    private float time;

    public CrtEffect(int width, int height, ColorMode mode, int effects) {
        this.width = width;
        this.height = height;
        this.mode = mode;
        this.effects = effects;
    }

    public EffectRange getRange() {
        return this.range;
    }

    public void update(float delta) {
        this.time += delta;
    }
}
