/*
 * Receives one update per frame and pointer events, each identified by pointer index; only moves
 * carry positions.
 */
package com.taltavik.input;

/**
 * An optional scene that GameApp updates and feeds with pointer events besides the engine.
 */
public interface InputScene {

	void update();

	void pointerDown(int pointer);

	void pointerMoved(int pointer, int x, int y);

	void pointerUp(int pointer);
}
