/*
 * Wraps an iterator so the element last fetched by advance stays readable through getCurrent until
 * the next advance.
 */
package com.taltavik.input;

import java.util.Iterator;

public class IteratorCursor<E> {
	private Iterator<E> iterator;
	boolean exhausted = false;

	private E current;

	public IteratorCursor(Iterator<E> iterator) {
		super();
		this.iterator = iterator;
	}

	public boolean advance() {
		if (iterator.hasNext()) {
			current = iterator.next();
			return true;
		}
		return false;
	}

	public E getCurrent() {
		return current;
	}
}
