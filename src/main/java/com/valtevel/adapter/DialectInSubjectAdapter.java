/*
 * Shows a subject's dialect list, with a subject header in the first row and a dialect entry in
 * each later row, built from two layouts that the list recycles separately. The header draws from
 * subjectBean, which setSubJect supplies, and each entry row draws from its DialectBean. Both
 * kinds of row start audio through AudioCircleProgress and keep playback progress on the bean
 * itself through OnPlayListener callbacks. lastDialectSubPosition records the row whose audio was
 * last clicked, so that refreshAdapter can move that playing bean into the new data.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.DialectDetailsActivity;
import com.valtevel.activity.DialectPraistListActivity;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.SubjectBean;
import com.valtevel.bean.TagBean;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.DateUtil;
import com.valtevel.utils.STContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.progress.AudioCircleProgress;
import in.srain.cube.views.progress.OnPlayListener;

import java.util.ArrayList;

public class DialectInSubjectAdapter extends BaseAdapter{
	/**
	 * The view type values must stay between 0 and getViewTypeCount() - 1, so they are 0 and 1 for
	 * the two types reported.
	 */
	final int TYPE_1 = 0;   // 类型1的标记
    final int TYPE_2 = 1;
	/**
	 * The adapter's own copy of the rows: the constructor and refreshAdapter copy elements into
	 * it, so changes to the caller's list show only after the next refresh.
	 */
	private ArrayList<DialectBean> dialectItemList = new ArrayList<DialectBean>();
	private LayoutInflater mInflater;
	Context context;
    CharSequence title;
    private SubjectBean subjectBean = null;
    private TagBean tagBean = null;
    private int flag;
    
    /**
     * Index of the row whose audio button was last clicked, or -1 for none; onStop and
     * refreshAdapter reset it.
     */
    private int lastDialectSubPosition = -1; 
	/**
	 * The bean references are copied, not the list, so later edits to the caller's list are not
	 * seen here.
	 */
	public DialectInSubjectAdapter(Context context, final ArrayList<DialectBean> list, CharSequence title, int flag) {
		this.context = context;

		this.dialectItemList.clear();
		this.dialectItemList.addAll(list);
       	this.title = title;
        this.flag = flag;
	}
	
	/**
	 * Replaces the rows while keeping a playing item intact. If the last played dialect is still
	 * present (matched by dialectId), its old bean replaces the new one at that index, so the play
	 * progress and the listener's target object survive the refresh, and lastDialectSubPosition
	 * follows it to that index (or is -1 when it is gone). The list passed in is modified in place.
	 */
	public void refreshAdapter(ArrayList<DialectBean> list){
		// Checks both that a row was recorded and that the index still fits the current data
		// before reading it.
		if (lastDialectSubPosition > -1 && dialectItemList.size() > lastDialectSubPosition) {			
			DialectBean bean = dialectItemList.get(lastDialectSubPosition);
			// Cleared before the search, so a dialect that is missing from the new list leaves it
			// at -1.
			lastDialectSubPosition = -1;
			for (int i = 0; i < list.size(); ++i) {
				DialectBean beanNew = list.get(i);
				if (bean.getDialectId() == beanNew.getDialectId()) {
					beanNew.setfCurProcess(bean.getfCurProcess());
					// Example: if the bean playing at old index 3 has id 42 and id 42 sits at
					// index 5 of the new list, list[5] becomes the old bean and the marker becomes
					// 5.
					list.set(i, bean);
					lastDialectSubPosition = i;
					break;
				}
			}
		}
		this.dialectItemList.clear();
		this.dialectItemList.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int pos) {
		// Only position 0 is the header, so element 0 of the list is never drawn as a dialect row
		// even though getView still reads it.
		return pos == 0 ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		// Reporting two types makes the list give back only views inflated for the same type, so
		// the holder casts in getView match the layout.
		return 2;
	}
	
	/**
	 * No notifyDataSetChanged here; the header picks up the subject the next time getView runs for
	 * position 0.
	 */
	public void setSubJect(SubjectBean subjectBean){
		this.subjectBean = subjectBean;
	}
	
	public void setTag(TagBean tag){
		tagBean = tag;
	}

	@Override
	public int getCount() {
	    return dialectItemList.size();
	}

	@Override
	public Object getItem(int position) {
	    return dialectItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // The id is the position, so ids do not follow a dialect when a refresh reorders the rows.
	    return position;
	}
	
	int run = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Read for every position, including 0, so the list needs an element at index 0 even
		// though the header does not use it.
		final DialectBean dialect = dialectItemList.get(position); 
        ViewHolder viewHolder = null;
        ViewHolder2 viewHolder2 = null;
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int type = getItemViewType(position);
        switch (type) {
	        case TYPE_1:
	        {
	        	// A recycled view that has no holder in its tag is inflated again rather than
	        	// reused.
	        	if (convertView == null || convertView.getTag() == null) {	        		
	        		// Passing parent with false gives the row layout params from the list without
	        		// adding the row to it.
	        		convertView = inflater.inflate(R.layout.listitem_dialect_top3, parent, false);
	        		viewHolder = new ViewHolder();
	        		viewHolder.praise_title_explain = (WebView) convertView.findViewById(R.id.praise_title_explain);
	    			viewHolder.tv_when_subject = (TextView) convertView.findViewById(R.id.tv_when_subject);
	    			viewHolder.itv = (TextView) convertView.findViewById(R.id.itv);
	    			viewHolder.btn_audio = (AudioCircleProgress) convertView.findViewById(R.id.btn_audio);
	    			viewHolder.back = (ImageView) convertView.findViewById(R.id.back);	    			
	    			viewHolder.sView = (ScrollView) convertView.findViewById(R.id.scro);
	    			
	    			convertView.setTag(viewHolder);
	        	} else {
	        		viewHolder = (ViewHolder) convertView.getTag();	        		
	        	}
	        	break;
	        }
	        	
	        case TYPE_2:
	        {	            
	        	if (convertView == null || convertView.getTag() == null) {	      		
		            convertView = inflater.inflate(R.layout.listitem_dialect, parent, false);	            
		            viewHolder2 = new ViewHolder2();	            
		            viewHolder2.iv_user_image=(ImageView)convertView.findViewById(R.id.iv_user_image);//方言用户图像
		            viewHolder2.userVoiceBtn=(AudioCircleProgress)convertView.findViewById(R.id.user_voice_btn);// 语音播放
		            viewHolder2.tv_username= (TextView) convertView.findViewById(R.id.tv_username);// 用户名
		            viewHolder2.tv_useraddress= (TextView) convertView.findViewById(R.id.tv_useraddress);// 用户地址
		            viewHolder2.tv_userage= (TextView) convertView.findViewById(R.id.tv_userage);// 年齢
		            viewHolder2.userMessage=(TextView)convertView.findViewById(R.id.user_message);// 方言文字说明
		            viewHolder2.voiceTime=(TextView)convertView.findViewById(R.id.voice_time);// 方言音频时长
		            viewHolder2.sex=(ImageView)convertView.findViewById(R.id.iv_sex);// 用户性别	            
		            viewHolder2.messageTime=(TextView)convertView.findViewById(R.id.user_message_time);// 更新时间	            
		            viewHolder2.ll_dialect_info = (LinearLayout) convertView.findViewById(R.id.ll_dialect_info);
		            viewHolder2.ll_no_more_data = (LinearLayout) convertView.findViewById(R.id.ll_no_more_data);		            
		            viewHolder2.line = (LinearLayout) convertView.findViewById(R.id.line);		            
		            viewHolder2.ll_dialect = (LinearLayout) convertView.findViewById(R.id.ll_dialect);		            
		            viewHolder2.iv_praise= (ImageView) convertView.findViewById(R.id.iv_praise);// 喜欢
		            viewHolder2.iv_collect= (ImageView) convertView.findViewById(R.id.iv_collect);// 收藏	
		            viewHolder2.tv_dialect_count= (TextView) convertView.findViewById(R.id.tv_dialect_count);	
		            
		        	convertView.setTag(viewHolder2);
	        	} else {
	        		viewHolder2 = (ViewHolder2) convertView.getTag();
	        	}
	        	break;
	        }
        }
        
        switch (type) {
	        case TYPE_1:
	        {
	        	// Without a subject the header keeps whatever a recycled view showed, and only the
	        	// itv listener below is set.
	        	if (subjectBean != null) {
	        		ImageLoader.getInstance().displayImage(subjectBean.getSubjectBgUrl(), viewHolder.back, AppContext.getInst().getImageOptionRoundNoBg());
        			viewHolder.tv_when_subject.setText(Html.fromHtml(subjectBean.getSubjectName(), null, null));
            		final AudioCircleProgress acp = viewHolder.btn_audio;
            		viewHolder.btn_audio.setOnClickListener(new View.OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					// Integer.parseInt throws NumberFormatException when the subject's
        					// audio length is not a whole number, and that happens only on the
        					// click. -1 is passed as the position, a value no dialect row uses
        					// because rows start at 1.
        					acp.click(subjectBean.getSubjectAudioUrl(),"",
     	    							Integer.parseInt(subjectBean.getSubjectAudioLength()), -1, subjectBean.getfCurProcess(), new OnPlayListener (){								
     	    							@Override
     	    							public void onStart(int position) {
     	    								// Progress is stored on the subject bean and passed
     	    								// back as the starting point on the next click. Start
     	    								// and stop both put it back to 0.
     	    								subjectBean.setfCurProcess(0);
     	    							}
     	    							
     	    							@Override
     	    							public void onStop(int position) {
     	    								subjectBean.setfCurProcess(0);
     	    							}
     	    							
     	    							@Override
     	    							public void onPlay(int position, float progress) {
     	    								subjectBean.setfCurProcess(progress);
     	    							}
     	    						});
        				}
        			});
            		
        			viewHolder.praise_title_explain.setVerticalScrollBarEnabled(true);
        			
        			// The WebView is scrolled back to the top on every bind, so a recycled header
        			// does not keep the old scroll offset.
        			viewHolder.praise_title_explain.setSelected(true);
        			viewHolder.praise_title_explain.scrollTo(0, 0);
        			View.OnTouchListener listener = new View.OnTouchListener(){

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Asks the list and the views above it not to take over this gesture,
							// so the WebView can scroll its own content inside the list. Returning
							// false still lets the WebView handle the event.
							v.getParent().requestDisallowInterceptTouchEvent(true);
							return false; 
						}
        				
        			};
        			viewHolder.praise_title_explain.setOnTouchListener(listener);
        			
        			// Loaded with a base URL, so the HTML is taken as it is: '%' and '#' are not read
        			// as percent-encoding.
        			viewHolder.praise_title_explain.loadDataWithBaseURL(null, subjectBean.getSubjectMark(), "text/html", "UTF-8", null);
        			// A transparent colour lets the header background show through the WebView.
        			viewHolder.praise_title_explain.setBackgroundColor(Color.TRANSPARENT);
        			
        		}

        		// Set whether or not a subject is present; it opens the praise list with no
        		// extras, started from the adapter's context.
        		viewHolder.itv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
	    				intent.setClass(context, DialectPraistListActivity.class);
	    				context.startActivity(intent);
					}
				});
        		
	        	break;
	        }
	        	
	        case TYPE_2:
	        {	
	        	
		            // A bean whose isTop is 10 is drawn as the footer row, which shows the total
		            // count from STContext.sub_count. The break skips all the binding below, so
		            // the hidden entry views keep the values and listeners from their last use.
		            if (dialect.getIsTop() == 10) {		            	
		            	viewHolder2.ll_no_more_data.setVisibility(View.VISIBLE);
		            	viewHolder2.ll_dialect.setVisibility(View.GONE);
		            	
		            	viewHolder2.tv_dialect_count.setText("共" + STContext.getInst().sub_count + "条方言");
		            	viewHolder2.line.setVisibility(View.GONE);
		            	break;	            	
		            } else {
		            	viewHolder2.ll_no_more_data.setVisibility(View.GONE);
		            	viewHolder2.ll_dialect.setVisibility(View.VISIBLE);	       
		            	viewHolder2.line.setVisibility(View.VISIBLE);		            	
		            }					

					ImageLoader.getInstance().displayImage(dialect.getUserImageUrl(), viewHolder2.iv_user_image, AppContext.getInst().getImageOptionRound());					
			
			//截取昵称			
					if(STContext.getInst().width < 500){
						if(dialect.getUserName().length() > 4) {
							viewHolder2.tv_username.setText(dialect.getUserName().substring(0, 3)+"..");
			            } else {
			            	viewHolder2.tv_username.setText(dialect.getUserName());
			            }
					} else {
						if(dialect.getUserName().length() > 8) {
				            viewHolder2.tv_username.setText(dialect.getUserName().substring(0, 7)+"..");
				        } else {
				        	viewHolder2.tv_username.setText(dialect.getUserName());
				        }
					}					
			//截取城市 
					if(dialect.getRegionName().length() > 3) {
						viewHolder2.tv_useraddress.setText(dialect.getRegionName().substring(0, 3)+"..");
		            } else {
		            	viewHolder2.tv_useraddress.setText(dialect.getRegionName());
		            }
			        
			//年龄    
					viewHolder2.tv_userage.setText(dialect.getUserAge()+"");
			        
			//截取说明    
					if(dialect.getDialectContent().length() > 15) {
						viewHolder2.userMessage.setText(dialect.getDialectContent().replace("\n", " ").substring(0, 15)+"...");
			        } else {
			        	viewHolder2.userMessage.setText(dialect.getDialectContent().replace("\n", " "));
			        }
			        
			//时间    
					viewHolder2.messageTime.setText(DateUtil.getShowByTime(dialect.getUTime()));					
			        
			//性别
					if(dialect.getUserSex() == 1) {
						viewHolder2.sex.setImageResource(R.drawable.iv_sex_male);
			            } else {
			                viewHolder2.sex.setImageResource(R.drawable.iv_sex_female);
			            }
			        
			//跳到详情界面
			        viewHolder2.ll_dialect_info.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {					
							// Started from the application context, which is why
							// FLAG_ACTIVITY_NEW_TASK is set. putExtra with the bean requires
							// DialectBean to be Serializable or Parcelable.
							Intent intent = new Intent(AppContext.getInst(), 
									DialectDetailsActivity.class);
							intent.putExtra("dialect", dialect);
							intent.putExtra("supportId", dialect.getSupportId());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							AppContext.getInst().startActivity(intent);
						}
					});
			
				//语音时长
					if("0".equals(dialect.getDialectAudioLength())) {
						viewHolder2.voiceTime.setText("<1"+"\"  ");
			            } else {
			            	viewHolder2.voiceTime.setText(dialect.getDialectAudioLength() +"\"" + "  ");
			            }
				       
			//语音播放
					
					final AudioCircleProgress acp = viewHolder2.userVoiceBtn;
					final int itemPosition = position;
					// Passes the row position and the bean's saved progress to the button on every
					// bind, including when the view is recycled from another row.
					viewHolder2.userVoiceBtn.checkCartoom(itemPosition, dialect.getfCurProcess());
    				viewHolder2.userVoiceBtn.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						// Recorded before playback starts, so a refresh during playback can
    						// find the playing bean and keep it.
    						lastDialectSubPosition = itemPosition;
    						acp.click(dialect.getDialectAudioUrl(),"",
    							Integer.parseInt(dialect.getDialectAudioLength()), itemPosition, dialect.getfCurProcess(), new OnPlayListener (){								
    							// Progress goes to the playing bean itself, which refreshAdapter
    							// keeps wherever the dialect now sits in the list.
    							@Override
    							public void onStart(int position) {
    								dialect.setfCurProcess(0);
    							}
    							
    							@Override
    							public void onStop(int position) {
    								// When playback stops the marker is cleared, so the next
    								// refresh does not carry this bean over.
    								lastDialectSubPosition = -1;
    								dialect.setfCurProcess(0);
    							}
    							
    							@Override
    							public void onPlay(int position, float progress) {
    								dialect.setfCurProcess(progress);
    							}
    						});
    					}
    				});
    			        break;
	            }
        	
	        }	        
	        return convertView;
	}
	
	/**
	 * Holder for the header views; it is stored in the view's tag and read back when the view is
	 * recycled.
	 */
	static class ViewHolder {	
		WebView praise_title_explain;
		TextView tv_when_subject;
		TextView itv;
		AudioCircleProgress btn_audio;
		ImageView back;		
		ScrollView sView;		
	}
	
	/**
	 * Holder for the entry views; the footer and the entry share this one layout and switch
	 * between them by visibility.
	 */
	static class ViewHolder2 {		
		   ImageView iv_user_image;
		   AudioCircleProgress userVoiceBtn;
		   TextView tv_username;
		   TextView tv_useraddress;
		   TextView tv_userage;
		   TextView userMessage;
		   TextView voiceTime;
		   ImageView sex;
		   TextView messageTime;
		   LinearLayout ll_dialect_info;
		   LinearLayout ll_no_more_data;
		   LinearLayout line;
		   LinearLayout ll_dialect;		   
		   ImageView iv_praise;
		   ImageView iv_collect;
		   TextView tv_dialect_count;		   
		   TextView textView1;
		   TextView itv_dialect;
	}
}
