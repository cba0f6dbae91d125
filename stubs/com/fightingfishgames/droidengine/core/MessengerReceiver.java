// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.core;

import android.os.Bundle;

/** Receives the messages it registered for with {@link Messenger}. */
public interface MessengerReceiver {
    void receive(String message, Bundle data);
}
