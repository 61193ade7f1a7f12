package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.KeyHandler;

/**
 * Base type for entries in ObjectManager.objects. bounds may be null, and collision checks skip
 * such objects. Animation2 calls onAnimationEnd with the animation index when its loops finish.
 */
public abstract class GameObject implements KeyHandler{

    public float positionX, positionY;
    public float rotation = 0f;
    public float scale = 1f;
    public float width, height;
    public Animation2 animation;
    public Animation2 upsideDownAnimation;
    public int attachedIndex = -1;
    public boolean isUpsideDown = false;
    public Body bounds;

    public int index;
    public int objectType;

    public int layer;

    /**
     * Update routine
     */
    public abstract void update();

    @Override
    public abstract void onAnimationEnd(int animationIndex);

    /**
     * Paint routine
     */
    public abstract void paint(PolygonSpriteBatch polygonSpriteBatch);

    /**
     * Tests for collision with the given object
     */
    public abstract boolean collidesWith(GameObject go);
}
