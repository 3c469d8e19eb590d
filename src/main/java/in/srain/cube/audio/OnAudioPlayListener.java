/*
 * Playback thread callbacks: clip start, per-frame progress, and clip end.
 */
package in.srain.cube.audio;

public interface OnAudioPlayListener {

	public void onDecibelsChange(double decibels, int current);

	public void onPlay();

	public void onStop();

}
