/*
 * Runs story level 1 to its end through StoryLevelTest's helpers and checks the level-complete
 * screen: restart starts over at offset 0, quit returns to the menu and frees the level's
 * textures, and finishing level 2 saves 3 as the unlocked count. A new game started with the saved
 * settings then opens level 3 but not level 4.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.Texture;
import com.taltavik.game.GameManager;
import com.taltavik.input.Analytics;
import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import static com.taltavik.gameplay.StoryLevelTest.*;
import static org.junit.jupiter.api.Assertions.*;

class LevelCompleteTest {

	@Test
	void levelCompleteRestartQuitAndUnlockSaving() throws InterruptedException {
		HeadlessGame game = levelOne();
		startRun(game);
		// Scrolling to column 440 and running 200 steps brings the run to its level-complete
		// screen.
		skipTo(440);
		game.step(200);
		game.click(400, 240);
		assertEquals(201, GameplayView.gameState, "restart");
		assertEquals(0, GameplayView.tileMap.offsetX);
		await(game, 0);
		skipTo(440);
		game.step(200);
		Texture coins = Assets.coinFrames[0].texture;
		game.click(400, 312);
		assertTrue(HeadlessGame.screen() instanceof MainMenu, "quit");
		// A disposed texture reports handle 0, so the coin texture saved before quitting must be
		// freed.
		assertEquals(0, coins.getTextureObjectHandle(), "the level's textures are disposed");

		// Level 2 from the level select, finished, unlocks level 3 (a new view, so a new record).
		game.step(1);
		pickLevel(game, 50, 214);
		startRun(game);
		skipTo(440);
		game.step(200);
		assertEquals(209, GameplayView.gameState, "level 2 asks to use a checkpoint");
		// Key 31 answers the checkpoint prompt so the run can finish.
		game.key(31);
		game.step(200);
		assertEquals("3", Analytics.get("unlockedLevels", null));

		// A restarted game's level select opens level 3 and no further.
		game = HeadlessGame.start(true);
		// As in menuWithUnlocked: view 301 then Enter brings the new game to the menu.
		GameController.switchView(301);
		game.key(66);
		game.step(1);
		pickLevel(game, 167, 106);
		assertTrue(HeadlessGame.screen() instanceof LevelSelectScreen, "level 4 stays locked");
		game.click(50, 322);
		assertTrue(HeadlessGame.screen() instanceof GameplayView);
		assertEquals(3, GameManager.loadCount);
	}
}
