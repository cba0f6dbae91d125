// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.renderstate;

import com.fightingfishgames.droidengine.graphics.Texture;

/** A node's active texture; its environment mode is taken and ignored. */
public class TextureState extends RenderState {
    private Texture activeTexture;

    public Texture getActiveTexture() {
        return activeTexture;
    }

    public void setActiveTexture(Texture texture) {
        activeTexture = texture;
    }

    public void setEnvMode(int envMode) {
    }
}
