// Stand-in for the ad network SDK's interstitial placements. setFlag readies a placement; clearFlag
// shows a ready one, which on the desktop closes at once: the listener hears pauseGame and then
// resumeGame.
package com.taltavik.ads;

import com.taltavik.riextensions.admanager.AdManagerListener;

import java.util.HashSet;

public class GameFlags {

    private static final HashSet<String> ready = new HashSet<String>();
    private static AdManagerListener listener;

    public static void setListener(AdManagerListener adListener) {
        listener = adListener;
    }

    public static void setFlag(String placement) {
        ready.add(placement);
    }

    public static boolean hasFlag(String placement) {
        return ready.contains(placement);
    }

    /**
     * Shows the placement if it is ready; it is used up.
     */
    public static void clearFlag(String placement) {
        if (ready.remove(placement)) {
            listener.pauseGame();
            listener.resumeGame();
        }
    }

    public static void clearFlags() {
        ready.clear();
    }
}
