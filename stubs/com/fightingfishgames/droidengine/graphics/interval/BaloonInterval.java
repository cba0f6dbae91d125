// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.interval;

/**
 * Pulses its node's scale on the chosen axes: the given number of pulses down to minScale and
 * back within the duration, ending at scale 1.
 */
public class BaloonInterval extends Interval {
    private final float minScale;
    private final float pulses;
    private final boolean x, y, z;

    public BaloonInterval(String name, float minScale, float pulses, boolean x, boolean y, boolean z,
                          float duration) {
        super(name, duration);
        this.minScale = minScale;
        this.pulses = pulses;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    protected void apply(float t) {
        float s = 1 - (1 - minScale) * (float) Math.abs(Math.sin(Math.PI * pulses * t));
        float[] scale = node.getScale();
        if (x) scale[0] = s;
        if (y) scale[1] = s;
        if (z) scale[2] = s;
    }
}
