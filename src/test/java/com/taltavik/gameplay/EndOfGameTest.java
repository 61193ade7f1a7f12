/*
 * Unlocks every level up to 54 and picks the last one from level select. It then checks that
 * finishing that level shows state 208 and that key 66 returns to the main menu.
 */
package com.taltavik.gameplay;

import com.taltavik.game.GameManager;
import com.taltavik.game.Point2D;
import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import static com.taltavik.gameplay.StoryLevelTest.*;
import static org.junit.jupiter.api.Assertions.*;

class EndOfGameTest {

	@Test
	void finishingTheLastLevelShowsTheEndThenTheMenu() throws InterruptedException {
		HeadlessGame game = LevelSelectScreenTest.menuWithUnlocked(54);
		LevelSelectScreen select = LevelSelectScreenTest.openLevelSelect(game);
		LevelSelectScreenTest.hold(game, 760, 456, 400);
		Point2D last = select.blockPositions[54];
		// Adding 10 taps inside the block rather than on its corner.
		game.click((int) last.x + 10, (int) last.y + 10);
		startRun(game);
		assertEquals(54, GameManager.loadCount);
		skipTo(440);
		game.step(200);
		assertEquals(208, GameplayView.gameState, "the end picture");
		game.key(66);
		assertTrue(HeadlessGame.screen() instanceof MainMenu);
	}
}
