/*
 * Stand-in for iFlytek MSC's DataUtil: a random integer in [min, max].
 */
package com.iflytek.msc.util;

import java.util.Random;

public class DataUtil {

	private static final Random RANDOM = new Random();

	public static int RandomInt(int min, int max) {
		return max <= min ? min : min + RANDOM.nextInt(max - min + 1);
	}
}
