// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.primitive;

/** A textured full-screen background layer. */
public class Parallax extends Geometry {
    public Parallax(String name, int textureId, int layer) {
        super(name, textureId);
    }
}
