/*
 * Routes every getter and setter, whatever its name, through one private read and one private
 * write on a single named Preferences store. The getters differ only in whether they pass a
 * default or null, and every setter stores a string and flushes at once, so each value is
 * persisted as soon as it is written.
 */
package com.taltavik.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The saved settings: one libGDX Preferences store of strings. Every read below looks a key up in it
 * (a key never stored gives the default, or null), and every write stores and flushes at once.
 */
public class Analytics {

	static final String STORE_NAME = "com.taltavik.game.settings";

	private static Preferences store() {
		// Looked up on every call rather than cached, so Gdx.app has to exist before any method
		// here runs.
		return Gdx.app.getPreferences(STORE_NAME);
	}

	private static String read(String key, String defaultValue) {
		return store().getString(key, defaultValue);
	}

	private static void write(String key, String value) {
		Preferences prefs = store();
		prefs.putString(key, value);
		// Flushed on every write, so a burst of writes costs one flush each.
		prefs.flush();
	}

	public static String get(String key, String defaultValue) {
		return read(key, defaultValue);
	}

	public static String getString(String key) {
		return read(key, null);
	}

	public static String getString(String key, String defaultValue) {
		return read(key, defaultValue);
	}

	public static String getValue(String key, String defaultValue) {
		return read(key, defaultValue);
	}

	public static String load(String key) {
		return read(key, null);
	}

	public static String loadOrDefault(String key, String defaultValue) {
		return read(key, defaultValue);
	}

	public static String readSetting(String key, String defaultValue) {
		return read(key, defaultValue);
	}

	public static void put(String key, String value) {
		write(key, value);
	}

	public static void putString(String key, String value) {
		write(key, value);
	}

	public static void putValue(String key, String value) {
		write(key, value);
	}

	public static void record(String key, String value) {
		write(key, value);
	}

	public static void save(String key, String value) {
		write(key, value);
	}

	public static void writeSetting(String key, String value) {
		write(key, value);
	}

	/**
	 * Stores value under key, the same as put and the other setters.
	 */
	public static void logEvent(String key, String value) {
		write(key, value);
	}
}
