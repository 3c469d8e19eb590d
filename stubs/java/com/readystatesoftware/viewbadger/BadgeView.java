package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for android-viewbadger's BadgeView (not served): a small red count badge. The
 * constructor puts the target into a FrameLayout at the target's place in its parent and adds
 * the badge, hidden, to that frame; show() places it at the chosen corner.
 */
public class BadgeView extends TextView {

	/** Positions are FrameLayout gravities. */
	public static final int POSITION_TOP_RIGHT = Gravity.TOP | Gravity.RIGHT;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int badgeMargin;

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		badgeMargin = (int) (5 * density);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(12);
		setGravity(Gravity.CENTER);
		int pad = (int) (5 * density);
		setPadding(pad, 0, pad, 0);
		float r = 8 * density;
		ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(
				new float[] { r, r, r, r, r, r, r, r }, null, null));
		bg.getPaint().setColor(Color.parseColor("#CCFF0000"));
		setBackgroundDrawable(bg);
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this);
	}

	/**
	 * In this stub the position is a FrameLayout gravity, while the library's position constants
	 * are plain codes from 1 to 5.
	 */
	public void setBadgePosition(int layoutPosition) {
		badgePosition = layoutPosition;
	}

	/** Distance in pixels from the target's edges. */
	public void setBadgeMargin(int badgeMargin) {
		this.badgeMargin = badgeMargin;
	}

	public void show() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, badgePosition);
		lp.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
