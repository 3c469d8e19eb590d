/*
 * Supplies a shared title bar for subclasses. initActionBar finds the left button, the title, two
 * right image buttons and a text-only third right button inside a given view. init then shows or
 * hides each image button according to its drawable id and routes its clicks to abstract handlers.
 * Subclasses call initActionBar after setContentView, because setTitle and the click wiring use
 * the fields it fills. onRight3ButtonClick does nothing unless it is overridden.
 */
package com.valtevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valtevel.R;

public abstract class TitleBaseFragmentActivity extends BaseFragmentActivity {

	/**
	 * All of these stay null until initActionBar runs; calling setTitle before that throws a
	 * NullPointerException.
	 */
	ImageButton btn_actionbar_l = null;
	TextView tv_actionbar_title = null;
	ImageButton btn_actionbar_r1 = null;
	ImageButton btn_actionbar_r2 = null;
	Button btn_actionbar_r3 = null;

	/**
	 * This overload looks up btn_actionbar_r3 but never sets its visibility or a listener, so that
	 * button keeps its layout state and ignores clicks.
	 */
	public void initActionBar(View view, String title, int lbtn_resid,
			int r1btn_resid, int r2btn_resid) {

		btn_actionbar_l = (ImageButton) view.findViewById(R.id.btn_actionbar_l);
		tv_actionbar_title = (TextView) view.findViewById(R.id.tv_actionbar_title);
		btn_actionbar_r1 = (ImageButton) view.findViewById(R.id.btn_actionbar_r1);
		btn_actionbar_r2 = (ImageButton) view.findViewById(R.id.btn_actionbar_r2);
		btn_actionbar_r3 = (Button) view.findViewById(R.id.btn_actionbar_r3);
		init(title, lbtn_resid, r1btn_resid, r2btn_resid);
	}

	public void initActionBar(View view, String title, int lbtn_resid,
			int r1btn_resid, int r2btn_resid, int r3btn_resid) {
		btn_actionbar_l = (ImageButton) view.findViewById(R.id.btn_actionbar_l);
		tv_actionbar_title = (TextView) view.findViewById(R.id.tv_actionbar_title);
		btn_actionbar_r1 = (ImageButton) view.findViewById(R.id.btn_actionbar_r1);
		btn_actionbar_r2 = (ImageButton) view.findViewById(R.id.btn_actionbar_r2);
		btn_actionbar_r3 = (Button) view.findViewById(R.id.btn_actionbar_r3);
		init(title, lbtn_resid, r1btn_resid, r2btn_resid);
		// r3按钮只有文字的，和其他按钮不同
		if (r3btn_resid > 0) {
			// Here the id is a string resource used as the button's text, not a drawable; for
			// example R.string.complete.
			btn_actionbar_r3.setText(r3btn_resid);
			btn_actionbar_r3.setVisibility(View.VISIBLE);
		} else {
			btn_actionbar_r3.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is GONE; a GONE view receives no clicks
		// anyway.
		btn_actionbar_r3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRight3ButtonClick();
			}
		});
	}

	public void init(String title, int lbtn_resid, int r1btn_resid,
			int r2btn_resid) {

		// Any id of zero or below hides the button with GONE, so it takes no space. For example,
		// (back, -1, -1) shows only the left button.
		if (lbtn_resid > 0) {
			btn_actionbar_l.setVisibility(View.VISIBLE);
			btn_actionbar_l.setBackgroundResource(lbtn_resid);
		} else {
			btn_actionbar_l.setVisibility(View.GONE);
		}

		if (r1btn_resid > 0) {
			btn_actionbar_r1.setVisibility(View.VISIBLE);
			btn_actionbar_r1.setBackgroundResource(r1btn_resid);
		} else {
			btn_actionbar_r1.setVisibility(View.GONE);
		}

		if (r2btn_resid > 0) {
			btn_actionbar_r2.setVisibility(View.VISIBLE);
			btn_actionbar_r2.setBackgroundResource(r2btn_resid);
		} else {
			btn_actionbar_r2.setVisibility(View.GONE);
		}

		tv_actionbar_title.setText(title);

		// Listeners are attached to all three buttons whatever their visibility, so each subclass
		// must implement every abstract handler, even as an empty body.
		btn_actionbar_l.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftButtonClick();
			}
		});
		btn_actionbar_r1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRight1ButtonClick();
			}
		});
		btn_actionbar_r2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRight2ButtonClick();
			}
		});
	}

	/**
	 * This overloads Activity.setTitle. A String argument selects this version, which changes only
	 * the custom bar's text.
	 */
	public void setTitle(String title) {
		tv_actionbar_title.setText(title);
	}

	public abstract void onLeftButtonClick();

	public abstract void onRight1ButtonClick();

	public abstract void onRight2ButtonClick();

	public void onRight3ButtonClick() {

	}
}
