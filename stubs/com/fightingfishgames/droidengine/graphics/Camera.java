// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics;

/**
 * The camera keeps the very position array it is given and moves it in place: with movement type
 * 1 it climbs along y by the set speed every frame while running. The screen's height shows
 * VIEW_HEIGHT world units centred on it.
 */
public class Camera {
    public static final float VIEW_HEIGHT = 25;

    private static float[] position = new float[]{0, 0, 40};
    private static int movementType;
    private static float speed;
    private static boolean running;

    public static void setPosition(float[] newPosition) {
        position = newPosition;
    }

    public static float[] getPosition() {
        return position;
    }

    /** Sets the camera up anew: it stands still until played. */
    public static void setCamera(int newProjection, int newMode) {
        running = false;
    }

    public static void setMovementType(int type, float newSpeed) {
        movementType = type;
        speed = newSpeed;
    }

    public static boolean isRunning() {
        return running;
    }

    public static void play() {
        running = true;
    }

    public static void pause() {
        running = false;
    }

    public static void moveOut(float distance) {
        position[2] += distance;
    }

    /** Called by the frame loop once a frame. */
    public static void update() {
        if (running && movementType == 1) position[1] += speed;
    }

    /** The world point (z 0) under a point of a view of the given size. */
    public static float[] toWorld(float x, float y, int width, int height) {
        float unit = VIEW_HEIGHT / height;
        return new float[]{position[0] + (x - width / 2f) * unit, position[1] + (height / 2f - y) * unit, 0};
    }

    /** True when the world y lies on the screen. */
    static boolean isInView(float y) {
        return Math.abs(y - position[1]) <= VIEW_HEIGHT / 2;
    }
}
