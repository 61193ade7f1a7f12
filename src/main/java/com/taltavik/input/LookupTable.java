package com.taltavik.input;

import java.util.HashMap;

/**
 * A hash map (put, get).
 */
public class LookupTable<K, V> extends HashMap<K, V> {
}
