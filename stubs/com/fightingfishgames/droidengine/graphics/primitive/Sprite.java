// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.primitive;

import com.fightingfishgames.droidengine.utility.Animation;

/**
 * A textured square that shows the frames of one of its animations at a time: play runs forward
 * to the last frame, playReverse back to the first, cycle runs the whole animation cycleMax times.
 */
public class Sprite extends Geometry {
    private static final int STOPPED = 0, FORWARD = 1, REVERSE = 2, CYCLE = 3;

    private final Animation[] animations;
    private Animation current;
    private int mode = STOPPED;
    private int cycleMax = 1;
    private int cycles;
    private float frameTime;

    public Sprite(String name, Animation[] animations, int frameRate, float size) {
        super(name, animations[0].getTextureId());
        this.animations = animations;
        current = animations[0];
    }

    /** Switches to the named animation; an unknown name keeps the current one. */
    public void selectAnimation(String name) {
        for (Animation animation : animations) {
            if (animation.getName().equals(name)) {
                current = animation;
                textureId = animation.getTextureId();
            }
        }
    }

    public Animation getCurrentAnimation() {
        return current;
    }

    public void play(int frame) {
        start(FORWARD, frame);
    }

    public void playReverse(int frame) {
        start(REVERSE, frame);
    }

    public void setCycleMax(int cycleMax) {
        this.cycleMax = cycleMax;
    }

    public void cycle() {
        cycles = 0;
        start(CYCLE, 0);
    }

    public void stop() {
        mode = STOPPED;
    }

    private void start(int mode, int frame) {
        this.mode = mode;
        current.setCurrentFrame(frame);
        frameTime = 0;
    }

    @Override
    public void update(float dt) {
        if (mode == STOPPED) return;
        frameTime += dt;
        float perFrame = 1000f / current.getFps();
        while (mode != STOPPED && frameTime >= perFrame) {
            frameTime -= perFrame;
            int frame = current.getCurrentFrame() + (mode == REVERSE ? -1 : 1);
            if (frame < 0 || (frame >= current.getFrameCount() && mode == FORWARD)) {
                mode = STOPPED;
            } else if (frame >= current.getFrameCount()) {
                current.setCurrentFrame(0);
                if (++cycles >= cycleMax) mode = STOPPED;
            } else {
                current.setCurrentFrame(frame);
            }
        }
    }
}
