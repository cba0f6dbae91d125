// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/** Synchronous message bus: send() delivers at once to every receiver registered under the name. */
public class Messenger {
    private static final HashMap<String, ArrayList<MessengerReceiver>> receivers = new HashMap<>();

    public static void register(String name, MessengerReceiver receiver) {
        ArrayList<MessengerReceiver> list = receivers.computeIfAbsent(name, k -> new ArrayList<>());
        if (!list.contains(receiver)) list.add(receiver);
    }

    public static void unregister(String name, MessengerReceiver receiver) {
        ArrayList<MessengerReceiver> list = receivers.get(name);
        if (list != null) list.remove(receiver);
    }

    public static void send(String name, Bundle data) {
        ArrayList<MessengerReceiver> list = receivers.get(name);
        if (list == null) return;
        // A copy, so receivers may register or unregister while receiving.
        for (MessengerReceiver receiver : new ArrayList<>(list)) receiver.receive(name, data);
    }
}
