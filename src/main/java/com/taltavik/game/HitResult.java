/*
 * Adds only the type; object and point come from CollisionResult.
 */
package com.taltavik.game;

/**
 * A hit on a game object, with the object's type.
 */
public class HitResult extends CollisionResult {

    public int objectType;
}
