/*
 * Plays level 5 to its end again and again to check the rating stars: they ask once, five stars
 * open the rate page and save "appRated", two stars show a thank-you dialog and save the same, and
 * back saves "appCancelled". Removing "rateApp" from the saved settings makes the stars ask once
 * more. While the stars show, the restart button ignores clicks, which restartResponds uses to
 * tell whether they are up.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.Gdx;
import com.taltavik.game.GameManager;
import com.taltavik.input.Analytics;
import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.Test;

import static com.taltavik.gameplay.StoryLevelTest.*;
import static org.junit.jupiter.api.Assertions.*;

class RatePromptTest {

	/** Finishes the running level 5 and comes back to its level-complete screen. */
	static void completeLevelFive(HeadlessGame game) throws InterruptedException {
		// The restart made by restartResponds first shows the spawn, which is waited out here.
		await(game, 0);
		assertEquals(5, GameManager.loadCount);
		skipTo(440);
		game.step(200);
		assertEquals(205, GameplayView.gameState);
	}

	/** Restart's button, which does nothing while the stars cover it. */
	static boolean restartResponds(HeadlessGame game) {
		game.click(400, 240);
		// True only when the click reached restart and a new run started (state 201).
		return GameplayView.gameState == 201;
	}

	static void forgetTheAnswer() {
		// Without a saved "rateApp" the stars ask again on the next level end.
		Gdx.app.getPreferences("com.taltavik.game.settings").remove("rateApp");
	}

	@Test
	void theStarsAskOnceAndEachAnswerIsSaved() throws InterruptedException {
		// level 5 is the middle of the second column
		HeadlessGame game = pickLevel(LevelSelectScreenTest.menuWithUnlocked(5), 200, 249);
		startRun(game);

		completeLevelFive(game);
		assertFalse(restartResponds(game), "stars and submit shown");
		// The fifth star, then the submit button.
		game.click(490, 270);
		game.click(400, 320);
		assertEquals(1, game.ratePageOpened, "5 stars open the rate page");
		assertEquals("appRated", Analytics.get("rateApp", null));
		assertTrue(restartResponds(game));

		completeLevelFive(game);
		assertTrue(restartResponds(game), "not asked again");

		forgetTheAnswer();
		completeLevelFive(game);
		// The second star, then submit; a low rating shows dialog 2003 in place of the rate page.
		game.click(355, 270);
		game.click(400, 320);
		assertEquals(2003, game.dialogId, "2 stars: thank you");
		game.answer(0);
		assertEquals("appRated", Analytics.get("rateApp", null));
		assertTrue(restartResponds(game));

		forgetTheAnswer();
		completeLevelFive(game);
		// Back dismisses the stars and is saved as a cancel.
		game.key(67);
		assertEquals("appCancelled", Analytics.get("rateApp", null), "back dismisses");
		assertTrue(restartResponds(game));
	}
}
