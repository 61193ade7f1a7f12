/*
 * Wraps a libGDX TextureRegion so one loaded texture can serve many images. The path constructor
 * loads a texture and flips its region for the y-down camera, while splitting, mirroring and
 * flipping make new regions over the same texture. The static draw methods all feed the
 * PolygonSpriteBatch passed in. Animation frames (ResourceLoader) carry no region of their own and
 * are drawn by recursing into their image with their offsets added. Solid shapes stretch a lazily
 * made 1x1 white texture, and text uses one lazily made default font, so both need the GL context
 * on first use.
 */
package com.taltavik.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * An image: a region of a texture, so frames split from one sheet share its texture. Cameras are
 * y-down, so regions are kept flipped vertically and appear upright; x, y are the top-left corner
 * unless a method says otherwise. The statics draw images, solid rectangles and plain text (in
 * libGDX's own default font). Colour arguments are 0..255.
 */
public class GameImage {

	/** The texture this image is a region of. */
	public Texture texture;
	/**
	 * Null for a ResourceLoader frame, which draws through its image field instead.
	 */
	TextureRegion region;

	private static Texture pixel;
	private static BitmapFont textFont;
	/**
	 * Shared by every getStringWidth call; each measurement replaces its contents.
	 */
	private static final GlyphLayout layout = new GlyphLayout();
	/** Thickness of the target ring, in pixels. */
	private static final int RING = 3;

	/** An empty image; animation frames (ResourceLoader) hold their image in a field instead. */
	public GameImage() {
	}

	/** Loads the whole file as one image. A leading '/' is dropped, as AssetLoader does. */
	public GameImage(String path) {
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		texture = new Texture(Gdx.files.internal(path));
		region = new TextureRegion(texture);
		// Flipping on y makes the image appear upright under the y-down camera; every region made
		// here or by splitFramesSized keeps this flip.
		region.flip(false, true);
	}

	public int getWidth() {
		return region.getRegionWidth();
	}

	public int getHeight() {
		return region.getRegionHeight();
	}

	public void dispose() {
		// The texture is shared with every copy and split frame made from this image, so this
		// frees it for all of them.
		texture.dispose();
	}

	/** A copy sharing the texture, mirrored horizontally. */
	GameImage mirrored() {
		GameImage copy = new GameImage();
		copy.texture = texture;
		// The new region copies the coordinates, so flipping the copy leaves this image unchanged.
		copy.region = new TextureRegion(region);
		copy.region.flip(true, false);
		return copy;
	}

	/** A copy sharing the texture, upside down. */
	GameImage upsideDown() {
		GameImage copy = mirrored();
		// mirrored flipped x once; flipping both axes undoes that and flips y, which leaves only a
		// vertical flip relative to this image.
		copy.region.flip(true, true);
		return copy;
	}

	/** Draws image with its top-left at x, y. An animation frame draws its image at its offset. */
	public static void draw(PolygonSpriteBatch batch, GameImage image, int x, int y) {
		drawImage(batch, image, (float) x, (float) y);
	}

	/** Draws image centred on x, y (the rating panel is drawn at the screen centre this way). */
	public static void draw(PolygonSpriteBatch batch, GameImage image, float x, float y) {
		// The float overload centres the image and the int overload uses its top-left, so the
		// argument types choose the placement. For example, a 100x40 image drawn at 400f, 240f
		// gets its top-left at 350, 220.
		drawImage(batch, image, x - image.getWidth() / 2f, y - image.getHeight() / 2f);
	}

	/** Draws an animation frame with its top-left at x, y. */
	public static void draw(PolygonSpriteBatch batch, ResourceLoader frame, int x, int y) {
		drawImage(batch, frame, (float) x, (float) y);
	}

	/** Draws an animation frame with its top-left at x, y. */
	public static void draw(PolygonSpriteBatch batch, ResourceLoader frame, float x, float y) {
		drawImage(batch, frame, x, y);
	}

	/**
	 * Draws image with its top-left at x, y, scaled and rotated about the point originX, originY
	 * from that corner. A negative scale mirrors the image.
	 */
	public static void draw(PolygonSpriteBatch batch, GameImage image, int x, int y, int originX, int originY,
			float scaleX, float scaleY, float rotation) {
		if (image instanceof ResourceLoader) {
			ResourceLoader frame = (ResourceLoader) image;
			// The origin is moved back by the offset so the pivot stays at the same point of the
			// frame's box. For example, origin 20 with offsetX 5 becomes 15 inside the image,
			// which itself sits 5 px to the right.
			draw(batch, frame.image, x + frame.offsetX, y + frame.offsetY, originX - frame.offsetX,
					originY - frame.offsetY, scaleX, scaleY, rotation);
			return;
		}
		// Width and height come from the region, and the batch scales and rotates about the
		// origin, measured from x, y.
		batch.draw(image.region, x, y, originX, originY, image.getWidth(), image.getHeight(), scaleX, scaleY, rotation);
	}

	/** Fills a w x h rectangle at x, y with one colour. */
	public static void draw(PolygonSpriteBatch batch, float x, float y, float w, float h, int r, int g, int b, int a) {
		fillRect(batch, x, y, w, h, r, g, b, a);
	}

	/** Outlines a w x h rectangle centred on x, y in the batch's colour: the target ring. */
	public static void draw(PolygonSpriteBatch batch, float x, float y, float w, float h) {
		Texture px = pixel();
		float left = x - w / 2;
		float top = y - h / 2;
		// Four bars RING pixels thick (top, bottom, left and right) overlap at the corners. For
		// example, w 100 and h 50 centred on 200, 100 give a top-left of 150, 75 and put the
		// bottom bar at y 122. The white pixel takes the batch's current colour.
		batch.draw(px, left, top, w, RING);
		batch.draw(px, left, top + h - RING, w, RING);
		batch.draw(px, left, top, RING, h);
		batch.draw(px, left + w - RING, top, RING, h);
	}

	/** Draws image with its top-left at x, y. An animation frame draws its image at its offset. */
	public static void drawImage(PolygonSpriteBatch batch, GameImage image, float x, float y) {
		if (image instanceof ResourceLoader) {
			ResourceLoader frame = (ResourceLoader) image;
			// A frame whose image is itself a frame adds both offsets through the recursion.
			drawImage(batch, frame.image, x + frame.offsetX, y + frame.offsetY);
			return;
		}
		batch.draw(image.region, x, y);
	}

	/** Draws image with its top-left at x, y. */
	public static void drawAt(PolygonSpriteBatch batch, GameImage image, float x, float y) {
		drawImage(batch, image, x, y);
	}

	/** Draws image (or an animation frame) with its top-left at x, y. */
	public static void paint(PolygonSpriteBatch batch, GameImage image, int x, int y) {
		drawImage(batch, image, (float) x, (float) y);
	}

	/** Fills a w x h rectangle at x, y with one colour. */
	public static void fillRect(PolygonSpriteBatch batch, float x, float y, float w, float h, int r, int g, int b, int a) {
		// The batch colour is saved and restored so later draws are not tinted by this rectangle;
		// 255, 128, 0, 255 becomes about 1, 0.5, 0, 1.
		float old = batch.getPackedColor();
		batch.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
		batch.draw(pixel(), x, y, w, h);
		batch.setPackedColor(old);
	}

	/** A 1x1 white texture, made on first use, stretched for rectangles. */
	private static Texture pixel() {
		if (pixel == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			pixel = new Texture(pixmap);
			// The texture has taken the pixel data, so the pixmap can be freed at once.
			pixmap.dispose();
		}
		return pixel;
	}

	/** Makes the plain text font (libGDX's default, flipped for the y-down camera) if not yet made. */
	public static void prepareText() {
		if (textFont == null) {
			textFont = new BitmapFont(true);
		}
	}

	/** Sets the colour of the plain text. */
	public static void setColor(Color color) {
		prepareText();
		// drawString sets its own colour on every call, so this colour holds only until the next
		// drawString.
		textFont.setColor(color);
	}

	/** Draws text in the given colour with its top-left at x, y. */
	public static void drawString(PolygonSpriteBatch batch, String text, int x, int y, int r, int g, int b, int a) {
		prepareText();
		textFont.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
		textFont.draw(batch, text, x, y);
	}

	public static int getStringWidth(String text) {
		prepareText();
		// The GlyphLayout width is that of the widest line, truncated to whole pixels by the cast.
		layout.setText(textFont, text);
		return (int) layout.width;
	}

	/** The height of one line of plain text. */
	public static int getStringHeight() {
		prepareText();
		return (int) textFont.getLineHeight();
	}

	/** Splits image into cols x rows equal frames, starting at x, y of its texture; row by row. */
	public static GameImage[] splitFrames(GameImage image, int x, int y, int cols, int rows) {
		// Frame size is the remaining width and height divided evenly and rounded down. For
		// example, a 256x64 image split from 0, 0 into 4 x 1 gives 64x64 frames; any leftover
		// pixels are not used.
		return splitFramesSized(image, x, y, cols, rows, (image.getWidth() - x) / cols, (image.getHeight() - y) / rows);
	}

	/** Splits cols x rows frames of w x h pixels, starting at x, y of image's texture; row by row. */
	public static GameImage[] splitFramesSized(GameImage image, int x, int y, int cols, int rows, int w, int h) {
		GameImage[] frames = new GameImage[cols * rows];
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				GameImage frame = new GameImage();
				frame.texture = image.texture;
				// Coordinates are in texture pixels. With cols 4, the frame at row 1, col 2 is
				// index 6, taken at x + 2w, y + h.
				frame.region = new TextureRegion(image.texture, x + col * w, y + row * h, w, h);
				frame.region.flip(false, true);
				frames[row * cols + col] = frame;
			}
		}
		return frames;
	}

	/** As splitFrames, each frame mirrored horizontally. */
	public static GameImage[] splitFramesFlipped(GameImage image, int x, int y, int cols, int rows) {
		GameImage[] frames = splitFrames(image, x, y, cols, rows);
		for (int i = 0; i < frames.length; i++) {
			// Each frame is replaced by a mirrored copy; both share the texture.
			frames[i] = frames[i].mirrored();
		}
		return frames;
	}

	public static TextureAtlas loadAtlas(String path) {
		// Unlike the path constructor, this does not drop a leading '/'.
		return new TextureAtlas(Gdx.files.internal(path));
	}
}
