/*
 * Keeps items in insertion order in an ArrayList. remove and contains compare with equals, and
 * remove drops only the first match. iterator wraps the list's own iterator, which fails fast if
 * the list changes during iteration.
 */
package com.taltavik.input;

import java.util.ArrayList;

/**
 * An ordered list whose iterator is an IteratorCursor.
 */
public class ObjectList<E> {

	private final ArrayList<E> items = new ArrayList<E>();

	public void add(E item) {
		items.add(item);
	}

	public boolean remove(E item) {
		return items.remove(item);
	}

	public boolean contains(E item) {
		return items.contains(item);
	}

	public E get(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public void clear() {
		items.clear();
	}

	public IteratorCursor<E> iterator() {
		return new IteratorCursor<E>(items.iterator());
	}
}
