/*
 * Runs the high score screen against a local ScoreServer, reached through the game.server property
 * that AppFlow.serverUrl applies to every request. The first test posts two players' scores from
 * two device ids and reads back the parsed rows and rank. The second starts with no server
 * listening and checks the failure, then the no and yes answers. The screen's state is read from
 * private fields by reflection, so renaming loading, showingScores, rank, playerNames,
 * playerScores or connectionFailed breaks these tests.
 */
package com.taltavik.gameplay;

import com.taltavik.input.Analytics;
import com.taltavik.input.HeadlessGame;
import com.taltavik.scoreserver.ScoreServer;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HighScoreScreenTest {

	private static Object field(HighScoreScreen screen, String name) throws Exception {
		Field field = HighScoreScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(screen);
	}

	/** The more menu's lowest item, then steps until the answer has come (at most 10 s). */
	private static HighScoreScreen openScores(HeadlessGame game) throws Exception {
		game.click(768, 448);
		game.step(15);
		// 768, 384 is the more menu's lowest item, which opens the scores.
		game.click(768, 384);
		assertTrue(HeadlessGame.screen() instanceof HighScoreScreen);
		assertEquals(3, HeadlessGame.screen().screenId);
		HighScoreScreen screen = (HighScoreScreen) HeadlessGame.screen();
		waitForAnswer(game, screen);
		return screen;
	}

	private static void waitForAnswer(HeadlessGame game, HighScoreScreen screen) throws Exception {
		// Up to 1000 rounds of a 10 ms sleep plus one step, about 10 s in all.
		for (int i = 0; i < 1000 && (Boolean) field(screen, "loading"); i++) {
			Thread.sleep(10);
			game.step(1);
		}
		assertFalse((Boolean) field(screen, "loading"));
	}

	@Test
	void twoPlayersScoresGoToTheServer_theScreenParsesTheBestRowsAndTheRank_backReturns() throws Exception {
		ScoreServer server = new ScoreServer();
		// start(0) returns the port the server listens on, and the property points every game
		// request at it.
		System.setProperty("game.server", "http://127.0.0.1:" + server.start(0));
		try {
			HeadlessGame game = HeadlessGame.atMenu();
			GameController.userName = "Ann";
			GameController.saveTopScore(500);
			HighScoreScreen screen = openScores(game);
			assertTrue((Boolean) field(screen, "showingScores"));
			assertEquals("1", field(screen, "rank"));
			game.click(40, 456);
			assertTrue(HeadlessGame.screen() instanceof MainMenu);

			// another player, on another device, with a lower score
			Analytics.save("UUID", "second-device");
			GameController.userName = "Bob";
			GameController.topScore = 300;
			screen = openScores(game);
			String[] names = (String[]) field(screen, "playerNames");
			String[] scores = (String[]) field(screen, "playerScores");
			// The third row is empty, so its name and score add only spaces; 500 and 300 rank
			// first and second.
			assertEquals("Ann 500, Bob 300,  ", names[0] + " " + scores[0] + ", " + names[1] + " " + scores[1] + ", " + names[2] + " " + scores[2]);
			// The arrays hold 30 rows, and unused rows are empty strings.
			assertEquals("", names[29]);
			assertEquals("2", field(screen, "rank"));
			game.key(67);
			game.step(1);
			assertTrue(HeadlessGame.screen() instanceof MainMenu);
		} finally {
			server.stop();
		}
	}

	@Test
	void whenTheServerCannotBeReachedNoReturns_yesAsksAgain() throws Exception {
		ScoreServer server = new ScoreServer();
		int port = server.start(0);
		// Starting and stopping the server leaves a port with nothing listening, so the request
		// fails.
		server.stop();
		System.setProperty("game.server", "http://127.0.0.1:" + port);
		HeadlessGame game = HeadlessGame.atMenu();
		HighScoreScreen screen = openScores(game);
		assertTrue((Boolean) field(screen, "connectionFailed"));
		// 40, 456 is the no button, which returns to the menu.
		game.click(40, 456);
		assertTrue(HeadlessGame.screen() instanceof MainMenu);

		screen = openScores(game);
		assertTrue((Boolean) field(screen, "connectionFailed"));
		assertFalse((Boolean) field(screen, "showingScores"));
		server = new ScoreServer();
		System.setProperty("game.server", "http://127.0.0.1:" + server.start(0));
		try {
			// 760, 456 is the yes button; with a server now listening, the retry succeeds.
			game.click(760, 456);
			waitForAnswer(game, screen);
			assertFalse((Boolean) field(screen, "connectionFailed"));
			assertTrue((Boolean) field(screen, "showingScores"));
			assertEquals("1", field(screen, "rank"));
		} finally {
			server.stop();
		}
	}
}
