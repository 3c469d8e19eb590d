package com.valtevel.utils;

public class DataUtils {

	/**
	 * Big-endian, e.g. 258 becomes 00 00 01 02.
	 */
	public static byte[] int2byte(int res) {
		byte[] targets = new byte[4];
		for (int i = 0; i < targets.length; i++) {
			targets[i] = (byte) ((res >>> ((3 - i) * 8)) & 0xff);
		}
		return targets;
	}
}
