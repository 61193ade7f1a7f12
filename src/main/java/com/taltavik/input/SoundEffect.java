/*
 * Loads short sounds fully into memory through libGDX, either as SoundEffect objects with their
 * own volume or by id through the static load list.
 */
package com.taltavik.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

/**
 * A short sound, held in memory (libGDX Sound). Paths drop a leading '/', as AssetLoader does.
 */
public class SoundEffect {

	/** Sounds loaded by load, numbered from 1 in load order. */
	private static final ArrayList<Sound> loaded = new ArrayList<Sound>();

	private final Sound sound;
	private final float volume;

	/**
	 * @param volume 0..100
	 * @param path the sound file
	 * @param type 1 for every effect the game has (played once); not otherwise used
	 */
	public SoundEffect(int volume, String path, int type) {
		sound = Gdx.audio.newSound(Gdx.files.internal(path.startsWith("/") ? path.substring(1) : path));
		// The 0..100 volume is scaled to 0..1; for example, 80 plays at 0.8.
		this.volume = volume / 100f;
	}

	/** Loads a sound and returns its id, counting from 1. */
	public static int load(String path) {
		loaded.add(Gdx.audio.newSound(Gdx.files.internal(path.startsWith("/") ? path.substring(1) : path)));
		// The id is the list size after adding: the first load returns 1, the next 2, and id n
		// sits at index n - 1.
		return loaded.size();
	}

	public void play() {
		// The instance id that play returns is not kept, so stop and pause act on every playing
		// instance of this sound.
		sound.play(volume);
	}

	public void stop() {
		sound.stop();
	}

	public void pause() {
		sound.pause();
	}
}
