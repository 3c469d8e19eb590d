/*
 * Starts a new AudioRecordThread per recording and stops it by clearing that class's static
 * running flag. isRecording is cleared on stop so the next start can create a fresh thread.
 */
package in.srain.cube.audio;

public class AudioRecordWrapper {
	private static AudioRecordWrapper mInstance;

	private AudioRecordThread thread = null;

	private boolean isRecording = false;

	private AudioRecordWrapper() {
	}

	public static AudioRecordWrapper getInst() {
		if (mInstance == null) {
			mInstance = new AudioRecordWrapper();
		}
		return mInstance;
	}

	/**
	 * One recording at a time: a start before the last stop does nothing.
	 */
	public void start(OnAudioRecorderListener listener) {
		if (isRecording) {
			return;
		} else {
			thread = new AudioRecordThread();
			thread.setOnAudioRecorderListener(listener);
			thread.start();
		}
		isRecording = true;

	}

	public void stop() {
		AudioRecordThread.isKeepRunning = false;
		isRecording = false;
	}
}
