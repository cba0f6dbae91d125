// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.utility;

/** Facts of the device, set by the activity at start. */
public class DeviceConfiguration {
    public static int densityDPI;
}
