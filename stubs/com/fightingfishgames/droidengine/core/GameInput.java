// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.core;

import java.io.Serializable;

/** One input event: its source (1 for the touch screen), its MotionEvent action and its world point. */
public class GameInput implements Serializable {
    public static final int TOUCH_SCREEN = 1;

    private final int source;
    private final int action;
    private final float[] point;

    public GameInput(int source, int action, float[] point) {
        this.source = source;
        this.action = action;
        this.point = point;
    }

    public int getSource() {
        return source;
    }

    public int getAction() {
        return action;
    }

    public float[] getPoint() {
        return point;
    }
}
