// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.interval;

/** Moves its node in a straight line from where it is when played to the target point. */
public class PosLinearInterval extends Interval {
    private final float[] target;
    private float[] from;

    public PosLinearInterval(String name, float[] target, float duration) {
        super(name, duration);
        this.target = target;
    }

    @Override
    protected void start() {
        from = node.getSelfPosition().clone();
    }

    @Override
    protected void apply(float t) {
        node.setPosition(mix(from[0], target[0], t), mix(from[1], target[1], t), mix(from[2], target[2], t));
    }
}
