// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.utility;

import android.os.SystemClock;

/** Counts the uptime that passes between its updates against a time to live. */
public class Timer {
    private final String name;
    private long timeToLive;
    private long lastUpdate;
    private float currentTime;
    private float dt;

    Timer(String name, long timeToLive) {
        this.name = name;
        this.timeToLive = timeToLive;
        reset();
    }

    /** Adds the time since the last update or reset; true once the time to live is reached, then counts from zero. */
    public boolean updateTimer() {
        long now = SystemClock.uptimeMillis();
        dt = now - lastUpdate;
        lastUpdate = now;
        currentTime += dt;
        if (currentTime < timeToLive) return false;
        currentTime = 0;
        return true;
    }

    public void reset() {
        lastUpdate = SystemClock.uptimeMillis();
        currentTime = 0;
    }

    public float getDT() {
        return dt;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public long getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
    }
}
