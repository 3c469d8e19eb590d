/*
 * Lists the dialect entries the user has stored. Each row shows the poster's avatar, name, region,
 * age, a sex icon, shortened text, a time and a circular audio player, and an entry whose type is
 * 1 shows as a summary row. Tapping the info area opens DialectDetailsActivity for that entry.
 * Tapping the player starts the audio, and OnPlayListener saves progress on each DialectBean so
 * recycled rows can be given it again. lastPosition tracks the item played last and is cleared
 * when refreshAdapter replaces the list.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.DialectDetailsActivity;
import com.valtevel.bean.DialectBean;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.DateUtil;
import com.valtevel.utils.STContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.progress.AudioCircleProgress;
import in.srain.cube.views.progress.OnPlayListener;

import org.apache.commons.lang.math.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class MyStoreDialectAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<DialectBean> dialectItemList = new ArrayList<DialectBean>();
	Context context;
	CharSequence title;
	//需要播放的项
	private int lastPosition = -1;
	private int flag;
	public static boolean scroll=true;

	public MyStoreDialectAdapter(Context context,ArrayList<DialectBean> dialectItemList,CharSequence title,int flag){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.dialectItemList.clear();
		this.dialectItemList.addAll(dialectItemList);
		this.title=title;
		this.flag = flag;
	}

	public void refreshAdapter(ArrayList<DialectBean> list){
		this.dialectItemList.clear();
		this.dialectItemList.addAll(list);
		lastPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Returns the list this adapter reads from, not a copy; after changing it, call
	 * notifyDataSetChanged so the rows redraw.
	 */
	public List<DialectBean> getDialectItemList(){
		return this.dialectItemList;
	}

	public int getCount() {
		return dialectItemList.size();
	}

	public Object getItem(int position) {
		return dialectItemList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {	
		final DialectBean dialect=dialectItemList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = fetView(viewHolder,dialect);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A type of 1 marks the summary row, which shows the stored total from STContext; any
		// other value binds the full entry. Both branches set every visibility, so a reused row
		// keeps nothing from the other kind.
		if(dialect.getType() == 1){
			viewHolder.ll_no_more_data.setVisibility(View.VISIBLE);
			viewHolder.ll_dialect.setVisibility(View.GONE);
			viewHolder.tv_dialect_count.setText("共收藏"+STContext.getInst().store_dialect_count+"条方言");
			viewHolder.line.setVisibility(View.GONE);
		}else{
			viewHolder.line.setVisibility(View.VISIBLE);
			viewHolder.ll_no_more_data.setVisibility(View.GONE);
			viewHolder.ll_dialect.setVisibility(View.VISIBLE);
			// The avatar loads asynchronously through ImageLoader with the app's round image
			// options.
			ImageLoader.getInstance().displayImage(dialect.getUserImageUrl(),viewHolder.iv_user_image,AppContext.getInst().getImageOptionRound());
			viewHolder.tv_username.setText(dialect.getUserName());
			viewHolder.tv_useraddress.setText(dialect.getRegionName()); 
			// Appending an empty string turns the age into text; an int passed to setText would be
			// read as a resource id.
			viewHolder.tv_userage.setText(dialect.getUserAge()+"");
			// Text longer than 15 characters is cut to its first 15 plus "...", so a 20-character
			// text shows 15 characters and the ellipsis.
			if(dialect.getDialectContent().length()>15){
				viewHolder.userMessage.setText(dialect.getDialectContent().substring(0, 15)+"...");
			}else{
				viewHolder.userMessage.setText(dialect.getDialectContent());
			}
			viewHolder.messageTime.setText(DateUtil.getShowByTime(dialect.getUTime()));
			
			// A sex value of 0 shows the male icon, and every other value shows the female one.
			if(dialect.getUserSex()==0){
				viewHolder.sex.setImageResource(R.drawable.iv_sex_male);
			}else{
				viewHolder.sex.setImageResource(R.drawable.iv_sex_female);
			}
			// A new listener is set on every bind, so the entry it captures matches the row's
			// current position.
			viewHolder.ll_dialect_info.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {				
					// The activity starts from the application context, so FLAG_ACTIVITY_NEW_TASK
					// is set; the entry and its support id go in as extras.
					Intent intent=new Intent(AppContext.getInst(),DialectDetailsActivity.class);
					intent.putExtra("supportId",dialect.getSupportId());
					intent.putExtra("dialect", dialect);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppContext.getInst().startActivity(intent);
				}
			});
			// Unlike the length test in the own-posts adapter, a null length is not caught here:
			// it reaches the text, and the parse below takes it (or any other non-number) as 0.
			if("0".equals(dialect.getDialectAudioLength())){
				viewHolder.voiceTime.setText("<1\"  ");
			}else{
				viewHolder.voiceTime.setText(dialect.getDialectAudioLength()+"\"" + "  ");
			}
			final  AudioCircleProgress acp = viewHolder.userVoiceBtn;
			final  int clickPosition = position;
			// Passes the button this row's position and the progress stored on the bean before the
			// click listener is set.
			viewHolder.userVoiceBtn.checkCartoom(position,dialect.getfCurProcess());
			viewHolder.userVoiceBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The progress stored on the item played before is zeroed, but only while that
					// index is still inside the list.
					if (lastPosition > 0  && (dialectItemList.size() > lastPosition))
					{
						dialectItemList.get(lastPosition).setfCurProcess(0f);
					}
					lastPosition = clickPosition;
					// The callbacks get their position back from the player, and each one checks
					// it against the current list size before updating that bean. onStart and
					// onStop zero the progress; onPlay stores it.
					acp.click(dialect.getDialectAudioUrl(), "", NumberUtils.toInt(dialect.getDialectAudioLength()), clickPosition, dialect.getfCurProcess(), new OnPlayListener() {

						@Override
						public void onStart(int position) {
							if (dialectItemList.size() > position)
								dialectItemList.get(position).setfCurProcess(0f);
						}

						@Override
						public void onStop(int position) {
							if (dialectItemList.size() > position)
								dialectItemList.get(position).setfCurProcess(0f);
						}

						@Override
						public void onPlay(int position,float fCurProcess) {
							if (dialectItemList.size() > position)
								dialectItemList.get(position).setfCurProcess(fCurProcess);
						}} );
				}
			});	
		}
		return convertView;
	}

	/**
	 * Looks up the row's children once and keeps them in the holder, which is set as the view's
	 * tag for getView to read back.
	 */
	public View fetView(ViewHolder viewHolder,DialectBean dialect) {
		View view = mInflater.inflate(R.layout.listitem_dialect, null);
		viewHolder.iv_user_image = (ImageView) view.findViewById(R.id.iv_user_image);
		viewHolder.userVoiceBtn = (AudioCircleProgress) view.findViewById(R.id.user_voice_btn);
		viewHolder.tv_username = (TextView) view.findViewById(R.id.tv_username);
		viewHolder.tv_useraddress = (TextView) view.findViewById(R.id.tv_useraddress);
		viewHolder.tv_userage = (TextView) view.findViewById(R.id.tv_userage);
		viewHolder.userMessage = (TextView) view.findViewById(R.id.user_message);
		viewHolder.voiceTime = (TextView) view.findViewById(R.id.voice_time);
		viewHolder.sex = (ImageView) view.findViewById(R.id.iv_sex);
		viewHolder.messageTime = (TextView) view.findViewById(R.id.user_message_time);
		viewHolder.ll_dialect_info = (LinearLayout) view.findViewById(R.id.ll_dialect_info);
		viewHolder.iv_praise =(ImageView) view.findViewById(R.id.iv_praise);
		viewHolder.iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
		viewHolder.ll_no_more_data = (LinearLayout) view.findViewById(R.id.ll_no_more_data);
		viewHolder.ll_dialect = (LinearLayout) view.findViewById(R.id.ll_dialect);
		viewHolder.line = (LinearLayout) view.findViewById(R.id.line);
		viewHolder.tv_dialect_count = (TextView) view.findViewById(R.id.tv_dialect_count);
	
		
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * Holds the row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView voiceTime,tv_username,tv_useraddress,tv_userage,userMessage,messageTime,praise_title_explain,textView1,tv_when_subject,itv_dialect,tv_dialect_count;
		LinearLayout ll_dialect_info,ll_no_more_data,ll_dialect,line;
		ImageView iv_collect,sex,iv_user_image,iv_praise;
		AudioCircleProgress userVoiceBtn,btn_audio;
		ScrollView sView;
		TextView itv,tv_cjts;
		ImageView back;
	}
}
