/*
 * Decodes and plays a clip of length-prefixed Opus frames on one long-lived background thread that
 * writes 16-bit mono PCM to an AudioTrack. start hands the byte array, its length and a listener
 * to the thread and switches it to RESET. The thread then wraps the data and moves to PLAY, where
 * it reads each 4-byte big-endian length and that many encoded bytes, decodes them into a
 * 480-sample buffer and writes the result. stop sets READY, which ends the inner frame loop before
 * the next frame.
 */
package in.srain.cube.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dradezo.codec.Opus;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioPlayWrapper {
	private static final int PLAY = 1;// start
	private static final int RESET = 2; // wake up

	private static final int READY = 0; // idle

	private static AudioPlayWrapper mInstance;

	private AudioPlayThread thread = null;

	/**
	 * The thread starts here and sleeps in READY until a clip is given.
	 */
	private AudioPlayWrapper() {
		thread = new AudioPlayThread();
		thread.start();
	}

	public static AudioPlayWrapper getInst() {
		if (mInstance == null) {
			mInstance = new AudioPlayWrapper();
		}
		return mInstance;
	}

	public void start(byte[] dataByte, int size,
			OnAudioPlayListener listener) {
		thread.playAudio(dataByte, size, listener);
	}

	public void stop() {
		thread.stopAudio();
	}

	class AudioPlayThread extends Thread {
		public String audioFile;

		public boolean isKeepRunning;

		protected short[] minBuffer;
		protected int minBufferSize;

		protected AudioTrack audioTrack = null;

		protected byte[] lengthBytes = new byte[4];

		// state of thread
		private int state = READY;

		private byte[] data;

		private int size;

		protected ByteBuffer buf = null;

		private OnAudioPlayListener listener = null;

		public void stopAudio() {
			state = READY;
		}

		public void playAudio(byte[] dataByte, int size,
				OnAudioPlayListener listener) {

			this.listener = listener;
			this.size = size;
			this.data = dataByte;

			state = RESET;
		}

		// initialization
		private void init() {
			isKeepRunning = true;
			if (audioTrack == null) {
				minBufferSize = AudioTrack.getMinBufferSize(
						AudioUtils.CAP_RATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
						AudioUtils.CAP_RATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 2 * minBufferSize,
						AudioTrack.MODE_STREAM);
				minBuffer = new short[AudioUtils.FRAME_SIZE];

			}
		}

		// free
		public void free() {
			isKeepRunning = false;
		}

		@Override
		public void run() {
			try {
				init();
				Opus decoder = Opus.getDecoder();
				while (true) {
					if (state == READY) {
						Thread.sleep(10);
					} else if (state == RESET) {

						// Only the first size bytes of the array are played, and the buffer is
						// rebuilt for each new clip, so a restart begins at the first frame.
						buf = ByteBuffer.wrap(data, 0, size);
						((Buffer) buf).position(0);
						state = PLAY;

					} else if (state == PLAY) {
						int time = 0;
						audioTrack.play();
						if (listener != null) {
							listener.onPlay();
						}
						while (state == PLAY && buf.remaining() > 0) {

							/* 4-byte length prefix of the next encoded frame */
							if (buf.remaining() < 4) {
								((Buffer) buf).position(((Buffer) buf).limit());
								break;
							}
							buf.get(lengthBytes, 0, 4);
							// byte2int reads the prefix big-endian, so the bytes 00 00 00 1A
							// announce a 26-byte frame; a negative length, or one longer than what
							// is left, ends the clip.
							int lengthsize = AudioUtils.byte2int(lengthBytes);
							if (lengthsize < 0 || lengthsize > buf.remaining()) {
								((Buffer) buf).position(((Buffer) buf).limit());
								break;
							}

							/* encoded frame */
							byte[] tmp = new byte[lengthsize];
							buf.get(tmp, 0, lengthsize);
							int size = decoder.nativeDecodeBytes(tmp, minBuffer);
							// size here is the decoder's return value, used as the number of
							// samples to write; it shadows the field holding the clip length.
							audioTrack.write(minBuffer, 0, size);

							// The 60 ms pause matches the length of one 480-sample frame at 8000
							// Hz, keeping decoding roughly in step with playback.
							Thread.sleep(60);
							if (listener != null) {
								listener.onDecibelsChange(0, time);
							}
						}
						// A clip played to its end goes back to READY; a stop or a new clip has
						// already set the state.
						if (state == PLAY) {
							state = READY;
						}
						if (listener != null) {
							listener.onStop();
						}

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (audioTrack != null) {
					audioTrack.stop();
				}

				if (listener != null) {
					listener.onStop();
				}
			}
		}

	}

}
