// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.bounding;

/** A segment from its local translation (point A) to point B. */
public class BSegment extends Bound {
    private float[] pointB = new float[3];

    public BSegment(int type, String name, float x, float y, float z) {
        super(type, name);
        localTranslation = new float[]{x, y, z};
    }

    public float[] getPointB() {
        return pointB;
    }

    public void setPointB(float[] point) {
        pointB = point.clone();
    }
}
