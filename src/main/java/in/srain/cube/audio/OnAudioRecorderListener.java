/*
 * Recording thread callbacks: level per read, finished item, or status code.
 */
package in.srain.cube.audio;

public interface OnAudioRecorderListener {
	public void onDecibelsChange(double decibels);

	public void onSuccess(AudioItem item);

	public void onMessgae(int message);
}
