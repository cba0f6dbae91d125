// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.interval;

import com.fightingfishgames.droidengine.graphics.Node;

/**
 * A timed change of its node, advanced by the scene graph with each frame's ms: play() runs it
 * once, loop() until stop(). getState() is STOPPED (3) when new, finished or stopped.
 */
public abstract class Interval {
    public static final int PLAYING = 1;
    public static final int LOOPING = 2;
    public static final int STOPPED = 3;

    private final String name;
    private final float duration;
    private float elapsed;
    private int state = STOPPED;
    protected Node node;

    protected Interval(String name, float duration) {
        this.name = name;
        this.duration = duration;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public int getState() {
        return state;
    }

    public void play() {
        begin(PLAYING);
    }

    public void loop() {
        begin(LOOPING);
    }

    public void stop() {
        state = STOPPED;
    }

    private void begin(int state) {
        this.state = state;
        elapsed = 0;
        start();
        apply(0);
    }

    public void update(float dt) {
        if (state == STOPPED) return;
        elapsed += dt;
        if (elapsed < duration) {
            apply(elapsed / duration);
        } else if (state == LOOPING) {
            elapsed %= duration;
            apply(elapsed / duration);
        } else {
            apply(1);
            state = STOPPED;
        }
    }

    /** Takes what the change starts from, when played. */
    protected void start() {
    }

    /** Sets the node as it stands at fraction t (0 to 1) of the duration. */
    protected abstract void apply(float t);

    protected static float mix(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
