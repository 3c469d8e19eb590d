/*
 * Shows comment rows with an avatar, name, emoji text, time and a voice-playback button, and turns
 * emoji image spans into plain Unicode text. The adapter keeps its own copy of the comment list;
 * refreshAdapter replaces its contents, resets the last-clicked position and redraws. Each row's
 * play button reports start, stop and progress through a listener that writes the progress into
 * the matching CommentBean. Whenever a row is rebound, checkCartoom receives that stored progress,
 * so it survives view recycling.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.CommentBean;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

import in.srain.cube.views.progress.AudioCircleProgress;
import in.srain.cube.views.progress.OnPlayListener;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Filled by copying the caller's list, so later changes to that list reach the adapter only
	 * through refreshAdapter.
	 */
	ArrayList<CommentBean> commentList = new ArrayList<CommentBean>();
	LayoutInflater inflater;
	Context context;

	public CommentAdapter(Context context, ArrayList<CommentBean> list) {
		this.context = context;
		commentList.clear();
		commentList.addAll(list);
		this.inflater = LayoutInflater.from(context);
	}

	public void refreshAdapter(ArrayList<CommentBean> list) {
		commentList.clear();
		commentList.addAll(list);
		// Resetting lastPosition keeps a click after the refresh from zeroing progress at an index
		// that referred to the old list.
		lastPosition = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Index of the row whose play button was clicked last; -1 means no click since construction or
	 * the last refresh.
	 */
	int lastPosition = -1;

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final CommentBean commentBean = commentList.get(position);

		CommentHolder pHolder;
		// A new holder is tagged onto the view at the end of getView, so later recycling finds it
		// through getTag.
		if (view == null) {
			pHolder = new CommentHolder();

			view = inflater.inflate(R.layout.listitem_dialect_details, null);
			pHolder.userIcon = (ImageView) view.findViewById(R.id.usericon);
			pHolder.userName = (TextView) view.findViewById(R.id.user_name);
			pHolder.message = (EmojiconTextView) view
					.findViewById(R.id.message);
			pHolder.messageTime = (TextView) view
					.findViewById(R.id.message_time);
			pHolder.voiceTime = (TextView) view.findViewById(R.id.voice_time);
			pHolder.user_voice_btn = (AudioCircleProgress) view
					.findViewById(R.id.user_voice_btn);
		} else {
			pHolder = (CommentHolder) view.getTag();
		}

		if (commentBean.getCommentAudioUrl() == null
				|| commentBean.getCommentAudioUrl() == "") {
			pHolder.user_voice_btn.setVisibility(View.GONE);
			pHolder.voiceTime.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(commentBean.getUserImageUrl(),
				pHolder.userIcon, AppContext.getInst().getImageOptionRound());
		pHolder.userName.setText(commentBean.getUserName());
		pHolder.message
				.setText(convertToMsg(commentBean.getCommentContent(), context));
		final AudioCircleProgress acp = pHolder.user_voice_btn;
		// Captured for the click listener and passed to the progress view as the index it reports
		// back in onStart, onStop and onPlay.
		final int itemPosition = position;
		pHolder.user_voice_btn.checkCartoom(itemPosition, commentBean.getfCurProcess());
		pHolder.user_voice_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before a new clip starts, the stored progress of the previously clicked row is
				// zeroed, provided lastPosition is above zero and still inside the list.
				if (lastPosition > 0 && commentList.size() > lastPosition) {
					commentList.get(lastPosition).setfCurProcess(0);
				}
				lastPosition = itemPosition;
				acp.click(commentBean.getCommentAudioUrl(),
						commentBean.getCommentAudioUrl(),
						commentBean.getCommentAudioLength(), itemPosition,
						commentBean.getfCurProcess(), new OnPlayListener() {
							@Override
							public void onStart(int index) {
								// The size checks guard indexes reported after the list has been
								// refreshed to fewer items.
								if (commentList.size() > index) {
									commentList.get(index)
											.setfCurProcess(0);
								}
							}

							@Override
							public void onStop(int index) {
								if (commentList.size() > index) {
									commentList.get(index)
											.setfCurProcess(0);
								}
							}

							@Override
							public void onPlay(int index, float fCurProcess) {
								if (commentList.size() > index) {
									commentList.get(index).setfCurProcess(
											fCurProcess);
								}
							}
						});
			}
		});
		pHolder.voiceTime.setText(commentBean.getCommentAudioLength() + "\"");
		pHolder.messageTime.setText(DateUtil.getShowByTime(commentBean
				.getCTime()));
		// Both are hidden on every row, after the text and listener above have been set.
		pHolder.user_voice_btn.setVisibility(View.GONE);
		pHolder.voiceTime.setVisibility(View.GONE);
		view.setTag(pHolder);
		return view;
	}

	class CommentHolder {
		ImageView userIcon;
		TextView userName;
		EmojiconTextView message;
		TextView messageTime;
		TextView voiceTime;
		AudioCircleProgress user_voice_btn;
	}

	/**
	 * Each ImageSpan whose source contains "[" has its covered range replaced by the characters
	 * convertUnicode builds, and the builder updates the positions of remaining spans after each
	 * replace. All spans are then cleared and only the plain text is returned.
	 */
	public static String convertToMsg(CharSequence cs, Context mContext) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(cs);
		ImageSpan[] spans = ssb.getSpans(0, cs.length(), ImageSpan.class);
		for (int i = 0; i < spans.length; i++) {
			ImageSpan span = spans[i];
			String source = span.getSource();
			int start = ssb.getSpanStart(span);
			int end = ssb.getSpanEnd(span);
			if (source.contains("[")) {
				ssb.replace(start, end, convertUnicode(source));
			}
		}
		ssb.clearSpans();
		return ssb.toString();
	}

	private static String convertUnicode(String emo) {
		// Drops the first and last characters, the brackets; for example "[1f600]" leaves "1f600".
		String s = emo.substring(1, emo.length() - 1);
		// At six or more characters the text is split on "_" into two hex code points:
		// "1f1e8_1f1f3" gives 0x1F1E8 and 0x1F1F3, each a two-char surrogate pair, so four chars
		// in all. Shorter text is one code point, so "1f600" yields one surrogate pair.
		if (s.length() >= 6) {
			String[] emos = s.split("_");
			char[] char0 = Character.toChars(Integer.parseInt(emos[0], 16));
			char[] char1 = Character.toChars(Integer.parseInt(emos[1], 16));
			char[] emoji = new char[char0.length + char1.length];
			int i = 0;
			for (i = 0; i < char0.length; i++) {
				emoji[i] = char0[i];
			}
			// The second code point's chars are copied in after the first's, offset by
			// char0.length.
			for (i = char0.length; i < emoji.length; i++) {
				emoji[i] = char1[i - char0.length];
			}
			return new String(emoji);
		} else {
			return new String(Character.toChars(Integer.parseInt(s, 16)));
		}
	}
}
