/*
 * Wraps a HashMap with Object keys and values. values() returns a new array, so later changes to
 * the store don't alter an array already taken, and its order follows the hash map.
 */
package com.taltavik.input;

import java.util.HashMap;

/**
 * An untyped map whose values() gives an array.
 */
public class KeyValueStore {

	private final HashMap<Object, Object> map = new HashMap<Object, Object>();

	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	public Object get(Object key) {
		return map.get(key);
	}

	public Object put(Object key, Object value) {
		return map.put(key, value);
	}

	public Object remove(Object key) {
		return map.remove(key);
	}

	public Object[] values() {
		return map.values().toArray();
	}

	public void clear() {
		map.clear();
	}
}
