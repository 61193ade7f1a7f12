/*
 * Wraps a libGDX BitmapFont and a reusable GlyphLayout. Every draw path ends in the tinted
 * drawString, which sets the colour, draws and resets it to white, and every width query lays the
 * text out in the shared layout. The scaled draw changes the font data's scale around a normal
 * draw, so scale and colour do not stay changed after a call.
 */
package com.taltavik.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import java.io.IOException;

/**
 * A bitmap font (path + ".fnt" with its page image), flipped for the y-down camera. Text is
 * drawn with its top-left at x, y; colours are 0..255, and text without a colour is drawn as the
 * font's page image has it.
 */
public class Font {

    /** Distance from one line of text to the next, in pixels. */
    public int lineSpacing;

    private final BitmapFont font;
    /**
     * Reused by every width query, so measuring does not allocate a new layout each time.
     */
    private final GlyphLayout layout = new GlyphLayout();

    /**
     * @throws IOException if path + ".fnt" is missing
     */
    public Font(String path) throws IOException {
        FileHandle file = Gdx.files.internal(path + ".fnt");
        if (!file.exists()) {
            throw new IOException("No font " + file.path());
        }
        // true flips the glyphs to suit the y-down cameras; without it the text would draw upside
        // down.
        font = new BitmapFont(file, true);
        // Read once after loading; it does not follow later scaling.
        lineSpacing = getLineHeight();
    }

    public void draw(String text, PolygonSpriteBatch batch, float x, float y) {
        // White at full alpha leaves the glyph colours as the page image has them.
        drawString(text, batch, x, y, 255, 255, 255, 255);
    }

    /** Draws text scaled by scale (0.5 is half size). */
    public void draw(String text, PolygonSpriteBatch batch, float x, float y, float scale) {
        font.getData().setScale(scale);
        draw(text, batch, x, y);
        // Reset to 1 rather than to the earlier scale, so any other scale set on this font does
        // not survive a scaled draw.
        font.getData().setScale(1f);
    }

    public void drawString(String text, PolygonSpriteBatch batch, float x, float y) {
        draw(text, batch, x, y);
    }

    /** Draws text tinted with the colour r, g, b, a. */
    public void drawString(String text, PolygonSpriteBatch batch, float x, float y, int r, int g, int b, int a) {
        // Components are divided by 255: r = 128 becomes about 0.5.
        font.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
        font.draw(batch, text, x, y);
        // Reset so the next draw without a colour is not tinted by this one.
        font.setColor(Color.WHITE);
    }

    /** Draws text tinted with the colour r, g, b, a. */
    public void drawStringColored(String text, PolygonSpriteBatch batch, float x, float y, int r, int g, int b, int a) {
        drawString(text, batch, x, y, r, g, b, a);
    }

    public int getWidth(String text) {
        layout.setText(font, text);
        // Truncated to whole pixels: a text 10.7 pixels wide reports 10.
        return (int) layout.width;
    }

    public int getStringWidth(String text) {
        return getWidth(text);
    }

    public int stringWidth(String text) {
        return getWidth(text);
    }

    /** Height of the capital letters. */
    public int getHeight() {
        // Truncated to whole pixels like the other metrics.
        return (int) font.getCapHeight();
    }

    /** Distance from one line of text to the next. */
    public int getLineHeight() {
        return (int) font.getLineHeight();
    }
}
