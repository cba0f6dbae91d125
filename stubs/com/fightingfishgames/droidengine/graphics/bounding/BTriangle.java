// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.bounding;

/** A triangle of three points, placed at its node's world position. */
public class BTriangle extends Bound {
    private final float[][] points = new float[3][];

    public BTriangle(int type, String name, float[] p0, float[] p1, float[] p2) {
        super(type, name);
        setP0P1P2(p0, p1, p2);
    }

    public void setP0P1P2(float[] p0, float[] p1, float[] p2) {
        points[0] = p0.clone();
        points[1] = p1.clone();
        points[2] = p2.clone();
    }

    /** True when the point lies in the triangle or on its edges (tested in x and y). */
    public boolean contains(float[] point) {
        float[] c = center();
        float x = point[0] - c[0], y = point[1] - c[1];
        float d0 = side(points[0], points[1], x, y);
        float d1 = side(points[1], points[2], x, y);
        float d2 = side(points[2], points[0], x, y);
        boolean negative = d0 < 0 || d1 < 0 || d2 < 0;
        boolean positive = d0 > 0 || d1 > 0 || d2 > 0;
        return !(negative && positive);
    }

    private static float side(float[] a, float[] b, float x, float y) {
        return (b[0] - a[0]) * (y - a[1]) - (b[1] - a[1]) * (x - a[0]);
    }
}
