// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.fightingfishgames.droidengine.graphics.Camera;
import com.fightingfishgames.droidengine.graphics.SceneGraph;

/**
 * The frame loop, about one frame every 16 ms on the main thread: the tasks run, then the current
 * state; a returned id other than its own switches states (exitState, then enterState); then the
 * camera and the scene graph advance by the frame's time. states[i] must have the id i.
 */
public class GameLoop implements Runnable {
    public static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GameState[] states;
    private final Task[] tasks;
    private GameState current;
    private long lastFrame;
    private boolean running;

    public GameLoop(GameState[] states, Task... tasks) {
        this.states = states;
        this.tasks = tasks;
    }

    public void start(int stateId) {
        current = states[stateId];
        current.enterState();
        resume();
    }

    public void resume() {
        if (running || current == null) return;
        running = true;
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(this, FRAME_MS);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(this);
    }

    /** Pauses the loop and exits the running state for good. */
    public void stop() {
        pause();
        current.exitState();
    }

    public GameState getCurrentState() {
        return current;
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        float dt = now - lastFrame;
        lastFrame = now;
        for (Task task : tasks) task.execute();
        int next = current.updateState();
        if (next != current.getStateId()) {
            current.exitState();
            current = states[next];
            current.enterState();
        }
        Camera.update();
        SceneGraph.update(dt);
        if (running) handler.postDelayed(this, FRAME_MS);
    }
}
