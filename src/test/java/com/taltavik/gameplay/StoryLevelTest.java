/*
 * Plays story level 1 and checks loading, the help picture, running on the floor and ceiling with
 * the matching flip, flipping back, attacks by click and arrow, level completion and the Next
 * button through levels 2 and 3. Its static helpers are imported by other tests: pickLevel and
 * levelOne walk from the menu to a level, startRun dismisses the help picture and waits out the
 * spawn, await and play step in real time for animations that run on the clock, and skipTo jumps
 * the map near the level's end.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.taltavik.game.Display;
import com.taltavik.game.GameManager;
import com.taltavik.input.Analytics;
import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StoryLevelTest {

	/** Opens story level 1 from the menu as a player does: play, the story button, the first level block. */
	static HeadlessGame levelOne() {
		HeadlessGame game = HeadlessGame.atMenu();
		return pickLevel(game, 50, 106);
	}

	/** From the menu: play, the story button, then a tap at x, y on the level select. */
	static HeadlessGame pickLevel(HeadlessGame game, int x, int y) {
		// The play button, the story button, then the level select, each after enough steps for
		// its slide or run-off.
		game.click(400, 240);
		game.step(120);
		game.click(290, 170);
		game.step(120);
		game.click(x, y);
		return game;
	}

	static Player player() {
		return ((GameplayView) HeadlessGame.screen()).player;
	}

	/** Steps in real time while the player shows animation anim (0 spawn, 3 death: they run on the clock). */
	static void await(HeadlessGame game, int anim) throws InterruptedException {
		// Sleeping 20 ms between steps lets a clock-timed animation finish; the loop ends only
		// when another animation shows.
		while (player().animation.currentAnimation == anim) {
			Thread.sleep(20);
			game.step(1);
		}
	}

	/** Steps at the game's own pace (16 ms a step), for what animations time. */
	static void play(HeadlessGame game, int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			game.step(1);
			Thread.sleep(16);
		}
	}

	/** Scrolls the map so that the runner stands over map column c. */
	static void skipTo(int c) {
		// The map is moved so that map column c's left edge sits at the runner's x position.
		GameplayView.tileMap.setPosition(-(c * Display.tileSize - (int) player().positionX), 0);
	}

	/** Draws a frame; true when the runner's image was flipped vertically, as upright images are on the y-down screen. */
	static boolean drawnFlipY(HeadlessGame game, Player p) {
		boolean[] flipY = new boolean[1];
		// The sprite batch is replaced and stays replaced after the call.
		game.app.spriteBatch = new PolygonSpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y) {
				// Only draws of the runner's current frame texture set the answer, so the last
				// such draw in the frame decides it.
				if (region.getTexture() == p.animation.frames[p.animation.currentAnimation][p.animation.frameIndex].image.texture) flipY[0] = region.isFlipY();
				super.draw(region, x, y);
			}
		};
		game.step(1);
		return flipY[0];
	}

	/** Help picture off by a key, then waits out the spawn. */
	static void startRun(HeadlessGame game) throws InterruptedException {
		// Two steps move from the loading bar (204) to the help picture (207).
		game.step(2);
		game.key(66);
		await(game, 0);
	}

	@Test
	void levelOneLoadsRunsFlipsAttacksAndCompletes() throws InterruptedException {
		HeadlessGame game = levelOne();
		assertEquals(204, GameplayView.gameState, "loading bar");
		game.step(2);
		assertEquals(207, GameplayView.gameState, "help picture");
		game.key(66);
		assertEquals(201, GameplayView.gameState);
		await(game, 0);
		game.step(30);
		Player p = player();
		assertTrue(GameplayView.tileMap.offsetX > 200, "the map scrolls");
		// On the floor the runner is low on the y-down screen and falling toward it with positive
		// velocity.
		assertTrue(Player.onPlatform && p.positionY > 300 && p.velocityY > 0, "runs on the floor");
		assertTrue(drawnFlipY(game, p), "drawn upright");

		// Enter flips gravity, so the runner moves to the ceiling with negative velocity.
		game.key(66);
		game.step(20);
		assertTrue(Player.onPlatform && p.positionY < 120 && p.velocityY < 0, "runs on the ceiling");
		assertFalse(drawnFlipY(game, p), "drawn upside down");
		game.click(200, 300);
		game.step(20);
		assertTrue(Player.onPlatform && p.positionY > 300, "a click on the left half flips back");

		game.click(600, 300);
		assertEquals(4, p.animation.currentAnimation, "a click on the right half attacks");
		// Waiting 550 ms lets the attack animation end, so the arrow's attack below is a new one.
		Thread.sleep(550);
		game.step(1);
		game.key(22);
		assertEquals(4, p.animation.currentAnimation, "an arrow attacks");

		skipTo(440);
		game.step(200);
		assertEquals(205, GameplayView.gameState, "level complete");
		game.step(1);
		assertEquals("2", Analytics.get("unlockedLevels", null));
		// Menu state 25 puts the keys on the Next button of the level-complete screen.
		assertEquals(25, MainMenu.menuState, "keys start on Next");

		Texture tiles = Assets.decorationFrames[0].texture;
		// Next loads level 2 and frees level 1's textures, whose handle then reads 0.
		game.click(400, 168);
		game.step(3);
		assertEquals(2, GameManager.loadCount);
		assertEquals(201, GameplayView.gameState, "level 2 runs");
		assertEquals(0, tiles.getTextureObjectHandle(), "level 1's tiles are disposed");

		await(game, 0);
		skipTo(440);
		game.step(200);
		// Key 31 answers level 2's checkpoint prompt so the run can finish.
		game.key(31);
		game.step(200);
		assertEquals(205, GameplayView.gameState, "level 2 complete, after its checkpoint prompt");
		game.click(400, 168);
		game.step(3);
		assertEquals(3, GameManager.loadCount);
		assertEquals(3, GameplayView.tileMap.backgroundIndex);
		assertEquals(201, GameplayView.gameState, "level 3 runs");
	}
}
