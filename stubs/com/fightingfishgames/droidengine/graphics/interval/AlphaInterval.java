// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.interval;

/** Fades its node's alpha: direction 0 from 0 to 1, direction 1 from 1 to 0. */
public class AlphaInterval extends Interval {
    private final int direction;

    public AlphaInterval(String name, int direction, float duration) {
        super(name, duration);
        this.direction = direction;
    }

    @Override
    protected void apply(float t) {
        node.getColorState().getColor()[3] = direction == 0 ? t : 1 - t;
    }
}
