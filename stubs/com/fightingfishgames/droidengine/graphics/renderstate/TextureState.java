// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.renderstate;

import com.fightingfishgames.droidengine.graphics.Texture;

/** A node's active texture and its environment mode. */
public class TextureState extends RenderState {
    private Texture activeTexture;
    private int envMode;

    public Texture getActiveTexture() {
        return activeTexture;
    }

    public void setActiveTexture(Texture texture) {
        activeTexture = texture;
    }

    public void setEnvMode(int envMode) {
        this.envMode = envMode;
    }
}
