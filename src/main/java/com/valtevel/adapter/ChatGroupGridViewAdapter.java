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
import com.valtevel.bean.TagBean;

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
        final ChatGroupBean m = groupList.get(position);
        GroupsHolder contactsHolder = null;
        if (convertView != null) {
            contactsHolder = (GroupsHolder) convertView.getTag();
        } else {
            contactsHolder = new GroupsHolder();
            convertView = mInflater.inflate(R.layout.griditem_group, null);
            contactsHolder.icon = (ImageView) convertView
                    .findViewById(R.id.groupicon);
            contactsHolder.count = (TextView) convertView
                    .findViewById(R.id.group_count);
            contactsHolder.name = (TextView) convertView
                    .findViewById(R.id.group_name);
            contactsHolder.address=(TextView)convertView.findViewById(R.id.group_address);
            contactsHolder.group_tag=(TextView)convertView.findViewById(R.id.group_tag);
            convertView.setTag(contactsHolder);
        }
        // Missing regions show a fixed default; longer than 3 characters shows only the first 2
        // plus "..", e.g. 4 characters become 2 plus "..".
        if(m.getRegionName()==null||m.getRegionName().equals("")){
			contactsHolder.address.setText("大连");
		}else if (m.getRegionName().length()>3) {
			contactsHolder.address.setText(m.getRegionName().substring(0, 2)+"..");
		}else{
			contactsHolder.address.setText(m.getRegionName());
		}
        contactsHolder.count.setText("(" + m.getPersonNum() + ")");
        contactsHolder.name.setText(m.getGroupName());
        // getTagList must not be null; only the first tag is shown, and a name over 4 characters
        // is cut to 2 plus "..".
        if(m.getTagList().size()>0){
        	contactsHolder.group_tag.setVisibility(View.VISIBLE);
        	// The cast assumes the tag list holds TagBean items.
        	if (((TagBean) m.getTagList().get(0)).getTagName().length()>4) {
        		contactsHolder.group_tag.setText(((TagBean) m.getTagList().get(0)).getTagName().substring(0, 2)+"..");
			}else{
				contactsHolder.group_tag.setText(((TagBean) m.getTagList().get(0)).getTagName());
			}
        }else{
        	contactsHolder.group_tag.setVisibility(View.GONE);
        }
        return convertView;
    }

}
