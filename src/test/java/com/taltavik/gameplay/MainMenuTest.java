/*
 * Checks the main menu by where its images are drawn: play slides to the mode row and back, the
 * sound button toggles, more opens and closes, help shows the touch or keys picture, and back asks
 * before leaving. menu() installs Recorder as the sprite batch; frame() requires it, clears it and
 * runs one step, so each list holds a single frame as texture path, "@", and integer x,y. Gdx.app
 * is briefly wrapped to see whether the game exits.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MainMenuTest {

	/** Records each image drawn as "path@x,y". */
	static class Recorder extends PolygonSpriteBatch {
		final List<String> drawn = new ArrayList<String>();

		@Override
		public void draw(TextureRegion region, float x, float y) {
			// The texture's text is its file path, and the position is cut to whole pixels so the
			// entries can be compared as strings.
			drawn.add(region.getTexture() + "@" + (int) x + "," + (int) y);
			super.draw(region, x, y);
		}
	}

	private static List<String> frame(HeadlessGame game) {
		Recorder batch = (Recorder) game.app.spriteBatch;
		batch.drawn.clear();
		game.step(1);
		return batch.drawn;
	}

	private static HeadlessGame menu() {
		HeadlessGame game = HeadlessGame.atMenu();
		game.app.spriteBatch = new Recorder();
		return game;
	}

	@Test
	void playSlidesToTheModeRowAndBackSoundToggles_moreOpensAndCloses_backKeyAsksToQuit() {
		HeadlessGame game = menu();
		game.click(400, 240);
		game.step(80);
		List<String> drawn = frame(game);
		assertEquals(1, MainMenu.phase);
		assertTrue(drawn.contains("images/gui/menu/storyMode.png@280,160"), drawn.toString());
		assertTrue(drawn.contains("images/gui/menu/survivalMode.png@280,288"), drawn.toString());

		// The back button at the bottom left returns from the mode row.
		game.click(40, 456);
		game.step(80);
		drawn = frame(game);
		assertEquals(0, MainMenu.phase);
		assertTrue(drawn.contains("images/gui/menu/play.png@320,200"), drawn.toString());

		// A click on the sound button turns sound off, and its image becomes soundOff.
		game.click(88, 440);
		assertFalse(MainMenu.soundEnabled);
		assertTrue(frame(game).contains("images/gui/soundOff.png@64,416"));
		game.click(88, 440);
		assertTrue(MainMenu.soundEnabled);

		// play while more is open slides on once more has closed, and only that once
		game.click(768, 448);
		// Play is pressed while more is still open; the checks below show it slides only once.
		game.step(15);
		game.click(400, 240);
		game.step(80);
		assertEquals(1, MainMenu.phase);
		game.click(40, 456);
		game.step(80);

		game.click(768, 448);
		game.step(15);
		drawn = frame(game);
		assertTrue(drawn.contains("images/gui/menu/help.png@736,224"), drawn.toString());
		assertTrue(drawn.contains("images/gui/menu/about.png@736,288"), drawn.toString());
		assertTrue(drawn.contains("images/gui/menu/scores.png@736,352"), drawn.toString());
		game.click(768, 448);
		game.step(15);
		drawn = frame(game);
		assertTrue(drawn.contains("images/gui/menu/moreMenu.png@736,416"), drawn.toString());
		// Once closed, more draws only its own button, with none of its items.
		assertFalse(drawn.toString().contains("help.png"), drawn.toString());
		game.step(80);
		assertEquals(0, MainMenu.phase);

		final boolean[] exited = { false };
		final Application app = Gdx.app;
		// The proxy records a call to exit and forwards every call, exit included, to the real
		// app, so the game keeps working.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> {
					if (method.getName().equals("exit")) exited[0] = true;
					return method.invoke(app, args);
				});
		game.key(67);
		assertEquals(2002, game.dialogId);
		// Answer 1 to dialog 2002 keeps the game open; answer 0 below leaves it.
		game.answer(1);
		assertFalse(exited[0]);
		assertTrue(HeadlessGame.screen() instanceof MainMenu);
		game.key(67);
		assertEquals(2002, game.dialogId);
		game.answer(0);
		assertTrue(exited[0]);
		// The real app is put back so later tests run against it.
		Gdx.app = app;
	}

	@Test
	void helpShowsTheTouchPictureAfterAClickAndTheKeysPictureAfterAKey_backClosesIt() {
		HeadlessGame game = menu();
		game.click(768, 448);
		game.step(15);
		game.click(768, 256);
		List<String> drawn = frame(game);
		assertTrue(drawn.contains("images/gui/menu/helpView.png@0,0"), drawn.toString());
		assertTrue(drawn.contains("images/gui/back.png@0,432"), drawn.toString());
		game.click(40, 456);
		assertTrue(frame(game).contains("images/gui/menu/play.png@320,200"));

		// right from play to more, open it, up three items to help
		game.key(22);
		game.key(66);
		game.step(15);
		game.key(19);
		game.key(19);
		game.key(19);
		game.key(66);
		drawn = frame(game);
		assertTrue(drawn.contains("images/gui/menu/helpScreen_keys.png@0,0"), drawn.toString());
		game.key(67);
		drawn = frame(game);
		assertFalse(drawn.toString().contains("helpScreen_keys"), drawn.toString());
		assertTrue(HeadlessGame.screen() instanceof MainMenu);
		// Back closes help without the quit dialog; -1 means no dialog is open.
		assertEquals(-1, game.dialogId);
	}

	@Test
	void afterTheModeRowOrHelpClosesEnterPressesPlayAgain() {
		HeadlessGame game = menu();
		game.key(66);
		game.step(80);
		assertEquals(1, MainMenu.phase);
		game.key(67);
		game.step(80);
		assertEquals(0, MainMenu.phase);
		// Enter presses play again after the mode row has closed.
		game.key(66);
		game.step(80);
		assertEquals(1, MainMenu.phase);

		game.key(67);
		game.step(80);
		game.click(768, 448);
		game.step(15);
		game.click(768, 256);
		game.step(1);
		game.key(67);
		game.step(1);
		// After help closes, the focus is back on play.
		game.key(66);
		game.step(80);
		assertEquals(1, MainMenu.phase);
	}
}
