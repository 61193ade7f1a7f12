/*
 * Draws an animated effect at tile coordinates, centred half a tile in, and moves it left by
 * frameSteps on each update. Static lastFrame and lastTime carry the animation phase between
 * instances, so a new effect starts at the frame its predecessor had reached. When touched by the
 * runner (objectType 0), it sets GameManager.speedUpTouched and, on the first touch only, moves
 * attachedIndex from 100 to -1.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.Animation2;
import com.taltavik.game.Body;
import com.taltavik.game.Display;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.input.GameImage;

public class VisualEffect extends GameObject {

    /**
     * Written in each update before the animation advances, and read by the constructor.
     */
    static int lastFrame = 0;
    static long lastTime = 0;

    VisualEffect(int x, int y, GameImage[] frames, int objectType) {
        this.objectType = objectType;
        onLoad();
        this.attachedIndex = 100;
        animation = new Animation2(this);
        // Continue from the shared animation state
        animation.frameIndex = lastFrame;
        animation.lastFrameTime = lastTime;
        animation.setFrames(frames, 500);
        positionX = Display.tileSize / 2 + x;
        positionY = Display.tileSize / 2 + y;
        layer = 0;
        index = -20;
        bounds = new Body(this, layer, index);
    }

    public void onLoad() {
    }

    @Override
    public void update() {
        positionX -= GameplayView.frameSteps;
        if (bounds != null) {
            bounds.update(this, layer, index);
        }
        lastFrame = animation.frameIndex;
        lastTime = animation.lastFrameTime;
        animation.update();
    }

    @Override
    public void paint(PolygonSpriteBatch g_) {
        GameImage.draw(g_, animation.frames[animation.currentAnimation][animation.frameIndex],
                (int) positionX - animation.getFrameWidth() / 2, (int) positionY - animation.getFrameHeight() / 2);
    }

    @Override
    public boolean collidesWith(GameObject obj) {
        // Type 0 is the runner, which Player.markAsPlayer sets.
        if (obj.objectType == 0) {
            GameManager.speedUpTouched=true;
            // Only the first touch changes attachedIndex. Later touches find -1 and leave it.
            if (this.attachedIndex == 100) {
                this.attachedIndex = -1;
            }
        }
        return false;
    }

    @Override
    public void onAnimationEnd(int animationIndex) {
    }

    @Override
    public void onAnimationEvent(int contactPoint, float otherObjectVelocity, String otherObjectName) {

    }
}
