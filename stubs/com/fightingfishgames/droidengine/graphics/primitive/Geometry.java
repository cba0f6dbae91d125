// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.primitive;

/** Base of the drawable shapes; a textured one names its drawable id (0 for none). Nothing is drawn. */
public abstract class Geometry {
    private final String name;
    protected int textureId;

    protected Geometry(String name, int textureId) {
        this.name = name;
        this.textureId = textureId;
    }

    public int getTextureId() {
        return textureId;
    }

    /** Advances any animation by dt ms; a still shape has none. */
    public void update(float dt) {
    }
}
