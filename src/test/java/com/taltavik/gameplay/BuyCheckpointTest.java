/*
 * Plays level one headlessly and follows the checkpoint count from the five free ones down to
 * zero. Along the way it places checkpoints by key 31 and by the icon, restarts after deaths both
 * right way up and upside down, and reaches the buy dialog when none are left. A declined or
 * unpaid purchase leaves the count at zero; a paid one raises it to GameController.pendingCount
 * and records that in Analytics.
 */
package com.taltavik.gameplay;

import com.taltavik.billing.IapService;
import com.taltavik.game.ObjectManager;
import com.taltavik.input.Analytics;
import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import static com.taltavik.gameplay.StoryLevelTest.*;
import static org.junit.jupiter.api.Assertions.*;

class BuyCheckpointTest {

	/** Runs until the runner dies and is back, waiting out the death. */
	static void die(HeadlessGame game) throws InterruptedException {
		while (player().animation.currentAnimation != 3) game.step(1);
		// Animation 3 is the death; await then waits it out as StoryLevelTest defines.
		await(game, 3);
	}

	@Test
	void checkpointsArePlacedSpentAndBought() throws InterruptedException {
		HeadlessGame game = levelOne();
		startRun(game);
		assertEquals(5, GameController.checkpointCount, "the menu's free checkpoints");
		game.step(40);

		game.key(31);
		int bought = GameplayView.tileMap.offsetX;
		assertTrue(ObjectManager.objects.lastElement() instanceof Checkpoint, "a flag at the runner");
		assertEquals(4, GameController.checkpointCount);
		assertEquals("4", Analytics.get("checkpointCount", null));
		game.click(20, 20);
		assertEquals(3, GameController.checkpointCount, "the icon places one too");
		game.step(1);

		// Into the gap of column 50; back at the checkpoint, on the floor, running.
		die(game);
		// The restart puts the map within 8 pixels of the offset where the flag was placed.
		assertEquals(bought, GameplayView.tileMap.offsetX, 8);
		await(game, 0);
		game.step(20);
		Player p = player();
		assertTrue(Player.onPlatform && p.positionY > 300 && p.animation.currentAnimation == 1);

		// Upside down: the flag hangs at the runner, and a death (out through the ceiling opening
		// of column 70) brings the runner back upside down.
		game.key(66);
		game.step(20);
		game.key(31);
		game.step(1);
		bought = GameplayView.tileMap.offsetX;
		// checkpointX holds the negated map offset of the flag.
		assertEquals(-bought, GameplayView.checkpointX, 8);
		die(game);
		assertEquals(bought, GameplayView.tileMap.offsetX, 8);
		await(game, 0);
		game.step(5);
		assertTrue(Player.onPlatform && p.velocityY < 0 && p.positionY < 120, "back on the ceiling");

		// None left: the buy dialog freezes play; unpaid or no, the count stays and play resumes.
		game.key(31);
		game.key(31);
		assertEquals(0, GameController.checkpointCount);
		game.key(31);
		// With the count at 0, a further key 31 opens dialog 2004 instead of placing a flag.
		assertEquals(2004, game.dialogId);
		int offset = GameplayView.tileMap.offsetX;
		game.step(10);
		assertEquals(offset, GameplayView.tileMap.offsetX, "frozen while asked");
		game.answer(0);
		// The pause lets the work started by the answer finish before play is stepped.
		Thread.sleep(300);
		game.step(10);
		assertEquals(0, GameController.checkpointCount, "unpaid");
		assertTrue(GameplayView.tileMap.offsetX > offset, "play resumes");
		game.key(31);
		game.answer(1);
		game.step(1);
		assertEquals(0, GameController.checkpointCount);

		// IapService's next result, 101, makes the following purchase succeed, as the paid
		// assertion shows.
		IapService.setNextResult(101);
		game.key(31);
		game.answer(0);
		Thread.sleep(300);
		assertEquals(GameController.pendingCount, GameController.checkpointCount, "paid");
		assertEquals(String.valueOf(GameController.pendingCount), Analytics.get("checkpointCount", null));
	}
}
