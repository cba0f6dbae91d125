// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.interval;

/** Blends its node's colour (rgba) from colour A to colour B. */
public class SegmentColorInterval extends Interval {
    private final float[] colorA = new float[4];
    private final float[] colorB = new float[4];

    public SegmentColorInterval(String name, float duration) {
        super(name, duration);
    }

    public void setColorA(float r, float g, float b, float a) {
        colorA[0] = r;
        colorA[1] = g;
        colorA[2] = b;
        colorA[3] = a;
    }

    public void setColorB(float r, float g, float b, float a) {
        colorB[0] = r;
        colorB[1] = g;
        colorB[2] = b;
        colorB[3] = a;
    }

    @Override
    protected void apply(float t) {
        float[] color = node.getColorState().getColor();
        for (int i = 0; i < 4; i++) color[i] = mix(colorA[i], colorB[i], t);
    }
}
