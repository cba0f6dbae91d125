// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics;

import java.util.HashMap;

/** Keeps one texture a drawable id while loaded; a deleted one is loaded anew when set again. */
public class TextureManager {
    private static final HashMap<Integer, Texture> textures = new HashMap<>();

    static Texture load(int id) {
        return textures.computeIfAbsent(id, Texture::new);
    }

    public static void deleteTexture(Texture texture) {
        if (texture == null) return;
        texture.deleted = true;
        textures.remove(texture.getName());
    }

    static void clear() {
        for (Texture texture : textures.values()) texture.deleted = true;
        textures.clear();
    }
}
