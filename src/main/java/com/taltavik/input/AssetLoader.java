/*
 * Reads bundled internal files through libGDX in chunks of at most 1000 bytes, either as one
 * string or as a grid of comma-terminated signed byte values. Both public loaders strip a leading
 * slash, log the load and pull data through readChunk, which returns a trimmed copy of each read
 * or null once the stream gives nothing.
 */
package com.taltavik.input;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetLoader {

	/**
	 * Fills height rows of width values in row order, indexed [row][col]. Each value, the last
	 * included, must end with a comma, and every other character becomes part of the number. For
	 * width 2 and height 1, the text 3,-1, gives {3, -1}.
	 */
	public static byte[][] loadByteGrid(String fileName, int width, int height) throws IOException {
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}
		Logger.log("Loading..." + fileName, (short) 1);

		byte[][] byteGrid = new byte[height][width];
		int row = 0, col = 0;
		String temp = "";
		InputStream inputStream = Gdx.files.internal(fileName).read();
		int i = 0;
		byte[] bytes = readChunk(inputStream);
		// values are comma separated; a new chunk is read when the current one runs out
		for (row = 0; row < height; row++) {
			for (col = 0; col < width; col++) {
				char ch;
				while (true) {
					ch = (char) bytes[i++];
					if (i >= bytes.length) {
						bytes = readChunk(inputStream);
						i = 0;
					}

					if (ch == ',') {
						byteGrid[row][col] = Byte.parseByte(temp);

						temp = "";
						break;
					} else {
						temp += ch;
					}
				}
			}
		}
		inputStream.close();
		return byteGrid;
	}

	public static String loadText(String fileName) throws IOException {
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}
		Logger.log("Loading..." + fileName, (short) 1);

		String str = "";
		byte[] bytes;
		InputStream inputStream = Gdx.files.internal(fileName).read();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (null != (bytes = readChunk(inputStream))) {
			out.write(bytes, 0, bytes.length);
		}
		inputStream.close();
		// Decoded at once using the default charset, so no character is split between chunks.
		str = new String(out.toByteArray());

		return str;
	}

	private static byte[] readChunk(InputStream inputStream) throws IOException {

		byte[] bytes = new byte[1000];
		// Read chunk
		int read = inputStream.read(bytes, 0, bytes.length);
		if (read == 0 || read == -1) {
			return null;
		}
		byte[] res = new byte[read];
		System.arraycopy(bytes, 0, res, 0, res.length);

		return res;
	}

}
