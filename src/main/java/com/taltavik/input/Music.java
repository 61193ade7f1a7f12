/*
 * Wraps a libGDX streaming Music. The constructor opens the file, scales the 0..100 volume to 0..1
 * (50 becomes 0.5) and sets looping; the other methods pass straight through. release and dispose
 * both free the stream.
 */
package com.taltavik.input;

import com.badlogic.gdx.Gdx;

/**
 * A streamed sound (libGDX Music). Paths drop a leading '/', as AssetLoader does.
 */
public class Music {

	private final com.badlogic.gdx.audio.Music music;

	/**
	 * @param volume 0..100
	 * @param path the sound file
	 * @param loops -1 repeats it for ever; any other value plays it once
	 */
	public Music(int volume, String path, int loops) {
		music = Gdx.audio.newMusic(Gdx.files.internal(path.startsWith("/") ? path.substring(1) : path));
		music.setVolume(volume / 100f);
		// Any loops value other than -1, such as 0 or 3, plays the sound once.
		music.setLooping(loops == -1);
	}

	/** Plays from the start, or from where pause left it. */
	public void play() {
		music.play();
	}

	public void pause() {
		music.pause();
	}

	/** Goes on from where pause left it. */
	public void resume() {
		music.play();
	}

	/** Stops; the next play starts from the beginning. */
	public void stop() {
		music.stop();
	}

	public boolean isPlaying() {
		return music.isPlaying();
	}

	/** Frees the stream; the object is not used after. */
	public void release() {
		music.dispose();
	}

	public void dispose() {
		music.dispose();
	}
}
