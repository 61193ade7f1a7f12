/*
 * Drives the game from the menu with key codes and clicks, and checks where the focus ring
 * (TargetLock.current) stands by matching its point against the images each frame draws.
 * DrawnBatch is swapped in as the game's sprite batch by start(), which must run before key() or
 * assertRingOn(); from then on every frame refills its lists. key() sends one key and runs the
 * given number of steps, and assertRingOn() steps once more so the lists hold the frame after the
 * last input. The tests share static game state (MainMenu.soundEnabled, GameManager.isTouchInput,
 * GameManager.catchErrors), so the catchErrors test clears its flag again at its end.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.taltavik.game.Actor;
import com.taltavik.game.GameManager;
import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * Arrows move the focus ring (TargetLock) to the nearest button that way, Enter presses it,
 * Backspace/F1 go back, and a click or a key switches the input mode, on the game's own screens.
 */
class KeyFocusTest {

	/**
	 * Device key codes handed to game.key: the arrows, Enter, Backspace and F1, with the numbers
	 * libGDX's Input.Keys uses.
	 */
	static final int UP = 19, DOWN = 20, LEFT = 21, RIGHT = 22, ENTER = 66, BACKSPACE = 67, F1 = 131;

	/** The images the last frame drew, by file name, with where and how big. */
	static class DrawnBatch extends PolygonSpriteBatch {
		/**
		 * Parallel to boxes: entry i here is the file name of the image whose position and size
		 * are boxes entry i.
		 */
		final List<String> files = new ArrayList<>();
		/**
		 * Each box is x, y, region width, region height, in the coordinates passed to draw.
		 */
		final List<float[]> boxes = new ArrayList<>();
		/** Plain texture rectangles (fills and ring edges): centre x and height. */
		final List<float[]> rects = new ArrayList<>();

		@Override
		public void begin() {
			// Clearing at every begin keeps only what was drawn since the latest begin, so a frame
			// that begins the batch twice keeps only its second part.
			files.clear();
			boxes.clear();
			rects.clear();
			super.begin();
		}

		@Override
		public void draw(Texture texture, float x, float y, float width, float height) {
			// Only the centre x and the height are kept, which is all the ring-edge check
			// compares.
			rects.add(new float[] { x + width / 2, height });
			super.draw(texture, x, y, width, height);
		}

		@Override
		public void draw(TextureRegion region, float x, float y) {
			// Every region drawn this way must come from a texture loaded from a file, or this
			// cast throws ClassCastException and the frame fails.
			files.add(((FileTextureData) region.getTexture().getTextureData()).getFileHandle().name());
			boxes.add(new float[] { x, y, region.getRegionWidth(), region.getRegionHeight() });
			super.draw(region, x, y);
		}
	}

	HeadlessGame game;
	DrawnBatch batch;

	/**
	 * Two steps let the menu draw at least one frame into the new batch before any check.
	 */
	void start() {
		game = HeadlessGame.atMenu();
		batch = new DrawnBatch();
		game.app.spriteBatch = batch;
		game.step(2);
	}

	void key(int deviceKey, int steps) {
		game.key(deviceKey);
		game.step(steps);
	}

	/** The ring's point (where Enter presses) is the centre of a drawn copy of file. */
	void assertRingOn(String file) {
		// Stepping first refreshes the recorded frame, since key() may have been called with steps
		// drawn before the focus moved.
		game.step(1);
		Actor focus = TargetLock.current;
		for (int i = 0; i < batch.files.size(); i++) {
			float[] b = batch.boxes.get(i);
			// A match needs the file name and the box centre within 1 pixel of the ring in both
			// axes; a box at 320,200 sized 160x80 has centre 400,240.
			if (batch.files.get(i).equals(file) && Math.abs(b[0] + b[2] / 2 - focus.getX()) < 1 && Math.abs(b[1] + b[3] / 2 - focus.getY()) < 1) {
				return;
			}
		}
		// The message lists every file drawn that frame, to show which image the ring missed.
		fail("ring at " + focus.getX() + "," + focus.getY() + " is not on " + file + "; drawn " + batch.files);
	}

