package com.dradezo.codec;

public class Opus {

	// shared codec instance
	private static Opus opus = null;

	/**
	 * All three values are passed unchanged to both native init calls, so encoder and decoder
	 * always share one configuration.
	 */
	private int sampleRate = 8000;
	private int channels = 1;
	private int frameSize = 480;

	/**
	 * Loading the library here means it loads once, on first use of getOpus, before any native
	 * method can run.
	 */
	private Opus() {
		System.loadLibrary("viwo_opus");
	}

	/**
	 * init encoder
	 * 
	 * @param sampleRate
	 * @param channels
	 * @param frameSize
	 */
	private native boolean nativeInitEncoder(int sampleRate, int channels,
			int frameSize);

	/**
	 * init decoder
	 * 
	 * @param sampleRate
	 * @param channels
	 * @param frameSize
	 */
	private native boolean nativeInitDecoder(int sampleRate, int channels,
			int frameSize);

	/**
	 * encode bytes
	 * 
	 * @param lin
	 * @param opus
	 */
	public native int nativeEncodeBytes(short[] lin, byte[] opus);

	/**
	 * decode bytes
	 * 
	 * @param opus
	 * @param lin
	 */
	public native int nativeDecodeBytes(byte[] opus, short[] lin);

	/**
	 * release encoder
	 */
	public native boolean nativeReleaseEncoder();

	/**
	 * release decoder
	 */
	public native boolean nativeReleaseDecoder();

	public boolean InitEncoder() {
		return nativeInitEncoder(sampleRate, channels, frameSize);
	}

	public boolean InitDecoder() {
		return nativeInitDecoder(sampleRate, channels, frameSize);
	}

	/**
	 * Every call re-initialises the encoder, even when the caller then asks for a decoder.
	 */
	private synchronized static Opus getOpus() {
		if (opus == null) {
			opus = new Opus();
		}
		opus.InitEncoder();
		return opus;
	}

	public synchronized static Opus getEncoder() {
		// Encoder and decoder live on the same shared instance.
		opus = getOpus();
		opus.InitEncoder();
		return opus;
	}

	public synchronized static Opus getDecoder() {
		opus = getOpus();
		opus.InitDecoder();
		return opus;
	}

}
