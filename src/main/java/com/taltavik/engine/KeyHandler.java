package com.taltavik.engine;

/**
 * Receives the events of a world object: the animation index when an animation's loops finish
 * (handleKey) and contacts with other objects (onAnimationEvent).
 */
public interface KeyHandler {

	void handleKey(int key);

	void onAnimationEvent(int contactPoint, float otherObjectVelocity, String otherObjectName);
}
