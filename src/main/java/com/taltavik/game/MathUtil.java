/*
 * Static helpers with no state: growing arrays by copying, linear search, Euclidean distance,
 * linear interpolation and degree-based angles for the y-down screen.
 */
package com.taltavik.game;

import com.taltavik.gameplay.FastMath;
import com.taltavik.input.GameImage;
import com.taltavik.input.ResourceLoader;

/**
 * Array, distance and angle helpers. Angles are in degrees; the angle helpers hand on to
 * gameplay's FastMath.
 */
public class MathUtil {

    /** A copy of array with extra empty slots at the end. */
    public static ResourceLoader[][] grow(ResourceLoader[][] array, int extra) {
        // Copies only the outer array: the inner arrays are shared with the original, and the new
        // slots are null.
        ResourceLoader[][] grown = new ResourceLoader[array.length + extra][];
        System.arraycopy(array, 0, grown, 0, array.length);
        return grown;
    }

    /** A copy of array with extra zeros at the end. */
    public static int[] growInts(int[] array, int extra) {
        int[] grown = new int[array.length + extra];
        System.arraycopy(array, 0, grown, 0, array.length);
        return grown;
    }

    public static boolean contains(int[] array, int value) {
        // Linear scan; an empty array gives false.
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return true;
            }
        }
        return false;
    }

    public static float distance(Point2D a, Point2D b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** One image as a one-frame animation, for Animation2.setFrames. */
    public static GameImage[] imageToFrames(GameImage image) {
        return new GameImage[] { image };
    }

    /** from at t 0, to at t 1. */
    public static float lerp(float from, float to, float t) {
        // t is not clamped: from 0 to 10 with t = 2 gives 20.
        return from + (to - from) * t;
    }

    /** The same angle in [0, 360). */
    public static float normalizeAngle(float angle) {
        return FastMath.normalizeDegrees(angle);
    }

    /**
     * Direction from (x1, y1) to (x2, y2) as seen on the y-down screen, in [0, 360): 0 is right,
     * 90 straight up, 180 left and 270 down.
     */
    public static float angleBetween(float x1, float y1, float x2, float y2) {
        // y1 - y2 flips the y-down axis so up is positive: from (0, 0) to (0, -10), atan2(10, 0)
        // is 90, straight up; from (0, 0) to (10, 10), atan2(-10, 10) is -45, normalized to 315,
        // down and to the right.
        return FastMath.normalizeDegrees((float) Math.toDegrees(Math.atan2(y1 - y2, x2 - x1)));
    }

    public static float sinDegrees(float angle) {
        // Takes degrees, unlike Math.sin.
        return FastMath.sin(angle);
    }
}
