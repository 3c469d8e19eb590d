/*
 * Lists draft dialects: each row shows a fixed default avatar, the user name, the content text and
 * the audio length as the raw string. The rows are copied from the constructor's list. A view is
 * inflated only when no recycled view is given.
 */
package com.valtevel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.DialectBean;
import com.valtevel.widgets.RoundImageView;

import java.util.ArrayList;

/**
 * 草稿适配器
 */
@SuppressLint("WrongViewCast")
public class DraftsAdapter extends BaseAdapter {
    ArrayList<DialectBean> pList = new ArrayList<DialectBean>();
    Context context;
    LayoutInflater inflater;
    public DraftsAdapter(Context context,ArrayList<DialectBean> list){
        this.context=context;
        this.pList.clear();
        this.pList.addAll(list);
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return pList.size();
    }

    @Override
    public Object getItem(int position) {
        return pList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParticularsHolder pHolder;
        DialectBean dialect = pList.get(position);
        // The holder is stored in the tag at the end of every bind, so a recycled view returns it
        // in the else branch.
        if (convertView == null) {
            pHolder = new ParticularsHolder();
            convertView = inflater.inflate(R.layout.listitem_dialect_details, null);
            pHolder.userIcon=(RoundImageView) convertView.findViewById(R.id.usericon);
            pHolder.userName=(TextView) convertView.findViewById(R.id.user_name);
            pHolder.message=(TextView) convertView.findViewById(R.id.message);
            pHolder.messageTime=(TextView) convertView.findViewById(R.id.message_time);
            pHolder.voiceTime=(TextView) convertView.findViewById(R.id.voice_time);
        }else{
            pHolder = (ParticularsHolder) convertView.getTag();
        }
       
        // Every row gets the same bundled drawable; no per-user image is loaded.
        pHolder.userIcon.setImageResource(R.drawable.iv_default_woman);
        pHolder.userName.setText(dialect.getUserName());
        pHolder.message.setText(dialect.getDialectContent());
        // The length string is shown as it is, with no unit and no special case for "0".
        pHolder.voiceTime.setText(dialect.getDialectAudioLength());
        convertView.setTag(pHolder);
        return convertView;
    }
    
    class ParticularsHolder {
        RoundImageView userIcon;
        TextView userName;
        TextView message;
        TextView messageTime;
        TextView voiceTime;
    }
}
