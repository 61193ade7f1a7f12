/*
 * Drives a headless game from the main menu into the about screen. It checks the credits scroll, a
 * drag's effect, the wrap back to the bottom, and both ways back to the menu.
 */
package com.taltavik.gameplay;

import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AboutScreenTest {

	/** Opens the more menu and taps its middle item, about. */
	private static AboutScreen openAbout(HeadlessGame game) {
		// 768, 448 opens the more menu, and 15 steps let it open before its item at 768, 320 is
		// tapped.
		game.click(768, 448);
		game.step(15);
		game.click(768, 320);
		game.step(1);
		assertTrue(HeadlessGame.screen() instanceof AboutScreen);
		assertEquals(4, HeadlessGame.screen().screenId);
		return (AboutScreen) HeadlessGame.screen();
	}

	@Test
	void creditsScrollUpAndWrap_aDragMovesThem_backButtonAndBackKeyReturnToTheMenu() {
		HeadlessGame game = HeadlessGame.atMenu();
		AboutScreen about = openAbout(game);
		int start = about.scrollY;
		game.step(10);
		// Each step moves the text up one pixel.
		assertEquals(start - 10, about.scrollY);

		// a drag down by 100 moves the text down by half that, and the text holds while pressed
		game.app.touchDown(400, 100, 0, 0);
		game.app.touchDragged(400, 200, 0);
		game.step(5);
		assertEquals(start - 10 + 50, about.scrollY);
		game.app.touchUp(400, 200, 0, 0);

		// 84 credit and version rows of 18 px: at -1512 the text starts again from the bottom
		int lowest = about.scrollY;
		// Stops as soon as scrollY rises, which is the wrap; 3000 steps bound the wait.
		for (int i = 0; i < 3000 && about.scrollY <= lowest; i++) {
			lowest = about.scrollY;
			game.step(1);
		}
		assertEquals(480, about.scrollY);
		// -1511 is the last value before -1512 (84 x 18) resets the text to 480.
		assertEquals(-1511, lowest);

		game.click(40, 456);
		assertTrue(HeadlessGame.screen() instanceof MainMenu);

		openAbout(game);
		// 67 is the code InputAction gives Back.
		game.key(67);
		game.step(1);
		assertTrue(HeadlessGame.screen() instanceof MainMenu);
	}
}
