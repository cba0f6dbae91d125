// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.core;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.fightingfishgames.droidengine.graphics.Camera;

import java.util.ArrayList;

/** Queues the game view's touches and sends them each frame as "Game-Inputs" (key "input"). */
public class InputTask extends Task implements View.OnTouchListener {
    private final ArrayList<GameInput> queue = new ArrayList<>();
    private boolean touchDisabled;

    public InputTask(View gameView) {
        gameView.setOnTouchListener(this);
    }

    public void disableTouchInput(boolean disable) {
        touchDisabled = disable;
        if (disable) queue.clear();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!touchDisabled) {
            queue.add(new GameInput(GameInput.TOUCH_SCREEN, event.getActionMasked(),
                    Camera.toWorld(event.getX(), event.getY(), view.getWidth(), view.getHeight())));
        }
        return true;
    }

    @Override
    public void execute() {
        if (queue.isEmpty()) return;
        Bundle data = new Bundle();
        data.putSerializable("input", new ArrayList<>(queue));
        queue.clear();
        Messenger.send("Game-Inputs", data);
    }
}
