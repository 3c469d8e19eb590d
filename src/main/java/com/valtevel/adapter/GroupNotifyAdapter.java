/*
 * Renders a list of group notices, each row shaped by the notice's string state: "0" is a join
 * request with an agree button, "1" an agreed request, "2" a notice with a waiting label, and "3",
 * "4" and "5" a group under review, approved or rejected. getView reuses recycled rows through a
 * holder kept in the view tag. Each state branch sets the visibility of all six buttons and
 * labels, so a recycled row drops what it showed before. Tapping agree sends the approval, moves
 * that notice to "1" in the list and redraws the rows.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.GroupNoticeMsgBean;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupNotifyAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Only read in the constructor, to build the inflater.
     */
    Context ctx = null;
    LayoutInflater mInflater = null;
    /**
     * Holds the caller's list itself, not a copy, so getCount and getView read it live and the
     * agree handler's state change lands in the caller's bean.
     */
    List<GroupNoticeMsgBean> noticemsg;
    public GroupNotifyAdapter(Context context,List<GroupNoticeMsgBean> list) {
        ctx = context;
        mInflater = LayoutInflater.from(ctx);
        this.noticemsg = list;

    }
    @Override
    public int getCount() {
        return noticemsg.size();
    }

    @Override
    public Object getItem(int position) {
        return noticemsg.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids do not tell notices apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Looked up before the recycle check and made final so the agree listener below keeps this
        // notice after getView returns.
        final GroupNoticeMsgBean notice = noticemsg.get(position);

        NoticeMsgHolder2 holder = null;
        // A new row is inflated and its views looked up once, and the holder goes into the tag so
        // a recycled row skips the findViewById calls.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.listview_notice, null);
            holder = new NoticeMsgHolder2();
            holder.riv_icon2 = (ImageView) convertView.findViewById(R.id.riv_icon2);
            holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
            holder.emjtv_content2 = (TextView) convertView.findViewById(R.id.emjtv_content2);
            holder.tv_date2 = (TextView) convertView.findViewById(R.id.tv_date2);
            holder.ll_icon2_layout = (LinearLayout) convertView.findViewById(R.id.ll_icon2_layout);
            holder.btn_agree = (Button) convertView.findViewById(R.id.btn_agree);
            holder.tv_already = (TextView) convertView.findViewById(R.id.tv_already);
            holder.add_wait = (TextView)convertView.findViewById(R.id.tv_wait);
            holder.tv_group_wait = (TextView)convertView.findViewById(R.id.tv_group_wait);
            holder.tv_group_already = (TextView)convertView.findViewById(R.id.tv_group_already);
            holder.tv_group_false = (TextView)convertView.findViewById(R.id.tv_group_false);
            convertView.setTag(holder);
        }else{
            holder = (NoticeMsgHolder2) convertView.getTag();
        }

        // State "2" stands apart from the chain below but matches none of its branches, so at most
        // one branch runs per row; it shows the group's own name, content and image with only the
        // waiting label.
        if("2".equals(notice.getNoticeState())){
            holder.tv_title2.setText(notice.getGroupName());
            holder.emjtv_content2.setText(notice.getContent());
            ImageLoader.getInstance().displayImage(notice.getGroupImgUrl(), holder.riv_icon2, AppContext.getInst().getImageOptionRound());
            holder.tv_date2.setText(DateUtil.getShowByTime(notice.getNoticeTime()));
            holder.add_wait.setVisibility(View.VISIBLE);
            holder.btn_agree.setVisibility(View.GONE);
            holder.tv_already.setVisibility(View.GONE);
            holder.tv_group_wait.setVisibility(View.GONE);
            holder.tv_group_already.setVisibility(View.GONE);
            holder.tv_group_false.setVisibility(View.GONE);

        }
        // State "0" sets text, image and the click handler, and shows only the agree button of the
        // buttons and labels, whichever the recycled row last showed.
        if("0".equals(notice.getNoticeState())){
            holder.tv_title2.setText(notice.getUser().getUserName());
            holder.emjtv_content2.setText(notice.getUser().getUserName()+"申请加入"+notice.getGroupName());
            holder.tv_date2.setText(DateUtil.getShowByTime(notice.getNoticeTime()));
            ImageLoader.getInstance().displayImage(notice.getUser().getUserImageUrl(), holder.riv_icon2, AppContext.getInst().getImageOptionRound());
            holder.btn_agree.setVisibility(View.VISIBLE);
            holder.tv_already.setVisibility(View.GONE);
            holder.add_wait.setVisibility(View.GONE);
            holder.tv_group_wait.setVisibility(View.GONE);
            holder.tv_group_already.setVisibility(View.GONE);
            holder.tv_group_false.setVisibility(View.GONE);
            // A new listener is set on each bind, replacing the one a recycled row held, so a tap
            // always acts on the notice the row now shows.
            holder.btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the approval with the applicant's user id and the group id, then marks
                    // the notice "1" locally without waiting for a reply; notifyDataSetChanged
                    // redraws the row in its agreed form with the button hidden.
                    BusinessManager.getInst().sendGroupAddAgree(notice.getUser().getUserId(),notice.getGroupId());
                    notice.setNoticeState("1");
                    notifyDataSetChanged();
                }
            });
        }else if("1".equals(notice.getNoticeState())){
            // An agreed request shows what it showed while waiting, with the "already" label.
            holder.tv_title2.setText(notice.getUser().getUserName());
            holder.emjtv_content2.setText(notice.getUser().getUserName()+"申请加入"+notice.getGroupName());
            holder.tv_date2.setText(DateUtil.getShowByTime(notice.getNoticeTime()));
            ImageLoader.getInstance().displayImage(notice.getUser().getUserImageUrl(), holder.riv_icon2, AppContext.getInst().getImageOptionRound());
            holder.tv_already.setVisibility(View.VISIBLE);
            holder.add_wait.setVisibility(View.GONE);
            holder.btn_agree.setVisibility(View.GONE);
            holder.tv_group_wait.setVisibility(View.GONE);
            holder.tv_group_already.setVisibility(View.GONE);
            holder.tv_group_false.setVisibility(View.GONE);
        }else if("3".equals(notice.getNoticeState())){ //正在申请
            holder.tv_title2.setText(notice.getGroupName());
            holder.emjtv_content2.setText("群"+notice.getGroupName()+"提交审核中。。。");
            holder.tv_date2.setText(DateUtil.getShowByTime(notice.getNoticeTime()));
            // In states "3" to "5" the group image is loaded only when its URL is neither null nor
            // empty, while states "0", "1" and "2" pass their URL on unchecked.
            if(notice.getGroupImgUrl()!=null && !"".equals(notice.getGroupImgUrl()))
                ImageLoader.getInstance().displayImage(notice.getGroupImgUrl(), holder.riv_icon2, AppContext.getInst().getImageOptionRound());
            holder.tv_already.setVisibility(View.GONE);
            holder.btn_agree.setVisibility(View.GONE);
            holder.add_wait.setVisibility(View.GONE);
            holder.tv_group_already.setVisibility(View.GONE);
            holder.tv_group_false.setVisibility(View.GONE);
            holder.tv_group_wait.setVisibility(View.VISIBLE);
        }else if("4".equals(notice.getNoticeState())){ //创建群成功
            holder.tv_title2.setText(notice.getGroupName());
            holder.emjtv_content2.setText("群"+notice.getGroupName()+"审核通过");
            holder.tv_date2.setText(DateUtil.getShowByTime(notice.getNoticeTime()));
            if(notice.getGroupImgUrl()!=null && !"".equals(notice.getGroupImgUrl()))
                ImageLoader.getInstance().displayImage(notice.getGroupImgUrl(), holder.riv_icon2, AppContext.getInst().getImageOptionRound());
            holder.tv_already.setVisibility(View.GONE);
            holder.btn_agree.setVisibility(View.GONE);
            holder.add_wait.setVisibility(View.GONE);
            holder.tv_group_false.setVisibility(View.GONE);
            holder.tv_group_already.setVisibility(View.VISIBLE);
            holder.tv_group_wait.setVisibility(View.GONE);
        }else if("5".equals(notice.getNoticeState())){ //创建群失败
            holder.tv_title2.setText(notice.getGroupName());
            holder.emjtv_content2.setText("群"+notice.getGroupName()+"未通过审核");
            holder.tv_date2.setText(DateUtil.getShowByTime(notice.getNoticeTime()));
            if(notice.getGroupImgUrl()!=null && !"".equals(notice.getGroupImgUrl()))
                ImageLoader.getInstance().displayImage(notice.getGroupImgUrl(), holder.riv_icon2, AppContext.getInst().getImageOptionRound());
            holder.tv_already.setVisibility(View.GONE);
            holder.btn_agree.setVisibility(View.GONE);
            holder.add_wait.setVisibility(View.GONE);
            holder.tv_group_false.setVisibility(View.VISIBLE);
            holder.tv_group_already.setVisibility(View.GONE);
            holder.tv_group_wait.setVisibility(View.GONE);
        }

        // A state outside "0" to "5", or null, runs no branch, so the row comes back with whatever
        // its views last held.
        return convertView;
    }

    @Override
    public void onClick(View v) {
    }
}
