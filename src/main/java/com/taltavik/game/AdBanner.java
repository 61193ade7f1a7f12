/*
 * Static hooks for a banner ad. initialize only asks AdManager to load the ad named "banner";
 * show, update and paint do nothing, so callers can invoke them every frame.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.riextensions.admanager.AdManager;

/**
 * The banner ad over the ad stand-in. The stand-in delivers no banner, so nothing is drawn and no
 * screen area belongs to the banner.
 */
public class AdBanner {

    public static void initialize() {
        AdManager.loadAd("banner");
    }

    public static void show() {
    }

    public static void update() {
    }

    public static void paint(PolygonSpriteBatch batch) {
    }

    /**
     * Whether (x, y) falls on the banner; never, as there is none.
     */
    public static boolean isPointInside(int x, int y) {
        return false;
    }
}
