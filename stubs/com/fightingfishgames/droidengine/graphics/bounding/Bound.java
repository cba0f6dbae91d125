// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.bounding;

import com.fightingfishgames.droidengine.graphics.Node;

/** A bounding volume: a type, a local translation, and the node whose world position it sits at. */
public abstract class Bound {
    private int type;
    private final String name;
    protected float[] localTranslation = new float[3];
    private Node node;

    protected Bound(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float[] getLocalTranslation() {
        return localTranslation;
    }

    public void setLocalTranslation(float[] translation) {
        localTranslation = translation.clone();
    }

    public void setNode(Node node) {
        this.node = node;
    }

    /** The bound's centre in the world: its node's world position plus the local translation. */
    protected float[] center() {
        float[] p = node == null ? new float[3] : node.getWorldPosition();
        return new float[]{p[0] + localTranslation[0], p[1] + localTranslation[1], p[2] + localTranslation[2]};
    }
}
