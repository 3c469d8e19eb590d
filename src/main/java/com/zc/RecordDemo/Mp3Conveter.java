package com.zc.RecordDemo;

/**
 * Each instance re-runs initEncoder with the fixed constants below.
 */
public class Mp3Conveter {
	// sampling rate
	public static final int SAMPLE_RATE = 8000;
	// set output mono or stereo
	public static final int NUM_CHANNELS = 1;
	// select the bit rate
	public static final int BITRATE = SAMPLE_RATE / 1000;
	
	/**
	 * Passed unchanged to initEncoder together with MODE.
	 */
	public static final int QUALITY = 5;
	public static final int MODE = 1;
	static {
		System.loadLibrary("mp3lame");
	}

	public Mp3Conveter() {
		initEncoder(MODE, SAMPLE_RATE, BITRATE, NUM_CHANNELS, QUALITY);
	}

	/**
	 * initialize Lame
	 * @param mode
	 * @param sampleRate
	 * @param bitRate
	 * @param numChannels
	 * @param quality
	 */
	public native void initEncoder(int mode, int sampleRate, int bitRate, int numChannels, int quality);

	public native void encodeFile(String inputPath, String outputPath);

	public native void destroyEncoder();
}
