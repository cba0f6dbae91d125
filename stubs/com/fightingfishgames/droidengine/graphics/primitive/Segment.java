// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.primitive;

/** A line from point A to point B (vertex data x, y, z of A then of B). */
public class Segment extends Geometry {
    private final float[] vertices = new float[6];

    public Segment(String name, float[] pointA, float[] pointB) {
        super(name, 0);
        System.arraycopy(pointA, 0, vertices, 0, 3);
        System.arraycopy(pointB, 0, vertices, 3, 3);
    }

    public void setVertexData(float[] data) {
        System.arraycopy(data, 0, vertices, 0, 6);
    }

    public float[] getVertexData() {
        return vertices;
    }

    public void setLineWidth(float width) {
    }
}
