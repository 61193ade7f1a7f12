package com.taltavik.input;

import com.taltavik.gameplay.LoadingView;
import com.taltavik.gameplay.MainMenu;
import com.taltavik.gameplay.SplashScreen;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {

	@Test
	void splashHandsOverToLoadingThenAKeyOpensTheMenu() throws InterruptedException {
		HeadlessGame game = HeadlessGame.start(false);
		game.step(1);
		assertTrue(HeadlessGame.screen() instanceof SplashScreen);

		Thread.sleep(3100);
		game.step(1);
		assertTrue(HeadlessGame.screen() instanceof LoadingView);

		game.key(66);
		game.step(1);
		assertTrue(HeadlessGame.screen() instanceof MainMenu);
	}
}
