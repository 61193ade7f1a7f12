/*
 * Mutable holder of public fields with no behaviour; the empty constructor leaves each at its Java
 * default: zero, false or null.
 */
package com.taltavik.gameplay;

import com.taltavik.game.ImageRef;

class SpriteFrame {

    public float speed;
    public int[] keyframes;
    public ImageRef startFrame;
    public ImageRef endFrame;
    public int startVelocity;
    public int yOffset;
    public int xOffset;
    public boolean visible;
    public int layer;

    public SpriteFrame() {
    }
}
