/*
 * A visibility flag that starts false and a paint hook that draws nothing.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * The popup ad drawn over the screen. The ad stand-in has no popup, so it stays hidden.
 */
public class PopupOverlay {

    public static boolean visible = false;

    public static void paint(PolygonSpriteBatch batch) {
    }
}
