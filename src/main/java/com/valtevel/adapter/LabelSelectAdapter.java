/*
 * Binds a list of tags to grid cells that show each tag's name, reusing cells through a holder
 * kept in the view's tag.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.TagBean;

import java.util.ArrayList;

public class LabelSelectAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
    private ArrayList<TagBean> tagList = new ArrayList<TagBean>();
    private Context context;
    
    /**
     * The tags are copied into the adapter's own list, so the caller must use refreshAdapter to
     * show changes.
     */
    public LabelSelectAdapter(Context context, ArrayList<TagBean> tagList)
    {
    	this.context=context;
        mInflater = LayoutInflater.from(context);
        this.tagList.clear();
        this.tagList.addAll(tagList);
    }
    
    /**
     * Replaces all tags and tells the grid to redraw.
     */
    public void refreshAdapter(ArrayList<TagBean> tagList){
		this.tagList.clear();
        this.tagList.addAll(tagList);
        notifyDataSetChanged();
    }
  
    @Override
    public int getCount()
    {
        return tagList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return tagList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	final TagBean label = tagList.get(position);
        ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = fetView(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the name is bound, so a recycled cell has no other state to reset.
        viewHolder.griditme_text.setText(label.getTagName());
        return convertView;
    }

    public View fetView(ViewHolder viewHolder)
    {
        // Inflated without a parent. The holder is stored in the tag for reuse by getView.
        View view = mInflater.inflate(R.layout.griditme_tlable, null);
        
        viewHolder.griditme_text = (TextView)view.findViewById(R.id.griditme_text);
        view.setTag(viewHolder);
        
        return view;
    }
  
    class ViewHolder
    {
    	TextView griditme_text;
    }
  
}
