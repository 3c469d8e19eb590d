/*
 * Feeds a list of dialect recordings, optionally topped by a header row that shows a tag name and
 * a back control, with each row filled from a DialectBean. Each row's views are inflated once and
 * then found again through a holder kept in the view's tag. Tapping a row's info area opens the
 * detail screen, and tapping its voice button plays the audio through AudioCircleProgress.
 * Playback progress is stored on the bean itself, and lastPosition records the last tapped row so
 * refreshAdapter can carry that bean into new data. An entry whose isTop is 9 is drawn as an
 * end-of-list count instead of a recording.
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
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.DialectDetailsActivity;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.SubjectBean;
import com.valtevel.bean.TagBean;
import com.valtevel.bean.event.LabelBackEvent;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.DateUtil;
import com.valtevel.utils.STContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.progress.AudioCircleProgress;
import in.srain.cube.views.progress.OnPlayListener;

import java.util.ArrayList;

/**
 * 话题中包含的方言的adapter
 */
public class DialectInLabelAdapter extends BaseAdapter {

    /**
     * These values are returned by getItemViewType, so they must stay within 0 to getViewTypeCount
     * minus 1, which is 0 and 1.
     */
    final int TYPE_1 = 0;//顶部
    final int TYPE_2 = 1;//普通
    private ArrayList<DialectBean> dialectItemList = new ArrayList<>();
    private LayoutInflater mInflater;
    private SubjectBean subjectBean = null;
    private TagBean tagBean = null;


