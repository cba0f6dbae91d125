// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.utility;

/** Frames (cells of a texture sheet) shown at a rate, for a Sprite. */
public class Animation {
    private final String name;
    private final int textureId;
    private final int[] frames;
    private final int fps;
    private int currentFrame;

    public Animation(String name, int textureId, int sheetWidth, int sheetHeight, int frameWidth, int frameHeight,
                     int[] frames, int fps) {
        this.name = name;
        this.textureId = textureId;
        this.frames = frames;
        this.fps = fps;
    }

    public String getName() {
        return name;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getFrameCount() {
        return frames.length;
    }

    public int getFps() {
        return fps;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame) {
        currentFrame = frame;
    }
}
