// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.bounding;

/** A rectangle in the x-y plane reaching the given half width and half height from its centre. */
public class BQuad extends Bound {
    private final float halfWidth;
    private final float halfHeight;

    public BQuad(int type, String name, float halfWidth, float halfHeight) {
        super(type, name);
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
    }

    public float getHalfWidth() {
        return halfWidth;
    }

    public float getHalfHeight() {
        return halfHeight;
    }
}
