/*
 * Records 16-bit mono microphone PCM at 8000 Hz into a raw file until free clears the shared
 * running flag. It then has the native Mp3Conveter turn that file into an MP3 and reports it
 * through the listener. Samples go to disk as big-endian shorts via DataOutputStream, and each
 * read also yields a level for onDecibelsChange. The finally block removes the raw file, closes
 * the stream and releases the recorder.
 */
package in.srain.cube.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import com.bellaza.common.FileUtils;
import com.zc.RecordDemo.Mp3Conveter;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class AudioRecordMp3Thread extends Thread {
	/* sampling rate in Hz */
	public static final int SAMPLE_RATE = 8000;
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

	/**
	 * Static, so every instance shares it: free on any one stops whichever recording is running.
	 */
	protected static boolean isKeepRunning;

	protected static short[] minBuffer;

	protected static int minBufferSize;

	protected static byte[] mp3Data;

	protected AudioRecord audioRecord = null;

	private OnAudioRecorderListener listener;

	private Mp3Conveter mConveter;

	private int time = 0;

	private File mRawFile;

	private File mEncodedFile;

	public void setTime(int time) {
		this.time = time;
	}

	@Override
	public void run() {
		DataOutputStream rawFileOS = null;
		try {
			init();
			rawFileOS = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mRawFile)));
			// recording
			audioRecord.startRecording();
			int readsize = 0;
			while (isKeepRunning) {
				readsize = audioRecord.read(minBuffer, 0, minBuffer.length);
				for (int i = 0; i < readsize; i++) {
					rawFileOS.writeShort(minBuffer[i]);
				}
				if (listener != null) {
					listener.onDecibelsChange(getDecibel(minBuffer, readsize));
				}
			}
			// Encoding and onSuccess happen only when a listener is set; without one, the raw
			// recording is just removed in the finally block.
			if (listener != null) {
				rawFileOS.flush();
				mEncodedFile = FileUtils.getFile("mp3");
				mConveter.encodeFile(mRawFile.getAbsolutePath(), mEncodedFile.getAbsolutePath());

				// item is a static shared AudioItem, so each successful recording overwrites the
				// fields the previous listener received.
				item.file = mEncodedFile;
				item.time = this.time;
				listener.onSuccess(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			/* error,send init failed */
			if (listener != null) {
				listener.onMessgae(INIT_FAILED);
			}
		} finally {
			/* always to recycle first */
			FileUtils.removeFile(mRawFile);

			if (rawFileOS != null) {
				try {
					rawFileOS.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						rawFileOS.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				audioRecord.release();
			}
		}
	}

	/* decibels */
	public double getDecibel(short[] minBuffer, int size) {
		long v = 0;
		for (int i = 0; i < minBuffer.length; i++) {
			v += minBuffer[i] * minBuffer[i];
		}

		// Mean power in decibels: with every sample at 100 and size equal to the buffer length,
		// the mean square is 10000 and the result is 10 * log10(10000) = 40. A size of 0 yields an
		// infinite or NaN value.
		double volume = 10 * Math.log10(v / (double) size);
		return volume;
	}

	public void setOnAudioRecorderListener(OnAudioRecorderListener listener) {
		this.listener = listener;
	}

	// initialization
	public void init() {
		if (mConveter == null) {
			mConveter = new Mp3Conveter();
		}
		if (audioRecord == null) {
			minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			minBuffer = new short[minBufferSize];
			audioRecord = new AudioRecord(AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
			mRawFile = FileUtils.getFile("raw");
		}
		isKeepRunning = true;
	}

	// free
	public void free() {
		isKeepRunning = false;
	}

}
