/*
 * Shows a short-lived overlay prompt by adding a view straight to the WindowManager, plays a
 * chained animation and removes the view at the end. The constructor used sets flag, which decides
 * what the top element is; each show call inflates a fresh prompt_animation view, fills the texts
 * and, 100 ms later, zooms in the top element, then the bottom text, then fades the whole prompt
 * out upward. Nothing else removes the overlay, so it stays attached if a step is cancelled before
 * its end callback.
 */
package com.bellaza.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import in.srain.cube.R;

@SuppressLint("NewApi")
public class PromptAnimation extends View {

	private Context context;
	private WindowManager mWManager = null;
	private View mTableTip;
	private View prompt_up, prompt_down;
	private View ll_prompt;
	private TextView tv_several;
	private String upName, downName,several;

	/**
	 * Shared by every show call; each call rewrites the same fields before addView.
	 */
	WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	/**
	 * 渐显动画
	 */
	private YoYo.YoYoString rope_up;
	private YoYo.YoYoString rope_down;
	private YoYo.YoYoString rope_ll;

	private final int DEFAULT = 0;
	private final int PIC_TEXT = 1;
	private final int TEXT_TEXT = 2;

	/**
	 * Durations in milliseconds for the top zoom, bottom zoom and final fade, run one after
	 * another: 800 + 1000 + 1000 plus the 100 ms delay is about 2.9 s on screen.
	 */
	private int rope_time_up = 800, rope_time_down = 1000, rope_time_ll = 1000;
	private int flag = DEFAULT;


	public PromptAnimation(Context context) {
		super(context);
		this.context = context;
	}

	public PromptAnimation(Context context, String upName, String downName) {
		super(context);
		this.context = context;
		this.upName = upName;
		this.downName = downName;
		flag = PIC_TEXT;
	}

	/**
	 * several is shown with a plus sign in front, so 5 becomes "+5"; the other constructors leave
	 * it null.
	 */
	public PromptAnimation(Context context, String downName, int several) {
		super(context);
		this.context = context;
		this.downName = downName;
		this.several = "+"+several;
		flag = TEXT_TEXT;
	}

	public void show() {
		mWManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		mTableTip = LayoutInflater.from(context).inflate(
				R.layout.prompt_animation, null);
			
        // A toast-type window that takes no focus and lets touches outside it reach the windows
        // below.
        wmParams.type = LayoutParams.TYPE_TOAST; 
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL; 
        	
        //设置悬浮窗口长宽数据   
        wmParams.width = LayoutParams.MATCH_PARENT;   
        wmParams.height = LayoutParams.WRAP_CONTENT;
        wmParams.gravity = Gravity.CENTER;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.x = 17;   
        wmParams.y = 17;
        mWManager.addView(mTableTip, wmParams);

		TextView down = (TextView) mTableTip.findViewById(R.id.prompt_down);
		down.setText(downName);
		prompt_down = down;
		ll_prompt = mTableTip.findViewById(R.id.ll_prompt);
		tv_several = (TextView) mTableTip.findViewById(R.id.tv_several);
		// several is null unless the TEXT_TEXT constructor ran, and TextView shows null as empty
		// text.
		tv_several.setText(several);

		// DEFAULT and TEXT_TEXT both put the image view on top; flag is only ever set to these
		// three values, so the default branch never runs.
		switch (flag) {
		case DEFAULT:
			prompt_up = mTableTip.findViewById(R.id.iv_prompt_up);
			break;
		// Only PIC_TEXT uses the text view for the top element, showing upName.
		case PIC_TEXT:
			TextView tv_up = (TextView) mTableTip
					.findViewById(R.id.tv_prompt_up);
			tv_up.setText(upName);
			prompt_up = tv_up;
			break;
		case TEXT_TEXT:
			prompt_up = mTableTip.findViewById(R.id.iv_prompt_up);
			break;

		default:
			break;

		}

		// The top and bottom elements start at alpha 0 and are raised only as their zoom begins,
		// so they stay hidden during the 100 ms delay.
		prompt_up.setVisibility(View.VISIBLE);
		prompt_up.setAlpha(0f);
		prompt_down.setAlpha(0f);
		// This overlay's own views, kept for its animations: a later show replaces the fields.
		final View tableTip = mTableTip, promptUp = prompt_up, promptDown = prompt_down, llPrompt = ll_prompt;
		// new Handler() binds to the calling thread's Looper, so show must be called from a thread
		// that has one; the inner post then moves the animation onto the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
		        Handler mHandler = new Handler(Looper.getMainLooper());
		        mHandler.post(new Runnable() {
		          @Override
		          public void run() {
						promptUp.setAlpha(100f);
						rope_up = YoYo
								.with(Techniques.ZoomIn)
								.duration(rope_time_up)
								.interpolate(new AccelerateDecelerateInterpolator())
								.withListener(new Animator.AnimatorListener() {
					
									@Override
									public void onAnimationStart(Animator animation) {
					
									}
					
									@Override
									public void onAnimationRepeat(Animator animation) {
					
									}
					
									@Override
									public void onAnimationEnd(Animator animation) {
										// The bottom text starts only when the top zoom ends.
										promptDown.setAlpha(100f);
										rope_down = YoYo
												.with(Techniques.ZoomIn)
												.duration(rope_time_down)
												.interpolate(new AccelerateDecelerateInterpolator())
												.withListener(new Animator.AnimatorListener() {
					
													@Override
													public void onAnimationStart(Animator animation) {
					
													}
					
													@Override
													public void onAnimationRepeat(Animator animation) {
					
													}
					
													@Override
													public void onAnimationEnd(Animator animation) {
														// After both zooms, the whole prompt container fades
														// out upward.
														rope_ll = YoYo
																.with(Techniques.FadeOutUp)
																.duration(rope_time_ll)
																.interpolate(new AccelerateDecelerateInterpolator())
																.withListener(new Animator.AnimatorListener() {
					
																	@Override
																	public void onAnimationStart(
																			Animator animation) {
					
																	}
					
																	@Override
																	public void onAnimationRepeat(
																			Animator animation) {
					
																	}
					
																	@Override
																	public void onAnimationEnd(
																			Animator animation) {
																		// removeViewImmediate detaches the overlay
																		// synchronously as soon as the fade ends.
																		mWManager.removeViewImmediate(tableTip);
																	}
					
																	@Override
																	public void onAnimationCancel(
																			Animator animation) {
					
																	}
																}
					
															).playOn(llPrompt);
													}
					
													@Override
													public void onAnimationCancel(
															Animator animation) {
					
													}

					
												}) .playOn(promptDown);
									}
					
									@Override
									public void onAnimationCancel(Animator animation) {
					
									}

					
								}).playOn(promptUp);
					
						
		          }
		        });
		}
				
		}, 100);

	}

}
