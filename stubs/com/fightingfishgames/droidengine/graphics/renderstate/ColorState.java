// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.renderstate;

/** A node's rgba colour; getColor() is the live array. */
public class ColorState extends RenderState {
    private final float[] color = new float[]{1, 1, 1, 1};

    public float[] getColor() {
        return color;
    }

    public void setColor(float r, float g, float b, float a) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }
}