    int run = 0;
    Context context;
    /**
     * Index of the row whose voice button was last tapped, or -1. The click handler sets it, and
     * refreshAdapter moves it to the bean's new index or resets it.
     */
    private int lastPosition=-1;
    /**
     * In the tag list (flag 3) the first position is the header, backed by the header entry that
     * the service puts first; the region list (flag 2) has no such entry and no header.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0 && flag == 3) {

            return TYPE_1;
        } else {

            return TYPE_2;
        }

    }

    /**
     * Because two types are reported, ListView recycles views per type, so a header view is never
     * handed back to bind a normal row.
     */
    @Override
    public int getViewTypeCount() {

        return 2;
    }
    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * show only after refreshAdapter. A flag of 3 turns on the header row.
     */
    public DialectInLabelAdapter(Context context, ArrayList<DialectBean> dialectItemList, CharSequence title, int flag) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.dialectItemList.clear();
        this.dialectItemList.addAll(dialectItemList);
        this.title = title;
        this.flag = flag;
    }


    /**
     * Example: lastPosition is 4, holding dialect id 17, and the new list has id 17 at index 2.
     * Its progress is copied, the old bean goes to index 2, and lastPosition becomes 2. If the id
     * is absent, lastPosition stays -1. The size check keeps get(lastPosition) inside the old
     * list.
     */
    public void refreshAdapter(ArrayList<DialectBean> voiceList) {
        //兼容滑动播放后刷新数据，当前播放进度丢失的问题
        if(this.lastPosition>-1 && this.dialectItemList.size()>this.lastPosition){
            DialectBean bean=this.dialectItemList.get(this.lastPosition);
            this.lastPosition=-1;
            for(int i=0;i<voiceList.size();i++){
                DialectBean beanNew=voiceList.get(i);
                if(bean.getDialectId()==beanNew.getDialectId()){
                    beanNew.setfCurProcess(bean.getfCurProcess());
                    // The old bean object replaces the matching new one, so the playing row keeps
                    // the instance whose progress the playback callbacks update, and lastPosition
                    // follows it to its new index.
                    voiceList.set(i,bean);
                    this.lastPosition=i;
                    break;
                }
            }
        }
        // The old contents are replaced rather than appended to, and notifyDataSetChanged makes
        // the list rebind every visible row.
        this.dialectItemList.clear();
        this.dialectItemList.addAll(voiceList);
        this.notifyDataSetChanged();
    }

    CharSequence title;
    private int flag;


    public void setSubJect(SubjectBean subjectBean) {
        this.subjectBean = subjectBean;
    }
    /**
     * Supplies the tag whose name the header row shows.
     */
    public void setTag(TagBean tagBean) {
        this.tagBean = tagBean;
    }




    @Override
    public int getCount() {
        // Header and end-of-list entries are counted too, since every row comes from the same
        // list.
        return dialectItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return dialectItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when refreshAdapter reorders the
        // list.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ViewHolder2 viewHolder2 = null;

        // In the tag list row 0 is backed by the header entry, so no dialect is lost under it.
        final DialectBean dialect = dialectItemList.get(position);
        int type = getItemViewType(position);
        // A view with no holder is inflated fresh, just like a missing convertView.
        if (convertView == null || convertView.getTag() == null) {
            switch (type) {
                case TYPE_1:
                    // Inflating with a null parent means the layout's root layout_ attributes are
                    // not applied.
                    convertView = mInflater.inflate(R.layout.listitem_dialect_top2, null);
                    viewHolder = new ViewHolder();
                    viewHolder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
                    viewHolder.itv_dialect = (TextView) convertView.findViewById(R.id.itv_dialect);
                    convertView.setTag(viewHolder);
                    break;


                case TYPE_2:
                    convertView = mInflater.inflate(R.layout.listitem_dialect, null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.iv_user_image = (ImageView) convertView.findViewById(R.id.iv_user_image);
                    viewHolder2.userVoiceBtn = (AudioCircleProgress) convertView.findViewById(R.id.user_voice_btn);
                    viewHolder2.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                    viewHolder2.tv_useraddress = (TextView) convertView.findViewById(R.id.tv_useraddress);
                    viewHolder2.tv_userage = (TextView) convertView.findViewById(R.id.tv_userage);
                    viewHolder2.userMessage = (TextView) convertView.findViewById(R.id.user_message);
                    viewHolder2.voiceTime = (TextView) convertView.findViewById(R.id.voice_time);
                    viewHolder2.sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                    viewHolder2.messageTime = (TextView) convertView.findViewById(R.id.user_message_time);
                    viewHolder2.ll_dialect_info = (LinearLayout) convertView.findViewById(R.id.ll_dialect_info);
                    viewHolder2.ll_no_more_data= (LinearLayout) convertView.findViewById(R.id.ll_no_more_data);
                    viewHolder2.line= (LinearLayout) convertView.findViewById(R.id.line);
                    viewHolder2.ll_dialect= (LinearLayout) convertView.findViewById(R.id.ll_dialect);
                    viewHolder2.iv_praise= (ImageView) convertView.findViewById(R.id.iv_praise);
                    viewHolder2.iv_collect= (ImageView) convertView.findViewById(R.id.iv_collect);
                    viewHolder2.tv_dialect_count= (TextView) convertView.findViewById(R.id.tv_dialect_count);
                    convertView.setTag(viewHolder2);
                    break;


            }

        } else {
            // The cast matches the type because ListView only passes back a view of the same view
            // type.
            switch (type) {
                case TYPE_1:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
            }

        }
        switch (type) {
            case TYPE_1:
                // The tag header reads tagBean, so setTag must be called before the first layout.
                viewHolder.textView1.setText(tagBean.getTagName());
                viewHolder.itv_dialect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new LabelBackEvent());
                    }
                });

                break;


            case TYPE_2:
                // An entry with isTop 9 shows the dialect count from STContext and hides the
                // dialect body and the divider line.
                if(dialect.getIsTop()==9){
                    viewHolder2.ll_no_more_data.setVisibility(View.VISIBLE);
                    viewHolder2.ll_dialect.setVisibility(View.GONE);
                    viewHolder2.tv_dialect_count.setText( "共"+ STContext.getInst().label_count+"条方言");
                    viewHolder2.line.setVisibility(View.GONE);

                } else {
                    viewHolder2.line.setVisibility(View.VISIBLE);
                    viewHolder2.ll_no_more_data.setVisibility(View.GONE);
                    viewHolder2.ll_dialect.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(dialect.getUserImageUrl(), viewHolder2.iv_user_image, AppContext.getInst().getImageOptionRound());

                    // On screens narrower than 500, names longer than 4 characters are cut to 3
                    // plus "..", so "abcdef" becomes "abc..". Wider screens cut names longer than
                    // 8 to 7 characters.
                    if (STContext.getInst().width < 500) {
                        if (dialect.getUserName().length() > 4) {
                            viewHolder2.tv_username.setText(dialect.getUserName().substring(0, 3) + "..");
                        } else {
                            viewHolder2.tv_username.setText(dialect.getUserName());
                        }
                    } else {
                        if (dialect.getUserName().length() > 8) {
                            viewHolder2.tv_username.setText(dialect.getUserName().substring(0, 7) + "..");
                        } else {
                            viewHolder2.tv_username.setText(dialect.getUserName());
                        }

                    }
                    // A region name of 4 or more characters is shown as its first 3 plus "..".
                    if (dialect.getRegionName().length() > 3) {
                        viewHolder2.tv_useraddress.setText(dialect.getRegionName().substring(0, 3) + "..");
                    } else {
                        viewHolder2.tv_useraddress.setText(dialect.getRegionName());
                    }
                    viewHolder2.tv_userage.setText(dialect.getUserAge() + "");
                    // Length is checked before newlines become commas; replace keeps the length,
                    // so substring(0, 15) stays in range. A 20-character text shows 15 characters
                    // plus "...".
                    if (dialect.getDialectContent().length() > 15) {
                        viewHolder2.userMessage.setText(dialect.getDialectContent().
                                replace("\n", ",").substring(0, 15) + "...");
                    } else {
                        viewHolder2.userMessage.setText(dialect.getDialectContent().replace("\n", ","));
                    }
                    viewHolder2.messageTime.setText(DateUtil.getShowByTime(dialect.getUTime()));
                    // Only sex 1 gets the male icon; any other value gets the female one.
                    if (dialect.getUserSex() == 1) {
                        viewHolder2.sex.setImageResource(R.drawable.iv_sex_male);
                    } else {
                        viewHolder2.sex.setImageResource(R.drawable.iv_sex_female);

                    }

                    // The listener is set again on every bind, so a recycled row opens the dialect
                    // it now shows. FLAG_ACTIVITY_NEW_TASK is needed because the activity is
                    // started from the application context, not from an Activity.
                    viewHolder2.ll_dialect_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AppContext.getInst(), DialectDetailsActivity.class);
                            intent.putExtra("dialect", dialect);
                            intent.putExtra("supportId", dialect.getSupportId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getInst().startActivity(intent);
                        }

                    });

                    // A length of "0" shows as under one; any other value is shown as given,
                    // followed by a double-quote mark and two spaces.
                    if ("0".equals(dialect.getDialectAudioLength())) {
                        viewHolder2.voiceTime.setText("<1\"  ");
                    } else {
                        viewHolder2.voiceTime.setText(dialect.getDialectAudioLength() + "\"" + "  ");
                    }
                    final AudioCircleProgress acp = viewHolder2.userVoiceBtn;
                    final int itemPosition = position;
                    // Passes this row's position and saved progress so a recycled button shows the
                    // right playback state for its dialect.
                    acp.checkCartoom(itemPosition, dialect.getfCurProcess());
                    viewHolder2.userVoiceBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recorded before playback starts, so that a refreshAdapter during
                            // playback can find and keep this bean.
                            lastPosition = itemPosition;
                            // The audio length must be an integer string here, because
                            // Integer.parseInt throws on anything else. The bean's saved progress
                            // is passed so playback state carries over.
                            acp.click(dialect.getDialectAudioUrl(),"",Integer.parseInt(dialect.getDialectAudioLength()),itemPosition,dialect.getfCurProcess(),new OnPlayListener(){
                                @Override
                                public void onStart(int position) {
                                    // Callbacks may arrive after the list was replaced by
                                    // refreshAdapter, which keeps this bean wherever the dialect
                                    // now sits, so progress goes to the bean itself. It is saved
                                    // there so a recycled row can restore it through checkCartoom.
                                    dialect.setfCurProcess(0);
                                }

                                @Override
                                public void onStop(int position) {
                                    // Resetting to 0 on stop makes the row draw as idle the next
                                    // time it is bound.
                                    dialect.setfCurProcess(0);
                                }

                                @Override
                                public void onPlay(int position, float progress) {
                                    // Each progress update is saved on the bean, which
                                    // checkCartoom reads when the row is bound again.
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
     * Calls stopCartoom on a new AudioCircleProgress built from the adapter's context. It leaves
     * lastPosition and every bean's saved progress as they are.
     */
    public void stopVoice() {
        AudioCircleProgress acp = new AudioCircleProgress(context);
        acp.stopCartoom();
    }


    /**
     * Holder for the header layout, kept in the view's tag.
     */
    static class ViewHolder {
        TextView textView1;
        TextView itv_dialect;
    }

    /**
     * Holder for normal rows. One layout holds both the dialect body and the end-of-list block,
     * and getView switches between them by visibility.
     */
    static class ViewHolder2 {
        TextView itv_dialect;
        ImageView iv_collect;
        ImageView iv_praise;
        ImageView iv_user_image;
        LinearLayout ll_dialect_info;
        TextView tv_username, tv_useraddress, tv_userage;
        TextView userMessage;
        TextView voiceTime;
        AudioCircleProgress userVoiceBtn;
        TextView messageTime;
        TextView textView1;
        ImageView sex;
        LinearLayout ll_no_more_data,line,ll_dialect;
        TextView tv_dialect_count;

    }
}
