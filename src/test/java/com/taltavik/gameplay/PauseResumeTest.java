/*
 * Checks that GameApp.pause and resume reach the game: in a level, pause opens the pause menu and
 * stops the music, and resume leaves it paused; on the menu the music pauses and resumes unless
 * sound is off. A proxy of the audio interface replaces Gdx.audio once per class, after a first
 * game start, and every music or sound it makes is another proxy that tracks whether it plays.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.taltavik.input.HeadlessGame;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The window's iconify and restore reach GameApp.pause/resume. The headless backend has no audio,
 * so an audio stand-in whose music knows whether it plays takes its place.
 */
class PauseResumeTest {

	static final int DOWN = 20, ENTER = 66;

	/** An instance of type whose methods answer defaults; a Music's play/pause/stop set isPlaying. */
	static Object audioStandIn(Class<?> type) {
		// Each proxy has its own flag, so the menu music and the level music are tracked apart.
		final boolean[] playing = { false };
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			String name = method.getName();
			Class<?> result = method.getReturnType();
			// New music and sounds are themselves proxies, each starting as not playing.
			if (name.equals("newMusic")) return audioStandIn(Music.class);
			if (name.equals("newSound")) return audioStandIn(com.badlogic.gdx.audio.Sound.class);
			if (name.equals("play")) playing[0] = true;
			if (name.equals("pause") || name.equals("stop") || name.equals("dispose")) playing[0] = false;
			if (name.equals("isPlaying")) return playing[0];
			// A proxy must not return null for a primitive result, or the call throws, so these
			// defaults are returned instead.
			if (result == boolean.class) return false;
			if (result == long.class) return 0L;
			if (result == int.class) return 0;
			if (result == float.class) return 0f;
			return null;
		});
	}

	@BeforeAll
	static void audio() {
		HeadlessGame.start(false);
		Gdx.audio = (Audio) audioStandIn(Audio.class);
	}

	@Test
	void inALevelPauseOpensThePauseMenuAndStopsTheMusic() {
		HeadlessGame game = HeadlessGame.atMenu();
		game.step(1);
		// Enter presses play, then story after 80 steps, then the first level after 200, then
		// dismisses the help picture after 10.
		game.key(ENTER);
		game.step(80);
		game.key(ENTER);
		game.step(200);
		game.key(ENTER);
		game.step(10);
		game.key(ENTER);
		game.step(3);
		assertEquals(201, GameplayView.gameState);
		assertTrue(GameplayView.bgMusic.isPlaying());

		game.app.pause();
		game.step(3);
		assertEquals(202, GameplayView.gameState);
		assertFalse(GameplayView.bgMusic.isPlaying());
		// Resume keeps the pause menu open and the music stopped until resume is pressed.
		game.app.resume();
		game.step(3);
		assertEquals(202, GameplayView.gameState);
		assertFalse(GameplayView.bgMusic.isPlaying());

		// The pause menu's resume button starts play and music again.
		game.key(ENTER);
		game.step(1);
		assertEquals(201, GameplayView.gameState);
		assertTrue(GameplayView.bgMusic.isPlaying());
	}

	@Test
	void onTheMenuTheMusicPausesAndResumesWhenSoundIsOn() {
		HeadlessGame game = HeadlessGame.atMenu();
		game.step(1);
		assertTrue(MainMenu.menuMusic.isPlaying());
		game.app.pause();
		assertFalse(MainMenu.menuMusic.isPlaying());
		game.app.resume();
		assertTrue(MainMenu.menuMusic.isPlaying());

		// Sound off (the sound button) keeps it paused after a resume.
		game.key(DOWN);
		game.key(ENTER);
		assertFalse(MainMenu.soundEnabled);
		assertFalse(MainMenu.menuMusic.isPlaying());
		game.app.pause();
		game.app.resume();
		assertFalse(MainMenu.menuMusic.isPlaying());
	}
}
