/*
 * Binds ChatGroupBean records to grid cells showing the group name, the member count in
 * parentheses, a shortened region and the first tag. getView reuses recycled cells through a
 * GroupsHolder kept as the view tag. The list can be read or swapped through the getter and
 * setter; swapping does not redraw.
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

import java.util.List;

public class ChatGroupGridViewAdapter extends BaseAdapter {

    private Context context;

    List<ChatGroupBean> groupList;

    LayoutInflater mInflater;

    public List<ChatGroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<ChatGroupBean> groupList) {
        this.groupList = groupList;
    }

    public ChatGroupGridViewAdapter(Context context, List<ChatGroupBean> groupList) {
        this.context = context;
        this.groupList = groupList;
        mInflater = LayoutInflater.from(context);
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
        public TextView group_tag = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatGroupBean group = groupList.get(position);
        GroupsHolder groupHolder = null;
        if (convertView != null) {
            groupHolder = (GroupsHolder) convertView.getTag();
        } else {
            groupHolder = new GroupsHolder();
            convertView = mInflater.inflate(R.layout.griditem_group, null);
            groupHolder.icon = (ImageView) convertView
                    .findViewById(R.id.groupicon);
            groupHolder.count = (TextView) convertView
                    .findViewById(R.id.group_count);
            groupHolder.name = (TextView) convertView
                    .findViewById(R.id.group_name);
            groupHolder.address=(TextView)convertView.findViewById(R.id.group_address);
            groupHolder.group_tag=(TextView)convertView.findViewById(R.id.group_tag);
            convertView.setTag(groupHolder);
        }
        // A null or empty region shows a fixed default. A region longer than three characters
        // keeps only its first two plus "..", so a four-character region shows two characters and
        // "..", while a three-character one is shown whole.
        if(group.getRegionName()==null||group.getRegionName().equals("")){
			groupHolder.address.setText("大连");
		}else if (group.getRegionName().length()>3) {
			groupHolder.address.setText(group.getRegionName().substring(0, 2)+"..");
		}else{
			groupHolder.address.setText(group.getRegionName());
		}
        // For example, 12 members gives "(12)".
        groupHolder.count.setText("(" + group.getPersonNum() + ")");
        groupHolder.name.setText(group.getGroupName());
        // getTagList must be non-null, and only the first tag is shown. A tag name longer than
        // four characters is cut to two plus "..", so a five-character tag becomes two characters
        // and "..". Visibility is set in both branches because the cell may be recycled.
        if(group.getTagList().size()>0){
        	groupHolder.group_tag.setVisibility(View.VISIBLE);
        	if (group.getTagList().get(0).getTagName().length()>4) {
        		groupHolder.group_tag.setText(group.getTagList().get(0).getTagName().substring(0, 2)+"..");
			}else{
				groupHolder.group_tag.setText(group.getTagList().get(0).getTagName());
			}
        }else{
        	groupHolder.group_tag.setVisibility(View.GONE);
        }
        return convertView;
    }

}
