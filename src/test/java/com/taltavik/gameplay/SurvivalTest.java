package com.taltavik.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.taltavik.game.GameManager;
import com.taltavik.input.Analytics;
import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import static com.taltavik.gameplay.StoryLevelTest.*;
import static org.junit.jupiter.api.Assertions.*;

class SurvivalTest {

	String asked;

	/** Runs at the game's pace (so an enemy gets its blow in) until the game-over screen. */
	static void die(HeadlessGame game) throws InterruptedException {
		while (GameplayView.gameState != 203) play(game, 1);
	}

	@Test
	void survivalScoresAndItsGameOverScreenWorks() throws InterruptedException {
		HeadlessGame game = HeadlessGame.atMenu();
		game.click(400, 240);
		game.step(120);
		game.click(290, 298);
		game.step(120);
		assertTrue(HeadlessGame.screen() instanceof GameplayView);
		assertEquals(1, MainMenu.pendingAction, "survival");
		startRun(game);
		game.step(20);
		float score = GameplayView.score;
		game.step(20);
		assertTrue(score > 0 && GameplayView.score > score, "the score counts up");
		die(game);
		assertTrue(GameplayView.tileMap.offsetX < 30 * 34, "killed by the enemy of column 30");
		score = GameplayView.score;

		Gdx.input = new MockInput() {
			@Override
			public void getTextInput(TextInputListener listener, String title, String text, String hint) {
				asked = title;
				listener.input("Runner1234");
			}
		};
		game.click(360, 60);
		game.step(1);
		assertEquals("Enter your name", asked);
		assertEquals("Runner12", GameController.userName, "cut to 8 characters");
		assertEquals("Runner12", Analytics.get("userName", null));
		assertEquals(String.valueOf((int) score), Analytics.get("topScore", null));
		GameManager.instance.handleMessage(210, "   ");
		GameManager.instance.handleMessage(210, "RUNNER12");
		assertEquals("Runner12", GameController.userName, "blank or the same name is ignored");

		game.click(100, 380);
		assertEquals(201, GameplayView.gameState, "retry");
		assertEquals(0, GameplayView.tileMap.offsetX);
		await(game, 0);
		die(game);
		game.click(750, 80);
		assertTrue(HeadlessGame.screen() instanceof HighScoreScreen, "rank");
	}
}
