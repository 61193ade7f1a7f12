/*
 * Checks the story level select: 54 blocks, locked ones marked and ignoring taps, a tap on an
 * unlocked one starting that level, back returning to the menu, and the strip scrolling only
 * between its first and last column limits. menuWithUnlocked stores an unlocked count in the saved
 * settings and starts a game that reads it; openLevelSelect then walks from the menu to the level
 * select. Recorder, when set as the game's sprite batch, counts what one frame draws once its
 * counters are reset.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.taltavik.game.GameManager;
import com.taltavik.game.Point2D;
import com.taltavik.input.Analytics;
import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LevelSelectScreenTest {

	/** Counts the disabled marks and the font glyphs drawn. */
	static class Recorder extends PolygonSpriteBatch {
		int disabledMarks, glyphs;

		@Override
		public void draw(TextureRegion region, float x, float y) {
			// A locked block is recognised by the texture's text ending in its image path.
			if (region.getTexture().toString().endsWith("level/disabled.png")) disabledMarks++;
			super.draw(region, x, y);
		}

		@Override
		public void draw(Texture texture, float[] vertices, int offset, int count) {
			// Glyphs are drawn as quads of 20 floats each (4 vertices of 5 values), so a count of
			// 100 is 5 glyphs.
			glyphs += count / 20;
			super.draw(texture, vertices, offset, count);
		}
	}

	/** A game at the menu whose saved progress has the given number of levels unlocked. */
	static HeadlessGame menuWithUnlocked(int levels) {
		HeadlessGame.start(false);
		// The count is saved before the game that reads it starts, so the level select shows it
		// from the first frame.
		Analytics.save("unlockedLevels", String.valueOf(levels));
		HeadlessGame game = HeadlessGame.start(true);
		GameController.switchView(301);
		game.key(66);
		game.step(1);
		return game;
	}

	/** Play, then the story button; the menu figure runs off before the level select opens. */
	static LevelSelectScreen openLevelSelect(HeadlessGame game) {
		game.click(400, 240);
		game.step(80);
		game.click(400, 200);
		// Waits up to 300 steps for the menu figure to run off and the level select to open.
		for (int i = 0; i < 300 && !(HeadlessGame.screen() instanceof LevelSelectScreen); i++) {
			game.step(1);
		}
		assertTrue(HeadlessGame.screen() instanceof LevelSelectScreen);
		assertEquals(5, HeadlessGame.screen().screenId);
		return (LevelSelectScreen) HeadlessGame.screen();
	}

	@Test
	void storyShows54Blocks_unlockedOnesNumbered_lockedIgnoreTaps_aTapStartsThatLevel_backReturns() {
		HeadlessGame game = menuWithUnlocked(5);
		Recorder batch = new Recorder();
		game.app.spriteBatch = batch;
		LevelSelectScreen select = openLevelSelect(game);
		// Blocks are numbered from 1, so blockCount is one more than the 54 shown.
		assertEquals(54, select.blockCount - 1);
		// Resetting the counters makes the next step count exactly one frame.
		batch.disabledMarks = batch.glyphs = 0;
		game.step(1);
		// With 5 of 54 levels unlocked, 49 blocks carry the locked mark and the 5 numbers are one
		// digit each.
		assertEquals(49, batch.disabledMarks);
		assertEquals(5, batch.glyphs);

		// level 6 is the bottom of the second column
		game.click(200, 357);
		game.step(1);
		assertTrue(HeadlessGame.screen() instanceof LevelSelectScreen);

		game.key(67);
		game.step(1);
		assertTrue(HeadlessGame.screen() instanceof MainMenu);
		openLevelSelect(game);
		// The top-left corner is the back button.
		game.click(32, 32);
		assertTrue(HeadlessGame.screen() instanceof MainMenu);

		// level 2 is the middle of the first column
		openLevelSelect(game);
		game.click(85, 249);
		game.step(3);
		assertTrue(HeadlessGame.screen() instanceof GameplayView);
		// The load count and background index both show that level 2 was loaded.
		assertEquals(2, GameManager.loadCount);
		assertEquals(2, GameplayView.tileMap.backgroundIndex);
	}

	/** Holds a press at x, y for the given number of steps. */
	static void hold(HeadlessGame game, int x, int y, int steps) {
		// touchDown and touchUp go straight to the app, so the press lasts for all the given steps
		// in between.
		game.app.touchDown(x, y, 0, 0);
		game.step(steps);
		game.app.touchUp(x, y, 0, 0);
	}

	/** A quick drag from x1 to x2 along y = 200, then the release. */
	private static void flick(HeadlessGame game, int x1, int x2) {
		game.app.touchDown(x1, 200, 0, 0);
		// The drag goes through the midpoint, so the screen sees two moves before the release.
		game.app.touchDragged((x1 + x2) / 2, 200, 0);
		game.app.touchDragged(x2, 200, 0);
		game.app.touchUp(x2, 200, 0, 0);
	}

	@Test
	void dragsArrowAreasAndKeysScrollOnlyBetweenTheFirstAndLastColumnLimits() {
		HeadlessGame game = menuWithUnlocked(1);
		LevelSelectScreen select = openLevelSelect(game);
		Point2D first = select.blockPositions[1];
		Point2D last = select.blockPositions[54];
		assertEquals(40, first.x);

		// Holding the left arrow area at the start leaves the first column at its limit of 40.
		hold(game, 40, 456, 20);
		assertEquals(40, first.x);
		// Four hundred steps on the right arrow area are enough to reach the end, where the last
		// column stops just under 640.
		hold(game, 760, 456, 400);
		assertTrue(last.x <= 640 && last.x > 633, "last column at " + last.x);
		hold(game, 40, 456, 400);
		assertTrue(first.x >= 40 && first.x < 47, "first column at " + first.x);

		// a flick carries on after the release
		flick(game, 700, 400);
		// Position at release; the strip must keep moving after it.
		float released = first.x;
		game.step(5);
		assertTrue(first.x < released - 20, "moved " + (released - first.x));
		for (int i = 0; i < 20; i++) {
			flick(game, 700, 400);
			game.step(30);
		}
		assertTrue(last.x <= 640 && last.x > 600, "last column at " + last.x);
		for (int i = 0; i < 20; i++) {
			flick(game, 100, 400);
			game.step(30);
		}
		assertTrue(first.x >= 40 && first.x < 80, "first column at " + first.x);

		// in key mode the focus moves right column by column and swipes the strip on at the edge,
		// until it is on the last column
		for (int i = 0; i < 30; i++) {
			game.key(22);
			game.step(30);
		}
		// The ring's point sits 45 to the right of the last column's x.
		assertEquals(last.x + 45, TargetLock.current.getX());
		assertTrue(last.x >= 640 && last.x < 800, "last column at " + last.x);
	}
}
