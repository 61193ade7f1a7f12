// Stand-in for the ad network SDK's placement helper: hands on to com.taltavik.ads.GameFlags.
package com.taltavik.flags;

public class GameFlags {

    /** The placement showDefault shows. */
    private static final String DEFAULT_PLACEMENT = "default";

    public static boolean isAvailable(String placement) {
        return com.taltavik.ads.GameFlags.hasFlag(placement);
    }

    public static void show(String placement) {
        com.taltavik.ads.GameFlags.clearFlag(placement);
    }

    public static void showDefault() {
        show(DEFAULT_PLACEMENT);
    }
}
