/*
 * Prints messages to standard output, and exceptions to standard error with their stack trace.
 * Only the two-argument log checks logLevel: with logLevel 2, a level 1 message is dropped and a
 * level 2 message prints.
 */
package com.taltavik.input;

/**
 * Console log. A message given a level prints only when its level reaches logLevel, so raising
 * logLevel silences the lower (debug) levels.
 */
public class Logger {

	public static int logLevel = 0;

	public static void log(String message) {
		System.out.println(message);
	}

	public static void log(String message, short level) {
		if (level >= logLevel) {
			System.out.println(message);
		}
	}

	public static void print(String message) {
		System.out.println(message);
	}

	public static void logException(String tag, Exception e) {
		System.err.println(tag + ": " + e);
		e.printStackTrace();
	}
}
