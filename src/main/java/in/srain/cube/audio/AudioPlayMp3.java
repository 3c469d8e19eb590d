/*
 * Plays a URL or file path through a MediaPlayer owned by a background thread, driven by a small
 * state machine: READY idles, RESET loads and prepares the source, and PLAY starts it once. start
 * replaces the running thread with a fresh one and hands it the new URL, while stop returns the
 * thread to READY and resets the player.
 */
package in.srain.cube.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

public class AudioPlayMp3 {
	private static final int READY = 0; // idle
	private static final int PLAY = 1;// playing
	private static final int RESET = 2; // resetting

	private int flag = 0;

	private static AudioPlayMp3 mInstance;

	private AudioPlayThread thread = null;

	private AudioPlayMp3() {
		thread = new AudioPlayThread();
		thread.start();
	}

	public static AudioPlayMp3 getInst() {
		if (mInstance == null) {
			mInstance = new AudioPlayMp3();
		}
		return mInstance;

	}

	public void start(String url) {
		// Interrupting ends the old thread: its loop test or sleep sees the interrupt, and its
		// finally block releases that thread's MediaPlayer.
		thread.interrupt();
		thread = null;
		thread = new AudioPlayThread();
		thread.start();
		thread.playAudio(url);
	}

	public void stop() {
		thread.stopAudio();
	}

	class AudioPlayThread extends Thread {
		private MediaPlayer mediaPlayer;

		private String url;

		private int state = READY;

		public void stopAudio() {
			state = READY;
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			}
		}

		public void playAudio(String url) {
			this.url = url;
			state = RESET;
		}

		@Override
		public void run() {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				while (!interrupted()) {
					if (state == READY) {
						Thread.sleep(10);
					} else if (state == RESET) {
						mediaPlayer.reset();
						mediaPlayer.setDataSource(url);
						// prepare is synchronous: once it returns the player is ready to start.
						mediaPlayer.prepare();
						// flag lets the PLAY branch call start only once per prepared clip; after
						// that, isPlaying turning false leaves the thread sleeping instead of
						// replaying.
						flag = 0;
						state = PLAY;
						/* set listener */
						mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								if (mp == mediaPlayer) {
									state = PLAY;
								}
							}
						});

					} else if (state == PLAY
							&& mediaPlayer != null
							&& !mediaPlayer.isPlaying()
							&& flag == 0) {

						mediaPlayer.start();
						flag++;
					} else {
						Thread.sleep(10);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}

			}
		}

	}
}
