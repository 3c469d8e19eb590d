package in.srain.cube.views.progress;

/**
 * AudioCircleProgress的播放回调；position是调用click时传入的行位置
 */
public interface OnPlayListener {
	/** 开始播放动画 */
	void onStart(int position);

	/** 动画停止（播完或被打断），进度已归零 */
	void onStop(int position);

	/** 每个计时节拍一次，progress是当前已走的节拍数 */
	void onPlay(int position, float progress);
}
