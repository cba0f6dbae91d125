// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.primitive;

/** A triangle; its vertex data is taken and ignored: nothing is drawn. */
public class Triangle extends Geometry {
    public Triangle(String name) {
        super(name, 0);
    }

    public void setVertexData(float[] data) {
    }
}
