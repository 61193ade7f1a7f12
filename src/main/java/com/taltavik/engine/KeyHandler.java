/*
 * Implemented by whoever wants a world object's events; both methods are plain callbacks that
 * return nothing.
 */
package com.taltavik.engine;

/**
 * Receives the events of a world object: the animation index when an animation's loops finish
 * (onAnimationEnd) and contacts with other objects (onAnimationEvent).
 */
public interface KeyHandler {

	void onAnimationEnd(int animationIndex);

	void onAnimationEvent(int contactPoint, float otherObjectVelocity, String otherObjectName);
}
