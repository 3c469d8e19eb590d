/*
 * Binds ChatGroupBean records to list rows showing the group icon, name, member count, region, and
 * a marker for groups whose manager flag is "1". getView reuses recycled rows through a
 * GroupsHolder kept as the view tag. It loads the icon with ImageLoader using the round image
 * option. setGroupList only swaps the list reference, so a caller has to request a redraw.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.ChatGroupBean;
import com.valtevel.utils.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupListViewAdapter extends BaseAdapter {

    Context cxt = null;
    LayoutInflater mInflater = null;

    /**
     * The constructor replaces this empty list with its argument, which must be non-null for
     * getCount to work.
     */
    private List<ChatGroupBean> groupList = new ArrayList<ChatGroupBean>();

    public void setGroupList(List<ChatGroupBean> groupList) {
        this.groupList = groupList;
    }

    public ChatGroupListViewAdapter(Context context, List<ChatGroupBean> groupList) {
        cxt = context;
        this.groupList = groupList;
        mInflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    class GroupsHolder {
        public ImageView icon = null;
        public TextView name = null;
        public TextView count = null;
        public TextView address = null;
        public TextView tv_group_tag;
        public TextView tv_mine;

    }

    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {
        final ChatGroupBean group = groupList.get(idx);
        GroupsHolder groupHolder = null;
        if (convertView != null) {
            groupHolder = (GroupsHolder) convertView.getTag();
        } else {
            groupHolder = new GroupsHolder();
            convertView = mInflater.inflate(R.layout.listitem_chatgroup, null);
            groupHolder.icon = (ImageView) convertView
                    .findViewById(R.id.groupicon);
            groupHolder.address = (TextView) convertView
                    .findViewById(R.id.group_address);
            groupHolder.name = (TextView) convertView
                    .findViewById(R.id.group_name);
            groupHolder.count = (TextView) convertView
                    .findViewById(R.id.group_count);
            groupHolder.tv_group_tag = (TextView) convertView
                    .findViewById(R.id.tv_group_tag);
            groupHolder.tv_mine = (TextView) convertView
                    .findViewById(R.id.tv_mine);
            convertView.setTag(groupHolder);
        }
        groupHolder.count.setText("(" + group.getPersonNum() + ")");
        groupHolder.name.setText(group.getGroupName());
        // tag starts empty and nothing changes it, so the check below hides the tag view on every
        // row and the view gets empty text.
        String tag = "";

        if ("".equals(tag)) {
            groupHolder.tv_group_tag.setVisibility(View.GONE);
        }
        groupHolder.tv_group_tag.setText(tag);

        // The region is shown as it is, without the shortening that the grid adapter applies.
        groupHolder.address.setText(group.getRegionName());
        ImageLoader.getInstance()
                .displayImage(group.getGroupIconUrl(), groupHolder.icon,
                        AppContext.getInst().getImageOptionRound());

        // Only "1" shows the marker. Visibility is set in both branches because rows are recycled.
        if ("1".equals(group.getIsManager())) {
            groupHolder.tv_mine.setVisibility(View.VISIBLE);
        } else {
            groupHolder.tv_mine.setVisibility(View.GONE);
        }
        return convertView;
    }

}
