/*
 * Plays a one-shot jump effect as a game object. startAt places it, picks an animation and marks
 * it active; update then moves it left with the level scroll and advances the animation, while
 * paint draws the current frame. When the animation ends, the object deactivates itself and waits
 * for the next startAt call.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.game.Animation2;
import com.taltavik.game.GameObject;
import com.taltavik.input.GameImage;

public class AnimatedView extends GameObject {

    /**
     * Gates both update and paint; it is set only by startAt and cleared by onAnimationEnd.
     */
    public boolean active;

    public AnimatedView() {
        super();
        animation = new Animation2(this);
        animation.setFrames(Assets.jumpEffectFrames, 350);
        animation.setFrames(Assets.jumpEffectReversedFrames, 500);
        positionX = 0;
        positionY = 0;
        active = false;
        setKind();
    }

    @Override
    public void update() {
        if (active) {
            // While active it drifts left by the level scroll of each update.
            positionX -= GameplayView.frameSteps;
            animation.update();
        }
    }

    @Override
    public void paint(PolygonSpriteBatch g) {
        if (active)
            GameImage.draw(g,animation.frames[animation.currentAnimation][animation.frameIndex], (int) positionX, (int) positionY);
    }

    public void setKind() {
        objectType = 1;
    }

    @Override
    public boolean collidesWith(GameObject gameobject) {
        // Always false, so any collision test against this effect reports no hit.
        return false;
    }

    @Override
    public void onAnimationEnd(int animationIndex) {
        // Either animation ending hides it; update and paint skip it until startAt runs again.
        active = false;
    }

    @Override
    public void onAnimationEvent(int eventType, float value, String eventText) {
    }

    public void startAt(int x, int y, int animation) {
        positionX = x;
        positionY = y;
        this.animation.setAnimation(animation, false, 1);
        active = true;
    }
}
