// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.utility;

public class Vector3D {
    private final float[] xyz;

    public Vector3D(float value) {
        xyz = new float[]{value, value, value};
    }

    public void setXYZ(float x, float y, float z) {
        xyz[0] = x;
        xyz[1] = y;
        xyz[2] = z;
    }

    public float[] getXYZ() {
        return xyz;
    }

    /** Scales to unit length; a zero vector stays zero. */
    public void normalize() {
        float length = (float) Math.sqrt(xyz[0] * xyz[0] + xyz[1] * xyz[1] + xyz[2] * xyz[2]);
        if (length == 0) return;
        xyz[0] /= length;
        xyz[1] /= length;
        xyz[2] /= length;
    }
}
