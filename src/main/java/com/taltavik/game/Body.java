/*
 * Recomputes an axis-aligned box each time update runs, from the owner's position and the size of
 * its current animation frame; the constructor just runs the first update.
 */
package com.taltavik.game;

/**
 * The collision box of a GameObject, cut from its current animation frame centred on
 * (positionX, positionY). layer trims the frame's width and index its height, in percent of
 * the frame, evenly from both sides: 40 keeps the middle 60%, 0 keeps the whole frame and a
 * negative value grows it. offsetX/offsetY stretch the box over the same box moved by them
 * (a positive offsetX reaches further right, a negative offsetY further up); update uses them
 * once and clears them, so an owner wanting a lasting stretch sets them again after each update.
 */
public class Body {

    /** The box edges, in screen coordinates. */
    public float left, right, top, bottom;
    /** Top-left corner of the box before the stretch. */
    public float x, y;
    public float offsetX, offsetY;
    private int frameWidth, frameHeight;

    public Body(GameObject owner, int layer, int index) {
        update(owner, layer, index);
    }

    /** Recomputes the box from the owner's position and current frame. */
    public void update(GameObject owner, int layer, int index) {
        frameWidth = owner.animation.getFrameWidth();
        frameHeight = owner.animation.getFrameHeight();
        // Integer maths with the product taken before the division: a 50-pixel frame with layer 40
        // gives 50 * 60 / 100 = 30 pixels. Dividing first would truncate (100 - layer) / 100 to 0.
        int w = frameWidth * (100 - layer) / 100;
        int h = frameHeight * (100 - index) / 100;
        x = owner.positionX - w / 2f;
        y = owner.positionY - h / 2f;
        // min and max make the stretch work for either sign: with x = 10, w = 30 and offsetX = -5,
        // left is 5 and right is 40, so the box is 35 wide.
        left = Math.min(x, x + offsetX);
        right = Math.max(x, x + offsetX) + w;
        top = Math.min(y, y + offsetY);
        bottom = Math.max(y, y + offsetY) + h;
        offsetX = 0;
        offsetY = 0;
    }

    /** Width of the box. */
    public int getWidth() {
        // Includes any stretch and truncates the fraction, so it can differ from the trimmed frame
        // width.
        return (int) (right - left);
    }

    /** Height of the box. */
    public int getHeight() {
        return (int) (bottom - top);
    }

    /** Width of the frame the box was cut from. */
    public int width() {
        return frameWidth;
    }

    /** Height of the frame the box was cut from. */
    public int height() {
        return frameHeight;
    }
}