	@Test
	void menuButtonsHelpAndAboutByKeys() {
		start();
		assertRingOn("play.png");
		key(DOWN, 1);
		assertRingOn("soundOn.png");
		key(ENTER, 1);
		assertFalse(MainMenu.soundEnabled);
		key(ENTER, 1);
		assertTrue(MainMenu.soundEnabled);
		key(UP, 1);
		assertRingOn("play.png");
		key(RIGHT, 1);
		assertRingOn("moreMenu.png");
		// Fifteen steps give the more menu time to open before Up can reach its items.
		key(ENTER, 15);
		key(UP, 1);
		assertRingOn("scores.png");
		key(UP, 1);
		assertRingOn("about.png");
		key(UP, 1);
		assertRingOn("help.png");

		// Help: the key picture, the touch picture after a click, the key picture after a key.
		key(ENTER, 1);
		assertRingOn("back.png");
		assertTrue(batch.files.contains("helpScreen_keys.png"));
		// A click switches the game to touch input, which swaps the help picture for the touch
		// one.
		game.click(400, 100);
		game.step(1);
		assertTrue(GameManager.isTouchInput);
		assertTrue(batch.files.contains("helpView.png") && !batch.files.contains("helpScreen_keys.png"));
		// Any key switches back to key input, and the keys picture returns.
		key(UP, 1);
		assertFalse(GameManager.isTouchInput);
		assertTrue(batch.files.contains("helpScreen_keys.png"));
		// F1 leaves help; screen id 0 is the main menu.
		key(F1, 1);
		assertEquals(0, HeadlessGame.screen().getId());
		assertFalse(batch.files.contains("helpScreen_keys.png"));

		// Backspace on the menu opens dialog 2002, and answer 1 dismisses it without leaving the
		// game.
		key(BACKSPACE, 1);
		assertEquals(2002, game.dialogId);
		game.answer(1);

		key(UP, 1);
		assertRingOn("play.png");
		key(RIGHT, 1);
		key(ENTER, 15);
		key(UP, 1);
		key(UP, 1);
		key(ENTER, 2);
		assertTrue(HeadlessGame.screen() instanceof AboutScreen);
		assertRingOn("back.png");
		key(ENTER, 2);
		assertTrue(HeadlessGame.screen() instanceof MainMenu);
	}

	/** GameManager keeps flags set before it starts; paintGUI's error-catching one draws the ring too. */
	@Test
	void ringIsDrawnWithPaintGuiErrorCatchingOn() {
		// The array has room for every state index up to 16, and it must exist before start() so
		// GameManager picks up the flag as it starts.
		GameManager.catchErrors = new boolean[17];
		GameManager.catchErrors[GameManager.STATE_PAINT_GUI] = true;
		start();
		key(DOWN, 1);
		float x = TargetLock.current.getX();
		// Ring edges are drawn as plain rectangles 3 high, so one centred within 1 pixel of the
		// ring's x shows the ring was drawn.
		assertTrue(batch.rects.stream().anyMatch(r -> r[1] == 3 && Math.abs(r[0] - x) < 1), "no ring edge at x " + x);
		GameManager.catchErrors[GameManager.STATE_PAINT_GUI] = false;
	}

	@Test
	void modeSelectLevelSelectAndThePauseMenuByKeys() {
		start();
		// Eighty steps let the play button slide over to the mode row (phase 1).
		key(ENTER, 80);
		assertEquals(1, MainMenu.phase);
		assertRingOn("storyMode.png");
		key(DOWN, 1);
		assertRingOn("survivalMode.png");
		key(DOWN, 1);
		assertRingOn("back.png");
		key(UP, 1);
		key(UP, 1);
		assertRingOn("storyMode.png");
		// Two hundred steps let the menu figure run off and the level select open.
		key(ENTER, 200);
		assertTrue(HeadlessGame.screen() instanceof LevelSelectScreen);

		Actor first = TargetLock.current;
		key(RIGHT, 1);
		// Right keeps the row and moves to a larger x; Down moves to a larger y on the y-down
		// screen.
		assertTrue(TargetLock.current.getX() > first.getX() && TargetLock.current.getY() == first.getY());
		key(DOWN, 1);
		assertTrue(TargetLock.current.getY() > first.getY());
		key(LEFT, 1);
		key(UP, 1);
		assertEquals(first.getX(), TargetLock.current.getX());
		assertEquals(first.getY(), TargetLock.current.getY());
		assertRingOn("levelBlock.png");
		key(ENTER, 10);
		assertTrue(HeadlessGame.screen() instanceof GameplayView);
		assertEquals(1, GameManager.loadCount);
		// State 207 shows the help picture before a run starts.
		assertEquals(207, GameplayView.gameState);
		assertTrue(batch.files.contains("helpScreen_keys.png"));

		// In play the on-screen pause button shows in touch mode only.
		key(ENTER, 5);
		// Enter leaves the help picture and the run starts (state 201).
		assertEquals(201, GameplayView.gameState);
		assertFalse(batch.files.contains("back.png"));
		game.click(200, 240);
		game.step(1);
		assertTrue(batch.files.contains("back.png"));
		key(UP, 1);
		assertFalse(batch.files.contains("back.png"));

		// Backspace in play opens the pause menu (state 202) with the ring on resume.
		key(BACKSPACE, 2);
		assertEquals(202, GameplayView.gameState);
		assertRingOn("resume.png");
		key(DOWN, 1);
		assertRingOn("restart.png");
		key(DOWN, 1);
		assertRingOn("quit.png");
		// Left from quit reaches the sound button of the pause menu.
		key(LEFT, 1);
		assertRingOn("soundOn.png");
		key(RIGHT, 1);
		key(UP, 1);
		assertRingOn("resume.png");
		key(ENTER, 1);
		assertEquals(201, GameplayView.gameState);

		// F1 also pauses; two Downs from resume then reach quit.
		key(F1, 2);
		assertEquals(202, GameplayView.gameState);
		key(DOWN, 1);
		key(DOWN, 1);
		key(ENTER, 2);
		assertTrue(HeadlessGame.screen() instanceof MainMenu);
	}
}
