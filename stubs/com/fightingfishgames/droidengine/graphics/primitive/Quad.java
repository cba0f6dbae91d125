// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.primitive;

/** A unit square. */
public class Quad extends Geometry {
    public Quad(String name) {
        super(name, 0);
    }
}
