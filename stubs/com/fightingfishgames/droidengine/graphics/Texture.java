// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics;

/** A loaded texture, named by its drawable id; nothing is uploaded anywhere. */
public class Texture {
    private final int name;
    boolean deleted;

    Texture(int name) {
        this.name = name;
    }

    public int getName() {
        return name;
    }
}
