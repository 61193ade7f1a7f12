/*
 * Describes and builds animation frames. Each frame is a GameImage subclass with no region of its
 * own, holding the real image plus an offset inside a box of width by height. loadFrames reads
 * numbered PNGs into frames whose box is exactly their image. reverseFrames, flipFrames and
 * transformFrames then reorder, copy or re-box those frames, and GameImage's draw methods add the
 * offset when a frame is drawn.
 */
package com.taltavik.input;

import com.badlogic.gdx.Gdx;

import java.io.IOException;

/**
 * One animation frame: image drawn at offsetX, offsetY inside a width x height box. Drawing a
 * frame at x, y puts its image at x + offsetX, y + offsetY.
 */
public class ResourceLoader extends GameImage {

	public GameImage image;
	public int offsetX;
	public int offsetY;
	public int width;
	public int height;

	/**
	 * Loads the numbered images folder/1.png, folder/2.png, ... up to the first number missing,
	 * one frame each. A leading '/' is dropped, as AssetLoader does.
	 *
	 * @throws IOException if folder/1.png is missing
	 */
	public static ResourceLoader[] loadFrames(String folder) throws IOException {
		if (folder.startsWith("/")) {
			folder = folder.substring(1);
		}
		int count = 0;
		// Probes files from 1 upward and stops at the first gap, so with 1, 2 and 4 present only
		// two frames load.
		while (Gdx.files.internal(folder + "/" + (count + 1) + ".png").exists()) {
			count++;
		}
		if (count == 0) {
			throw new IOException("No frames in " + folder);
		}
		ResourceLoader[] frames = new ResourceLoader[count];
		for (int i = 0; i < count; i++) {
			GameImage image = new GameImage(folder + "/" + (i + 1) + ".png");
			frames[i] = frame(image, 0, 0, image.getWidth(), image.getHeight());
		}
		return frames;
	}

	/** The same frames in reverse order. */
	public static ResourceLoader[] reverseFrames(ResourceLoader[] frames) {
		// The new array holds the same frame objects, so a change to one frame shows in both
		// arrays.
		ResourceLoader[] reversed = new ResourceLoader[frames.length];
		for (int i = 0; i < frames.length; i++) {
			reversed[i] = frames[frames.length - 1 - i];
		}
		return reversed;
	}

	/** Copies of the frames turned upside down within their boxes, sharing their textures. */
	public static ResourceLoader[] flipFrames(ResourceLoader[] frames) {
		ResourceLoader[] flipped = new ResourceLoader[frames.length];
		for (int i = 0; i < frames.length; i++) {
			ResourceLoader f = frames[i];
			// The image's gap above moves below it: box height 50, image height 30 and offsetY 5
			// give 50 - 5 - 30 = 15. offsetX stays, as the flip is only vertical.
			flipped[i] = frame(f.image.upsideDown(), f.offsetX, f.height - f.offsetY - f.image.getHeight(), f.width, f.height);
		}
		return flipped;
	}

	/**
	 * Fits the frames into one box the size of the largest: each frame gets that width and height,
	 * and its image is centred horizontally and stands on the bottom of the box. Changes the
	 * frames given and returns them.
	 */
	public static ResourceLoader[] transformFrames(ResourceLoader[] frames) {
		// An empty array leaves both maxima at 0 and is returned as it is.
		int maxWidth = 0, maxHeight = 0;
		for (int i = 0; i < frames.length; i++) {
			maxWidth = Math.max(maxWidth, frames[i].width);
			maxHeight = Math.max(maxHeight, frames[i].height);
		}
		for (int i = 0; i < frames.length; i++) {
			ResourceLoader f = frames[i];
			// With a largest box of 60 x 80 and a 40 x 70 frame, offsetX and offsetY each grow by
			// 10; odd width differences round down. A second call changes nothing, since every box
			// already has the largest size.
			f.offsetX += (maxWidth - f.width) / 2;
			f.offsetY += maxHeight - f.height;
			f.width = maxWidth;
			f.height = maxHeight;
		}
		return frames;
	}

	private static ResourceLoader frame(GameImage image, int offsetX, int offsetY, int width, int height) {
		ResourceLoader f = new ResourceLoader();
		f.image = image;
		f.offsetX = offsetX;
		f.offsetY = offsetY;
		f.width = width;
		f.height = height;
		return f;
	}
}
