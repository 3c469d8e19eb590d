/*
 * Base activity for chat screens that take text, emoji, voice and camera input and hand each to an
 * abstract send method. initInputVoiceArea() must run after a layout with the expected ids is set;
 * it wires the emoji toggle, text box and voice button and builds the gesture detector. Voice
 * input is driven by touches on the voice button: a press starts AudioRecordWrapper and shows a
 * level dialog, dragging up past 400 px switches sendFlag from "FS" to "QX", and a lift stops
 * recording. onSuccess then sends the clip only if sendFlag is "FS". Camera input runs from
 * photo() through onActivityResult, which shares the path field and TAKE_PICTURE request code with
 * it.
 */
package com.valtevel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valtevel.R;
import com.valtevel.utils.AppContext;
import com.valtevel.widgets.VoiceProgressDialog;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import de.greenrobot.event.EventBus;

import in.srain.cube.audio.AudioItem;
import in.srain.cube.audio.AudioRecordWrapper;
import in.srain.cube.audio.OnAudioRecorderListener;
import in.srain.cube.pic.Bimp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class InputChatBaseFragmentActivity extends TitleBaseFragmentActivity
        implements OnTouchListener, OnGestureListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, OnAudioRecorderListener {
	private ImageButton btn_photos;// 图片
	public static final int INTENT_REQUEST_SELECT_FILE = 256;
	public static final int INTENT_REQUEST_SELECT_CAMERA = 257;
	public static final int INTENT_REQUEST_SELECT_PHONE = 258;
	public String targetLogonName = null;
	/**
	 * Built in initInputVoiceArea() and fed every touch of the voice button by onTouch(), so its
	 * onScroll callback sees the drag distance.
	 */
	private GestureDetector gd;

	// 切换语音和文字
	private LinearLayout mLinearLayout = null;
	private LinearLayout chat_sendtext = null;
	private LinearLayout chat_sendvoice = null;
	private CheckBox chat_ico_btn = null;
	private ImageView chat_switchkeyboard_btn = null;
	private Button chat_sendvoice_btn = null;
	private Fragment fragment = null;
	// 弹出框组件
	private VoiceProgressDialog progressDialog = null;
	// 语音文件资源
	private AudioItem audioItem;
	private String audioFile = "";
	// 在audioFile字段上，加入一个字段标识当前状态是发送还是取消
	private String sendFlag;

	private int audioTime;
	// 文字输入框
	public EmojiconEditText chat_msg_edit = null;
	// 发送按钮
	private ImageButton chat_sendbtn = null;
	private ImageButton chat_more_btn = null;

	private String groupId;
	private String userId;
	private String resultType;

	/**
	 * Static, so every instance shares one list; the synchronizedList wrapper makes each single
	 * call on it synchronized.
	 */
	public static List<byte[]> cacheList = Collections.synchronizedList(new LinkedList<byte[]>());
	private ImageButton sendCamera_bt;
	/**
	 * Request code passed to startActivityForResult() in photo() and matched in
	 * onActivityResult().
	 */
	private static final int TAKE_PICTURE = 0;
	private String cameraDir = "/DCIM/";
	private long lastClickTime = 0L;

	
	/**
	 * The ids are kept for the picture-picker intent in onClick(). Listeners wired here read
	 * fields such as mLinearLayout that are assigned later in this method, which works because
	 * they run only on later user actions.
	 */
	public void initInputVoiceArea(String userId, String groupId) {

		this.userId = userId;
		this.groupId = groupId;
		// 初始化表情
		fragment = getSupportFragmentManager().findFragmentById(R.id.emojicons);
		fragment.getView().setVisibility(View.GONE);
		// 语音
		chat_sendvoice = (LinearLayout) findViewById(R.id.chat_sendvoice);
		chat_sendtext = (LinearLayout) findViewById(R.id.chat_sendtext);
		// 发送文字
		chat_sendbtn = (ImageButton) findViewById(R.id.chat_sendbtn);
		chat_more_btn = (ImageButton) findViewById(R.id.chat_morebtn);
		// 发送图片
		btn_photos = (ImageButton) findViewById(R.id.chat_btn_photos);
		// 切换表情和语音
		chat_ico_btn = (CheckBox) findViewById(R.id.chat_ico_btn);
		chat_switchkeyboard_btn = (ImageView) findViewById(R.id.chat_switchkeyboard_btn);// 文字按钮
		chat_ico_btn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Opening the emoji panel hides the "more" panel so only one bottom panel is
					// visible.
					mLinearLayout.setVisibility(View.GONE);
					// 表情
					AppContext.getInst().hideSoftInputFromWindow(getWindow().getDecorView());
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							fragment.getView().setVisibility(View.VISIBLE);
						}
					}, 300);
				} else {
					// 键盘
					AppContext.getInst().showSoftInputFromWindow(getWindow().getDecorView());
					new Handler().postDelayed(new Runnable() {
						public void run() {
							fragment.getView().setVisibility(View.GONE);
						}
					}, 300);
				}
			}

		});
		
		//拍照
		sendCamera_bt = (ImageButton) findViewById(R.id.sendCamera_bt);
		
		
		// 文字聊天
		chat_msg_edit = (EmojiconEditText) findViewById(R.id.chat_msg_edit);
		// Unlike the trimmed check in InputBaseFragmentActivity, any character including a space
		// swaps the more button for the send button.
		chat_msg_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (chat_msg_edit.getText().toString().length() > 0) {
					chat_more_btn.setVisibility(View.GONE);
					chat_sendbtn.setVisibility(View.VISIBLE);
				} else {
					chat_more_btn.setVisibility(View.VISIBLE);
					chat_sendbtn.setVisibility(View.GONE);
				}
			}
		});
		chat_msg_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chat_ico_btn.setChecked(false);
				AppContext.getInst().showSoftInputFromWindow(v);
			}
		});
		// Enter works as in InputBaseFragmentActivity, but the text is sent raw, with no trimming
		// or backslash doubling, so whitespace-only text is sent.
		chat_msg_edit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					InputChatBaseFragmentActivity.this.finish();
					handled = false;
				}
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (chat_msg_edit.getText().toString() != null && !"".equals(chat_msg_edit.getText().toString())) {
							send(chat_msg_edit.getText().toString());
						}
					}
					handled = true;
				}
				return handled;
			}
		});
		// 底部布局
		mLinearLayout = (LinearLayout) findViewById(R.id.chat_bottom_loyout2);
		chat_sendvoice_btn = (Button) findViewById(R.id.chat_sendvoice_btn);
		// 触屏操作
		chat_sendvoice_btn.setOnTouchListener(this);
		// 手势检测器,获取手势动作
		gd = new GestureDetector(this, this);
		// With long press off, GestureDetector keeps delivering onScroll while the button is held;
		// after a long press it would stop reporting moves.
		gd.setIsLongpressEnabled(false);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also closes the level dialog if the activity is destroyed during a recording.
		EventBus.getDefault().unregister(this);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void onClick(View v) throws ParseException {
		switch (v.getId()) {
		// Unchecking the emoji box runs its listener, which shows the keyboard, and the next line
		// then hides it again before the voice row is shown.
		case R.id.chat_switchvoice_btn:
			// 语音
			chat_ico_btn.setChecked(false);
			AppContext.getInst().hideSoftInputFromWindow(getWindow().getDecorView());
			chat_sendvoice.setVisibility(View.VISIBLE);
			chat_sendtext.setVisibility(View.GONE);
			break;

		case R.id.chat_switchkeyboard_btn:
			// 文字
			chat_sendvoice.setVisibility(View.GONE);
			chat_sendtext.setVisibility(View.VISIBLE);
			chat_msg_edit.requestFocus();
			AppContext.getInst().showSoftInputFromWindow(getWindow().getDecorView());
			break;

		case R.id.chat_morebtn://更多按钮
			// This toggles the panel; opening it also unchecks the emoji box so only one panel
			// shows.
			if(mLinearLayout.getVisibility()==View.VISIBLE){
				mLinearLayout.setVisibility(View.GONE);
			}else{
				chat_ico_btn.setChecked(false);
				mLinearLayout.setVisibility(View.VISIBLE);
			}
				break;
		// The send button itself is visible only while the text is non-empty, per the text
		// watcher.
		case R.id.chat_sendbtn:
			// 发送消息
			send(chat_msg_edit.getText().toString());

			break;
		// Passes the user and group ids stored by initInputVoiceArea() to the picture picker.
		case R.id.chat_btn_photos: // 图片
			Intent intent = new Intent(InputChatBaseFragmentActivity.this,TestPicActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
			break;
		// 点击拍照
		case R.id.sendCamera_bt:
			photo();
			break;
			
		default:
			break;
		}

	}
	
	
	// 底部互动界面：触屏事件的操作

	private void startProgressDialog(int background) {
		// The background is applied only when the dialog is created; since stopProgressDialog()
		// nulls the field, each press builds a fresh dialog with the given background.
		if (progressDialog == null) {
			progressDialog = VoiceProgressDialog.createDialog(this);
			progressDialog.setBackground(background);
		}
		progressDialog.show();
	}

	/**
	 * Nulling the field lets onDecibelsChange() skip updates that arrive after release.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		// e1 is the press event, so this measures the total upward drag. Press at y=900 and move
		// to y=450: the difference is 450, above 400, so the clip is marked cancel. Moving back to
		// y=600 gives 300 and marks it for sending again.
		if (e1.getY() - e2.getY() > 400) {// 上滑
			progressDialog.setBackground(R.drawable.progress_round_cancel);
			chat_sendvoice_btn.setText(R.string.cancelsending);
			sendFlag = "QX";
		} else {
			progressDialog.setBackground(R.drawable.progress_round);
			chat_sendvoice_btn.setText(R.string.release_end);
			sendFlag = "FS";
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A press starts recording and sets "FS"; a lift or cancel stops it; moves only log. Each
		// event is also passed to gd so onScroll can update sendFlag.
		AudioRecordWrapper arw = AudioRecordWrapper.getInst();
		int i = 0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 触屏按下时候调用
			System.out.println("down");
			// 按下后,开始录制并显示动画
			arw.start(this);
			sendFlag = "FS";
			chat_sendvoice_btn.setText(R.string.release_send);
			chat_sendvoice_btn.setBackgroundResource(R.drawable.chat_sendvoice_btn_selected);
			startProgressDialog(R.drawable.progress_round);
			break;

		case MotionEvent.ACTION_CANCEL:
			// A gesture taken away by the system ends as a lift does, but sends nothing.
			sendFlag = "QX";
		case MotionEvent.ACTION_UP:
			// 抬起时候调用
			progressDialog.setBackground(R.drawable.progress_round);
			System.out.println("up");
			// 松开后,取消录制与取消动画
			chat_sendvoice_btn.setText(R.string.press_speak);
			chat_sendvoice_btn.setBackgroundResource(R.drawable.chat_sendvoice_btn);
			stopProgressDialog();
			// After stop, the recorder reports through onSuccess, which reads sendFlag to decide
			// whether the clip is sent.
			arw.stop();
			break;

		case MotionEvent.ACTION_MOVE:
			i++;
			// 触屏移动的时候调用
			System.out.println("move" + i);
			break;
		default:
			break;
		}

		// When this returns false, the button's own touch handling still runs, which keeps the
		// later move and up events coming to this listener.
		return gd.onTouchEvent(event);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(chat_msg_edit, emojicon);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(chat_msg_edit);
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRight1ButtonClick() {
	}

	@Override
	public void onRight2ButtonClick() {
	}

	@Override
	public void onSuccess(AudioItem audioItem) {
		// The clip is stored even when cancelled, but sendvoice() is called only when the last
		// flag was "FS".
		this.audioItem = audioItem;
		if ("FS".equals(sendFlag)) {
			sendvoice(audioItem);
		}
	}

	@Override
	public void onMessgae(int result) {
	}

	@Override
	public void onDecibelsChange(final double decibels) {
		// Posting to the main looper keeps the dialog changes on the UI thread whichever thread
		// the recorder calls from.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				// While cancel is marked, the level images are skipped so the cancel image stays.
				if(!"QX".equals(sendFlag)){
					// 在这里处理UI相关的代码
					if (progressDialog != null) {
						// The level maps to an image in 10 dB steps: 85 gives the full image, 65
						// gives the half image, and 45 gives the base image.
						if (decibels >= 80) {
							progressDialog.setBackground(R.drawable.progress_round_100);
						} else if (decibels >= 70 && decibels < 80) {
							progressDialog.setBackground(R.drawable.progress_round_75);
						} else if (decibels >= 60 && decibels < 70) {
							progressDialog.setBackground(R.drawable.progress_round_50);
						} else if (decibels >= 50 && decibels < 60) {
							progressDialog.setBackground(R.drawable.progress_round_25);
						} else if (decibels < 50) {
							progressDialog.setBackground(R.drawable.progress_round);
						}
					}					
				}

			}

			
		});
	}

	/**
	 * Written by photo() and read back in onActivityResult() to find the captured file.
	 */
	private String path = "";//图片路径

	/**
	 * 拍照
	 */
	public void photo() {

		String state = Environment.getExternalStorageState();
		// The capture is started only when external storage is mounted; otherwise a toast is
		// shown.
		if (state.equals(Environment.MEDIA_MOUNTED)) {

			File fileDir = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			// The file name is the current time in milliseconds, giving a new file for each
			// capture started at a different millisecond.
			File file = new File(fileDir, String.valueOf(System
					.currentTimeMillis()) + ".jpg");

			path = file.getPath();

			Uri imageUri = Uri.fromFile(file);

			// EXTRA_OUTPUT makes the camera write the image to this file, which is why the result
			// is read from path rather than from the returned intent.
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

			startActivityForResult(openCameraIntent, TAKE_PICTURE);

		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case TAKE_PICTURE:
			// Nothing is sent when the user cancels, or when Bimp.selectedPaths already holds 9 or
			// more items.
			if (Bimp.selectedPaths.size() < 9 && resultCode == RESULT_OK) {
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The image is loaded from path through Bimp.revitionImageSize and re-encoded
					// as PNG; PNG is lossless, so the quality argument of 100 has no effect.
					Bitmap bm = Bimp.revitionImageSize(path);

					bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
					
					byte[] picture = baos.toByteArray();
					
					// The encoded bytes go to the subclass's sendCramer().
					sendCramer(picture);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}

	}
	

	
	public abstract void send(String msg);// 发送文字

	/**
	 * Subclass hook with no arguments; nothing in this class calls it.
	 */
	public abstract void send();

	public abstract void sendvoice(AudioItem audioItem);// 发送声音

	public abstract void sendCramer(byte[] picture);//发送拍照图片
	
	
}
