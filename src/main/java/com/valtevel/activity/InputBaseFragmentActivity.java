/*
 * Base activity for screens with one emoji-capable text box that subclasses turn into messages
 * through send(). initInputArea() looks up the emoji panel, send button, input box and emoji
 * checkbox from the current layout and wires their listeners, so it must run after a layout
 * holding those ids is set. The emoji grid and backspace callbacks write into the input box that
 * initInputArea() assigns. The send button is shown only while the trimmed text is non-empty, and
 * the checkbox swaps between the soft keyboard and the emoji panel.
 */
package com.valtevel.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.valtevel.R;
import com.valtevel.utils.AppContext;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

public abstract class InputBaseFragmentActivity extends TitleBaseFragmentActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

	/**
	 * This activity's own input box, set by initInputArea().
	 */
	private EmojiconEditText eet_input = null;
	private ImageButton ib_send = null;// 发送提问
	private CheckBox cb_image = null;// 切换表情
	private Fragment emjFragment = null;// 表情


	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		// Inserts the tapped emoji into eet_input, which is assigned only by initInputArea().
		EmojiconsFragment.input(eet_input, emojicon);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(eet_input);
	}

	/**
	 * 初始化输入选项
	 */
	public void initInputArea() {
		// 初始化表情
		emjFragment = getSupportFragmentManager().findFragmentById(R.id.emojicons);
		// The emoji panel starts hidden and is shown only through the checkbox listener below.
		emjFragment.getView().setVisibility(View.GONE);
		// 发送问题
		ib_send = (ImageButton) findViewById(R.id.ib_send);
		ib_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Backslashes are doubled before sending, so the text a\b is passed to send() as
				// a\\b.
				send(eet_input.getText().toString().replace("\\", "\\\\"));
			}
		});
		// 点击问题输入框
		eet_input = (EmojiconEditText) findViewById(R.id.eet_input);
		eet_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming keeps the button hidden for whitespace-only text, for example "   ".
				if (eet_input.getText().toString().trim().length() > 0) {
					ib_send.setVisibility(View.VISIBLE);
				} else {
					ib_send.setVisibility(View.GONE);
				}
			}
		});
		eet_input.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unchecking the emoji box runs its listener, which shows the keyboard and hides
				// the panel 300 ms later; cb_image is read at click time, after initInputArea()
				// has assigned it.
				cb_image.setChecked(false);
				AppContext.getInst().showSoftInputFromWindow(v);

			}
		});
		eet_input.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Back finishes the activity, but handled stays false, so the key event is not
				// consumed here.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					InputBaseFragmentActivity.this.finish();
					handled = false;
				}
				// The keyboard is hidden on both the down and up events of Enter, text is sent
				// only on ACTION_UP so one press sends once, and both events are consumed by
				// returning true.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					if (event.getAction() == KeyEvent.ACTION_UP) {
						// Only non-empty trimmed text is sent, but the untrimmed text is what goes
						// to send(), with backslashes doubled as in the button handler.
						if (eet_input.getText().toString().trim() != null && !"".equals(eet_input.getText().toString().trim())) {
							send(eet_input.getText().toString().replace("\\", "\\\\"));
						}
					}
					handled = true;
				}
				return handled;
			}
		});

		// 切换表情包
		cb_image = (CheckBox) findViewById(R.id.cb_image);
		cb_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// 表情
					AppContext.getInst().hideSoftInputFromWindow(getWindow().getDecorView());
					// The delay lets the soft keyboard finish hiding before the panel shows.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							emjFragment.getView().setVisibility(View.VISIBLE);
						}
					}, 300);
				} else {
					// 键盘
					AppContext.getInst().showSoftInputFromWindow(getWindow().getDecorView());
					// The keyboard is requested at once and the panel is hidden 300 ms later,
					// mirroring the delay on the emoji side.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							emjFragment.getView().setVisibility(View.GONE);
						}
					}, 300);
				}
			}
		});
	}

	/**
	 * Throws if called before initInputArea() has assigned eet_input.
	 */
	public void updateEdit(){
		// Clearing the text fires afterTextChanged, which hides the send button again.
		eet_input.setText("");
	}
	
	public abstract void send(String msg);// 发送问题
}
