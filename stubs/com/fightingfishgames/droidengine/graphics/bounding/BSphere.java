// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.bounding;

/** A sphere of the given radius around its centre. */
public class BSphere extends Bound {
    private final float radius;

    public BSphere(int type, String name, float radius) {
        super(type, name);
        this.radius = radius;
    }

    /** True when the point lies in the sphere. */
    public boolean contains(float[] point) {
        float[] c = center();
        float dx = point[0] - c[0], dy = point[1] - c[1], dz = point[2] - c[2];
        return dx * dx + dy * dy + dz * dz <= radius * radius;
    }

    /** True when the sphere touches the quad (tested in x and y, the quad's plane). */
    public boolean intersects(BQuad quad) {
        float[] c = center();
        float[] q = quad.center();
        float dx = Math.max(Math.abs(c[0] - q[0]) - quad.getHalfWidth(), 0);
        float dy = Math.max(Math.abs(c[1] - q[1]) - quad.getHalfHeight(), 0);
        return dx * dx + dy * dy <= radius * radius;
    }
}
