// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.utility;

/** Makes timers; names may repeat, each call gives a new timer. */
public class TimerManager {
    public static Timer createTimer(String name, long timeToLive) {
        return new Timer(name, timeToLive);
    }
}
