package com.taltavik.gameplay;

import com.taltavik.game.GameManager;
import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import static com.taltavik.gameplay.StoryLevelTest.*;
import static org.junit.jupiter.api.Assertions.*;

class EndOfGameTest {

	@Test
	void finishingTheLastLevelShowsTheEndThenTheMenu() throws InterruptedException {
		HeadlessGame game = levelOne();
		startRun(game);
		GameManager.loadCount = 54;
		skipTo(440);
		game.step(200);
		assertEquals(208, GameplayView.gameState, "the end picture");
		game.key(66);
		assertTrue(HeadlessGame.screen() instanceof MainMenu);
	}
}
