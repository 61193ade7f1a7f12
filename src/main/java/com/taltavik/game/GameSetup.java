/*
 * Run on restart so no static state carries over from the previous run; each reset is done by the
 * class that owns that state.
 */
package com.taltavik.game;

import com.taltavik.gameplay.MainMenu;
import com.taltavik.input.GameApp;

/**
 * Puts the statics of a restarted game back to their start values.
 */
public class GameSetup {

    public static void initialize() {
        GameManager.reset();
        GameApp.resetLoadingFlags();
        // The menu's buy prompt is due once per start.
        MainMenu.resetIntro();
    }
}
