/*
 * Checks that running through the level's own flag saves a checkpoint, and that falling into the
 * next gap restarts the run at that flag, on the floor and running.
 */
package com.taltavik.gameplay;

import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import static com.taltavik.gameplay.StoryLevelTest.*;
import static org.junit.jupiter.api.Assertions.*;

class CheckpointTest {

	@Test
	void theMapFlagSavesAndADeathRestartsThere() throws InterruptedException {
		HeadlessGame game = levelOne();
		startRun(game);
		// The flag of column 240 stands under a ceiling opening; the floor gap of column 258 follows.
		skipTo(225);
		while (GameplayView.checkpointX == 0) game.step(1);
		// checkpointX is stored negated, so this is the map offset at the flag.
		int saved = -GameplayView.checkpointX;
		assertEquals(GameplayView.tileMap.offsetX, saved, 8);
		while (player().animation.currentAnimation != 3) game.step(1);
		assertTrue(GameplayView.tileMap.offsetX > saved + 400, "fell in the gap");
		await(game, 3);
		assertEquals(201, GameplayView.gameState);
		assertEquals(saved, GameplayView.tileMap.offsetX, "back at the flag");
		await(game, 0);
		game.step(40);
		Player p = player();
		assertTrue(Player.onPlatform && p.positionY > 300 && p.animation.currentAnimation == 1, "dropped to the floor, runs");
	}
}
