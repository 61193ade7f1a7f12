/*
 * Checks that progress, name, top score, UUID, checkpoints, launch count and the rating answer
 * stay in the saved settings when the game starts again, and that a saved "showPopup" opens the
 * buy prompt once per start. restartAtMenu clears the static fields a new process would not have,
 * then starts the game again keeping the saved store and goes to the menu, so every value checked
 * after it came from the store. The store is also read back from its files on disk.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.taltavik.game.GameManager;
import com.taltavik.input.Analytics;
import com.taltavik.input.AppFlow;
import com.taltavik.input.HeadlessGame;
import com.taltavik.input.IapManager;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The saved settings (libGDX preferences) outlast a restart of the game, and the menu's buy
 * prompt follows the saved "showPopup".
 */
class SavedSettingsTest {

	static final int UP = 19, ENTER = 66, C = 31;

	/**
	 * Starts the game again keeping the saved settings and brings it to the menu. The values a new
	 * process would not have in memory are cleared first.
	 */
	static HeadlessGame restartAtMenu() {
		// Cleared so the checks below can only pass if the values are loaded again from the store.
		GameController.topScore = 0;
		GameController.userName = null;
		GameController.unlockedLevels = 1;
		GameController.checkpointCount = 0;
		GameController.freeCheckpointRead = false;
		HeadlessGame game = HeadlessGame.start(true);
		GameController.switchView(301);
		game.key(ENTER);
		game.step(2);
		return game;
	}

	@Test
	void settingsAreKeptAcrossARestart() throws InterruptedException {
		HeadlessGame game = HeadlessGame.atMenu();
		game.step(1);
		assertEquals("0", Analytics.get("launchCount", null));
		assertEquals(5, GameController.checkpointCount);
		assertTrue(AppFlow.canRate());

		// Keys seed the UUID; a checkpoint used in level 1 leaves 4.
		game.key(ENTER);
		game.step(80);
		game.key(ENTER);
		game.step(200);
		game.key(ENTER);
		game.step(10);
		game.key(ENTER);
		// Waits up to 300 steps for the runner to land before using a checkpoint.
		for (int i = 0; i < 300 && !Player.onPlatform; i++) {
			game.step(1);
			Thread.sleep(10); // the player's landing animation runs on the clock
		}
		// Key C uses a checkpoint, taking the count from 5 to 4.
		game.key(C);
		assertEquals(4, GameController.checkpointCount);
		assertTrue(GameManager.hasUuid);
		String uuid = GameManager.uuid;

		// With 3 saved as the maximum, the game reports 4 unlocked levels after the restart.
		GameManager.setMaxUnlockedLevel(3);
		GameController.userName = "Ann";
		GameController.saveUsername();
		GameController.saveTopScore(250);
		// The rating row's answer, and a launch count (the game itself only writes "0" when none is
		// stored), as the game stores them.
		Analytics.record("rateApp", "appRated");
		Analytics.save("launchCount", "3");

		restartAtMenu();
		assertEquals(4, GameController.unlockedLevels);
		assertEquals(250, GameController.topScore);
		assertEquals("Ann", GameController.userName);
		assertEquals(uuid, GameManager.uuid);
		assertTrue(GameManager.hasUuid);
		assertEquals(4, GameController.checkpointCount);
		assertEquals("3", Analytics.get("launchCount", null));
		// A saved "appRated" stops the game asking for a rating.
		assertFalse(AppFlow.canRate());
		// A new process reads the store from disk.
		Preferences onDisk = new HeadlessPreferences("com.taltavik.game.settings", "target/test-prefs/");
		assertEquals("250", onDisk.getString("topScore"));
		assertEquals(uuid, onDisk.getString("UUID"));
	}

	@Test
	void savedShowPopupOpensTheBuyPromptOncePerStart() throws InterruptedException {
		// No "showPopup" is stored at this point, so the restart below opens no dialog.
		HeadlessGame.start(false);
		HeadlessGame game = restartAtMenu();
		assertEquals(-1, game.dialogId);

		Analytics.record("showPopup", "true");
		game = restartAtMenu();
		assertEquals(2001, game.dialogId);
		assertEquals("Buy Full Game ", game.dialogTitle);
		// Answer 1 closes the prompt and leaves "showPopup" stored; going back to the menu (view
		// 0) does not open it again during this start.
		game.answer(1);
		assertEquals("true", Analytics.get("showPopup", null));
		game.step(5);
		GameController.switchView(0);
		game.step(5);
		assertEquals(-1, game.dialogId);

		// Yes asks the billing stand-in, which answers unpaid: nothing is stored.
		game = restartAtMenu();
		assertEquals(2001, game.dialogId);
		// Cleared first so the loop can wait for the billing answer; it waits at most 100 times 20
		// ms.
		IapManager.iapResponseCode = 0;
		game.answer(0);
		for (int i = 0; i < 100 && IapManager.iapResponseCode == 0; i++) {
			Thread.sleep(20);
		}
		// 102 is the unpaid answer, so nothing about the purchase is stored.
		assertEquals(102, IapManager.iapResponseCode);
		assertNull(Analytics.get("isIAPDone", null));
		assertEquals("true", Analytics.get("showPopup", null));
		game.step(5);
		assertEquals(-1, game.dialogId);
	}
}
