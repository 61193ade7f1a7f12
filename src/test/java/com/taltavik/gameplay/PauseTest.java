/*
 * Starts a run on story level 1 and checks the pause menu. Back or a click in the top-right pause
 * area opens it (state 202) and freezes the map scroll; its buttons resume, toggle sound, restart
 * from offset 0 with the spawn animation, and quit to the menu. Key 131 (F1) pauses as well.
 */
package com.taltavik.gameplay;

import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import static com.taltavik.gameplay.StoryLevelTest.*;
import static org.junit.jupiter.api.Assertions.*;

class PauseTest {

	@Test
	void backOrThePauseAreaOpensTheMenuAndItsButtonsWork() throws InterruptedException {
		HeadlessGame game = levelOne();
		startRun(game);
		game.step(10);

		game.key(67);
		assertEquals(202, GameplayView.gameState, "back pauses");
		// The map offset taken while paused must stay the same for ten steps.
		int offset = GameplayView.tileMap.offsetX;
		game.step(10);
		assertEquals(offset, GameplayView.tileMap.offsetX, "nothing moves");
		game.key(66);
		assertEquals(201, GameplayView.gameState, "Enter on the focused resume");
		game.step(5);
		assertTrue(GameplayView.tileMap.offsetX > offset);

		game.click(780, 20);
		assertEquals(202, GameplayView.gameState, "the pause area pauses");
		game.click(144, 216);
		assertFalse(MainMenu.soundEnabled, "sound off");
		game.click(144, 216);
		assertTrue(MainMenu.soundEnabled, "sound on");
		game.click(400, 182);
		assertEquals(201, GameplayView.gameState, "resume");

		game.click(780, 20);
		game.click(400, 240);
		assertEquals(201, GameplayView.gameState, "restart");
		assertEquals(0, GameplayView.tileMap.offsetX);
		assertEquals(0, player().animation.currentAnimation, "spawns again");

		game.key(131);
		game.step(1);
		game.click(400, 298);
		assertTrue(HeadlessGame.screen() instanceof MainMenu, "quit");
	}
}
