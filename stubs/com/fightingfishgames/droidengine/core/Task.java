// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.core;

/** Work that the frame loop runs at the start of every frame. */
public abstract class Task {
    public abstract void execute();
}
