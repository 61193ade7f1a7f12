/*
 * Approximates sine and cosine from tables filled once at whole degrees from 0 to 90. Both sin and
 * cos first reduce the angle to [0, 360) with normalizeDegrees. Angles above 90 are shifted down
 * by 90 and passed between the two functions, so every lookup ends in the 0 to 90 range. It also
 * holds an array-growing helper and a reset for two unrelated static arrays.
 */
package com.taltavik.gameplay;

public class FastMath {
	static float sinTable[] = new float[91];
	static float cosTable[] = new float[91];
	static float tanTable[] = new float[91];
	private static int [] ints;
	private static String [] strings;
	static {
		// 91 entries cover 0 to 90 inclusive. Lookups truncate, so 30.7 degrees reads entry 30.
		for (int i = 0; i <= 90; i++) {
			sinTable[i] = (float) java.lang.Math.sin(i * Math.PI / 180);
			cosTable[i] = (float) java.lang.Math.cos(i * Math.PI / 180);
			tanTable[i] = (float) java.lang.Math.tan(i * Math.PI / 180);
		}
	}

	public static void clearTables() {
		ints = null;
		strings = null;
		ints = null;
		strings = null;
		ints = new int[0];
		strings = new String[0];
	}



	public static Object[] resizeArray(Object[] oldArray, int newSize) {
		// newSize is added to the old length rather than replacing it: a length of 5 and newSize 3
		// give 8 slots, with the last 3 null.
		Object[] newArray = new Object[oldArray.length + newSize];
		System.arraycopy(oldArray,0, newArray, 0, oldArray.length);
		return newArray;
	}

	public static float sin(float i) {
		i = normalizeDegrees(i);
		// sin(200) becomes cos(110), then -sin(20), which is -sinTable[20].
		if (i > 90) {
			return cos(i - 90);
		}
		return sinTable[(int) i];

	}

	public static float cos(float i) {
		i = normalizeDegrees(i);

		if (i > 90) {
			return -sin(i - 90);
		}

		return cosTable[(int) i];

	}


	public static float normalizeDegrees(float angle) {
		float angle1;
		if (angle >= 360) {
			int n = (int) (angle / 360);
			angle -= (float) (360 * n);
		}
		if (angle < 0) {
			// -30 gives n = 1 and a result of 330. -360 gives n = 2, 720 - 360 = 360, which is
			// then set to 0.
			int n = (int) (1 + (-angle / 360));

			angle1 = (float) (360 * n + angle);
			if (angle1 == 360) {
				angle1 = 0;
			}
		} else {
			angle1 = angle;
		}
		return angle1;

	}

}
