// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.primitive;

/** A triangle (vertex data x, y, z of its three corners). */
public class Triangle extends Geometry {
    private final float[] vertices = new float[9];

    public Triangle(String name) {
        super(name, 0);
    }

    public void setVertexData(float[] data) {
        System.arraycopy(data, 0, vertices, 0, 9);
    }
}
