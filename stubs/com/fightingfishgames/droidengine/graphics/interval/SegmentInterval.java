// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.interval;

import com.fightingfishgames.droidengine.graphics.primitive.Segment;

/** Grows its node's segment from point A until it reaches point B. */
public class SegmentInterval extends Interval {
    private final float[] pointA = new float[3];
    private final float[] pointB = new float[3];

    public SegmentInterval(String name, float duration) {
        super(name, duration);
    }

    public void setIntervalPointA(float x, float y, float z) {
        pointA[0] = x;
        pointA[1] = y;
        pointA[2] = z;
    }

    public void setIntervalPointB(float x, float y, float z) {
        pointB[0] = x;
        pointB[1] = y;
        pointB[2] = z;
    }

    @Override
    protected void apply(float t) {
        float[] vertices = ((Segment) node.getGeom()).getVertexData();
        for (int i = 0; i < 3; i++) vertices[3 + i] = mix(pointA[i], pointB[i], t);
    }
}
