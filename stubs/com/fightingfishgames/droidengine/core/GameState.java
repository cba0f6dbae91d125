// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.core;

import android.os.Bundle;

import java.util.HashMap;

/** One state of the frame loop, with the transitions (event to state id) it registers. */
public abstract class GameState implements MessengerReceiver {
    private final int stateId;
    private final HashMap<Integer, Integer> transitions = new HashMap<>();

    public GameState(int stateId) {
        this.stateId = stateId;
    }

    public int getStateId() {
        return stateId;
    }

    public void addTransition(int event, int state) {
        transitions.put(event, state);
    }

    /** The state mapped to the event, or this state's own id. */
    public int onState(int event) {
        Integer state = transitions.get(event);
        return state == null ? stateId : state;
    }

    public abstract void enterState();

    /** Runs once a frame; returns the id of the state to run next. */
    public abstract int updateState();

    public abstract void exitState();

    public abstract void clearState();

    @Override
    public void receive(String message, Bundle data) {
    }
}
