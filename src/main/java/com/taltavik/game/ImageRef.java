/*
 * Loads its image once in the constructor and draws it at a stored offset, changing the batch
 * colour only for that one draw.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.input.GameImage;

/**
 * A background layer: an image loaded from path, drawn with its top-left at the offset.
 * path is kept so the image can be loaded again after it is dropped.
 */
public class ImageRef {

    public GameImage image;
    public String path;
    private int offsetX;
    private int offsetY;

    public ImageRef(String path) {
        this.path = path;
        image = new GameImage(path);
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /** Draws the image at the offset with the given opacity (0..1). */
    public void paint(PolygonSpriteBatch batch, float alpha) {
        // The batch colour is saved as a packed float and restored afterwards, so the alpha does
        // not carry over to whatever is drawn next.
        float old = batch.getPackedColor();
        // White keeps the image's own colours; only the alpha changes.
        batch.setColor(1f, 1f, 1f, alpha);
        GameImage.draw(batch, image, offsetX, offsetY);
        batch.setPackedColor(old);
    }
}
