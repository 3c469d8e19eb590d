/*
 * Base class for tab fragments that share an action bar with a left image button, a title, two
 * right image buttons and a right text button. A subclass calls initActionBar from onCreateView
 * with its inflated view, which finds those widgets by id. init then shows each image button with
 * its drawable when the id is above zero and hides it otherwise. Clicks go to the abstract
 * handlers, plus onRight3ButtonClick, which does nothing unless it is overridden.
 */
package com.valtevel.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.SearchActivity;

public abstract class TabBaseFragment extends BaseFragment {

	ImageButton btn_actionbar_l = null;

	TextView tv_actionbar_title = null;

	ImageButton btn_actionbar_r1 = null;

	ImageButton btn_actionbar_r2 = null;

	Button btn_actionbar_r3 = null;

	/**
	 * @param lbtn_resid
	 *            : <=0不显示
	 */
	public void initActionBar(View view, String title, int lbtn_resid,
			int r1btn_resid, int r2btn_resid) {

		// This form never touches btn_actionbar_r3, so that button keeps the visibility the layout
		// gives it and gets no click listener.
		btn_actionbar_l = (ImageButton) view.findViewById(R.id.btn_actionbar_l);

		tv_actionbar_title = (TextView) view
				.findViewById(R.id.tv_actionbar_title);

		btn_actionbar_r1 = (ImageButton) view
				.findViewById(R.id.btn_actionbar_r1);

		btn_actionbar_r2 = (ImageButton) view
				.findViewById(R.id.btn_actionbar_r2);

		btn_actionbar_r3 = (Button) view.findViewById(R.id.btn_actionbar_r3);

		init(title, lbtn_resid, r1btn_resid, r2btn_resid);
	}

	/**
	 * Does the same lookups, then handles button r3, where a positive id is a string resource for
	 * its text. For example, the chat tab passes R.string.creategroup to show that text. Zero or
	 * less hides the button, and its listener is set either way.
	 */
	public void initActionBar(View view, String title, int lbtn_resid,
			int r1btn_resid, int r2btn_resid, int r3btn_resid) {

		btn_actionbar_l = (ImageButton) view.findViewById(R.id.btn_actionbar_l);

		tv_actionbar_title = (TextView) view
				.findViewById(R.id.tv_actionbar_title);

		btn_actionbar_r1 = (ImageButton) view
				.findViewById(R.id.btn_actionbar_r1);

		btn_actionbar_r2 = (ImageButton) view
				.findViewById(R.id.btn_actionbar_r2);

		btn_actionbar_r3 = (Button) view.findViewById(R.id.btn_actionbar_r3);

		init(title, lbtn_resid, r1btn_resid, r2btn_resid);

		if (r3btn_resid > 0) {
			btn_actionbar_r3.setText(r3btn_resid);
			btn_actionbar_r3.setVisibility(View.VISIBLE);
		} else {
			btn_actionbar_r3.setVisibility(View.GONE);
		}
		btn_actionbar_r3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRight3ButtonClick();
			}
		});
	}

	/**
	 * Needs the widgets found by initActionBar; called alone first, the null fields make it throw.
	 * Listeners are attached even to hidden buttons, so a button made visible later still reaches
	 * its handler.
	 */
	public void init(String title, int lbtn_resid, int r1btn_resid,
			int r2btn_resid) {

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

	public abstract void onLeftButtonClick();

	public abstract void onRight1ButtonClick();

	public abstract void onRight2ButtonClick();

	/**
	 * Empty default, so subclasses without a text button need not override it.
	 */
	public void onRight3ButtonClick() {
	}

	public void showSearchActivity() {
		// The class is set with the application context, but the intent is started through the
		// hosting activity.
		Intent it = new Intent();
		it.setClass(getActivity().getApplicationContext(), SearchActivity.class);
		getActivity().startActivity(it);
	}

}
