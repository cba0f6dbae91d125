// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics;

/** A loaded texture, named by its drawable id; nothing is uploaded anywhere. */
public class Texture {
    private final int name;
    private final int[] properties = new int[4];
    boolean deleted;

    Texture(int name) {
        this.name = name;
    }

    public int getName() {
        return name;
    }

    void setProperties(int wrapS, int wrapT, int minFilter, int magFilter) {
        properties[0] = wrapS;
        properties[1] = wrapT;
        properties[2] = minFilter;
        properties[3] = magFilter;
    }
}
