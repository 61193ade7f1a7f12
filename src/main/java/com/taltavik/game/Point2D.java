/*
 * Serves both as a plain mutable coordinate pair and as a lock-on target. width, height and
 * enabled make up the target, and the offsets separate the drawn corner from the aimed point.
 * setImage, centerOn and setSize each rewrite size and enabled; before any of them, size is 0 and
 * the point is enabled.
 */
package com.taltavik.game;

import com.taltavik.input.GameImage;

/**
 * A point, and as an Actor a button the lock-on can aim at. x, y is where the screen draws the
 * button (its top-left corner); getX/getY is x, y plus offsetX, offsetY, the point inside the
 * button that the lock-on touches. setImage puts that point at the button's centre, so a press
 * there passes the screens' hit tests.
 */
public class Point2D implements Actor {

    public float x, y;
    public float offsetX, offsetY;
    private int width, height;
    private boolean enabled = true;
    private boolean targeted;
    /**
     * weight starts at 1, speed and angle at 0; all three are only stored.
     */
    private float speed, angle, weight = 1f;

    public Point2D() {
    }

    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Makes this point a button showing image, drawn with its top-left at x, y: the size is the
     * image's and the aimed point its centre. enabled false keeps the lock-on off it.
     */
    public void setImage(GameImage image, boolean enabled) {
        width = image.getWidth();
        height = image.getHeight();
        // Integer halves: an image 25 pixels wide gives offsetX 12.
        offsetX = width / 2;
        offsetY = height / 2;
        this.enabled = enabled;
    }

    /**
     * Moves x, y from the top-left corner of image to its centre, which becomes the aimed point.
     */
    public void centerOn(GameImage image, boolean enabled) {
        width = image.getWidth();
        height = image.getHeight();
        // Adds to the current position, so calling this twice moves x, y twice.
        x += width / 2;
        y += height / 2;
        offsetX = 0;
        offsetY = 0;
        this.enabled = enabled;
    }

    /**
     * Gives the target a size without an image; the aimed point stays x, y plus the offsets the
     * caller sets.
     */
    public void setSize(int width, int height, boolean enabled) {
        this.width = width;
        this.height = height;
        this.enabled = enabled;
    }

    /** The screens' speed for the focus ring on this button; kept, not drawn yet. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /** A new point holding this one minus other. */
    public Point2D subtract(Point2D other) {
        // Offsets, size and flags are not carried over; the result is a bare point.
        return new Point2D(x - other.x, y - other.y);
    }

    public float getX() {
        // The aimed point, not the drawn corner; for a plain point the offsets are 0 and this is
        // just x.
        return x + offsetX;
    }

    public float getY() {
        return y + offsetY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setTargeted(boolean targeted) {
        this.targeted = targeted;
    }

    public boolean isDisabled() {
        return !enabled;
    }
}
