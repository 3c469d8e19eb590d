package in.srain.cube.audio;

/**
 * Records one MP3 at a time through AudioRecordMp3Thread; the listener gets the finished file in
 * onSuccess, on the recording thread.
 */
public class AudioRecordMp3 {
	private static AudioRecordMp3 mInstance;

	private AudioRecordMp3Thread thread = null;

	private AudioRecordMp3() {
	}

	public static AudioRecordMp3 getInst() {
		if (mInstance == null) {
			mInstance = new AudioRecordMp3();
		}
		return mInstance;
	}

	public void start(OnAudioRecorderListener listener) {
		thread = new AudioRecordMp3Thread();
		thread.setOnAudioRecorderListener(listener);
		thread.start();
	}

	/**
	 * Ends the recording; time (seconds) is handed back in the AudioItem.
	 */
	public void stop(int time) {
		if (thread != null) {
			thread.setTime(time);
			thread.free();
			thread = null;
		}
	}
}
