/*
 * The one link between an interstitial closing and view creation: it builds the pending view only
 * when no canvas exists, so a view already built is never replaced.
 */
package com.taltavik.game;

import com.taltavik.gameplay.GameController;

/**
 * Builds the view that GameController.switchView left pending while an interstitial showed.
 */
public class ViewRegistry {

    /**
     * Called when an interstitial closes. When the switch left no canvas, the view viewId is built
     * now; -1 means no switch has happened yet.
     */
    public static void releaseView(int viewId) {
        if (GameManager.currentCanvas == null && viewId >= 0) {
            GameController.createView(viewId);
        }
    }
}
