/*
 * Records microphone audio in 480-sample frames, encodes each with the shared Opus encoder and
 * appends it to a static byte stream as a 4-byte big-endian length followed by the encoded bytes,
 * the layout AudioPlayWrapper reads back. Recording runs until the static running flag is cleared
 * or 60 seconds pass. Under one second reports VOICE_TOO_SHORT; otherwise the shared item is
 * filled and passed to onSuccess. The recorder is static and kept across recordings, only stopped
 * after each one.
 */
package in.srain.cube.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dradezo.codec.Opus;

import java.io.ByteArrayOutputStream;

class AudioRecordThread extends Thread {
	/* only allowed one item at the sametime */
	public static AudioItem item = new AudioItem();

	/* init success */
	public static final int INIT_SUCCESS = 0;
	/* init wrong */
	public static final int INIT_FAILED = 1;
	/* voice too short */
	public static final int VOICE_TOO_SHORT = 2;
	/* voice too long */
	public static final int VOICE_TOO_LONG = 3;
	/* voice oh,it is ok */
	public static final int VOICE_SUCCESS = 4;

	protected static boolean isKeepRunning;

	protected static short[] minBuffer;

	protected static byte[] opusData;

	protected static int minBufferSize;

	private static ByteArrayOutputStream buf = new ByteArrayOutputStream();

	protected static AudioRecord audioRecord = null;

	private OnAudioRecorderListener listener;

	@Override
	public void run() {
		try {
			Opus encoder = Opus.getEncoder();

			init();
			audioRecord.startRecording();

			// recording
			item.time = 0;
			buf.reset();

			while (isKeepRunning) {
				int readsize = audioRecord.read(minBuffer, 0,
						AudioUtils.FRAME_SIZE);
				int opusSize = encoder.nativeEncodeBytes(minBuffer, opusData);
				buf.write(AudioUtils.int2byte(opusSize), 0, 4);
				buf.write(opusData, 0, opusSize);
				// one frame is 60 ms
				item.time += AudioUtils.FRAMES;
				if (listener != null) {
					listener.onDecibelsChange(getDecibel(minBuffer, readsize));

				}
				// stop once 60 seconds are reached
				if (item.time / 1000 > 60 - 1) {
					if (listener != null) {
						listener.onMessgae(VOICE_TOO_LONG);
					}
					break;
				}
			}

			// too short
			if (item.time < 1000) {
				if (listener != null) {
					listener.onMessgae(VOICE_TOO_SHORT);
				}
				return;
			}

			if (listener != null) {
				getAudioItem();
				listener.onSuccess(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
			/* error,send init failed */
			if (listener != null) {
				listener.onMessgae(INIT_FAILED);
			}
		} finally {
			if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				audioRecord.stop();
			} else if (audioRecord != null) {
				// a recorder that failed to initialize is let go, so the next recording makes a new one
				audioRecord.release();
				audioRecord = null;
			}
		}
	}

	/* decibels */
	public double getDecibel(short[] minBuffer, int size) {
		long v = 0;
		for (int i = 0; i < minBuffer.length; i++) {
			v += minBuffer[i] * minBuffer[i];
		}

		double volume = 10 * Math.log10(v / (double) size);
		return volume;
	}

	public void setOnAudioRecorderListener(OnAudioRecorderListener listener) {
		this.listener = listener;
	}

	// initialization
	private void init() {
		if (audioRecord == null) {
			minBufferSize = AudioRecord.getMinBufferSize(AudioUtils.CAP_RATE,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					AudioUtils.CAP_RATE,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 2 * minBufferSize);
			minBuffer = new short[AudioUtils.FRAME_SIZE];
			// Encoded frames are written into this 480-byte array, and the returned size is the
			// count of bytes copied into the stream.
			opusData = new byte[AudioUtils.FRAME_SIZE];

		}
		isKeepRunning = true;
	}

	// free
	public void free() {
		isKeepRunning = false;
	}

	private AudioItem getAudioItem() {
		item.id = System.currentTimeMillis();
		// Whole seconds plus one, capped at 59: 1020 ms becomes 2, and 60000 ms becomes 61, then
		// 59.
		item.time = item.time / 1000 + 1; // save as second
		if (item.time > 59) {
			item.time = 59;
		}
		item.data = buf.toByteArray();
		item.size = buf.toByteArray().length;
		return item;
	}

}
