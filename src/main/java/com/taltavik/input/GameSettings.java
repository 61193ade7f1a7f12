/*
 * Keeps string settings in one static map made on first use; every method calls init first, so no
 * call order is required. applyParams copies entries under their own keys, with later values
 * replacing earlier ones. addParams prefixes each key with its group: group ads and key rate are
 * stored as ads.rate.
 */
package com.taltavik.input;

import com.taltavik.riextensions.utilities.Params;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote-config style settings held in memory: values arrive as Params and are read by key.
 */
public class GameSettings {

	private static HashMap<String, String> values;

	/**
	 * Makes the store ready; values applied earlier are kept.
	 */
	public static void init() {
		if (values == null) {
			values = new HashMap<String, String>();
		}
	}

	/**
	 * The value stored under key, or defaultValue when there is none.
	 */
	public static String getValue(String key, String defaultValue) {
		init();
		String value = values.get(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * Stores every entry of params under its own key.
	 */
	public static void applyParams(Params params) {
		init();
		values.putAll(params);
	}

	/**
	 * Stores every entry of params under "group.key".
	 */
	public static void addParams(String group, Params params) {
		init();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			values.put(group + "." + entry.getKey(), entry.getValue());
		}
	}
}
