/*
 * Sits between a lock-on and what it can aim at: the lock-on reads position, size and the disabled
 * flag to choose, then reports its choice through setTargeted; angle and weight are only pushed
 * in.
 */
package com.taltavik.game;

/**
 * Something TargetLock can aim at: a button (Point2D) or a Spine animation. getX/getY is the
 * point the lock-on puts the touch point on, so a key press there lands inside the target.
 */
public interface Actor {

    float getX();

    float getY();

    int getWidth();

    int getHeight();

    /** Told when the lock-on picks this actor, and again when it moves away. */
    void setTargeted(boolean targeted);

    /** A disabled actor is never counted as on screen, so the lock-on skips it. */
    boolean isDisabled();

    /** The menus' angle for the focus ring on this actor, in degrees; kept, not drawn yet. */
    void setAngle(float angle);

    /** The menus' weight for the focus ring on this actor; kept, not drawn yet. */
    void setWeight(float weight);
}
