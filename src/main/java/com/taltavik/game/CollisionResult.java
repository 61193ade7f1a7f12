/*
 * A plain result holder; point starts as a Point2D at 0, 0, so it is never null unless replaced.
 */
package com.taltavik.game;

/**
 * What a probe hit: the object (null for a map tile) and the top-left corner of what was hit, in
 * screen coordinates.
 */
public class CollisionResult {

    public GameObject object;
    public Point2D point = new Point2D();
}
