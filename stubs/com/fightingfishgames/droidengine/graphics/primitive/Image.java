// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.primitive;

/** A textured rectangle of the given width and height. */
public class Image extends Geometry {
    public Image(String name, int textureId, float width, float height) {
        super(name, textureId);
    }
}
