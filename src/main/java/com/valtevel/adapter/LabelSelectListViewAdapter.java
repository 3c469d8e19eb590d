/*
 * Drives an expandable list whose group headers come from treeNodes. Each child row holds a
 * four-column grid of the tags in tagList at the same group index. Tapping an unselected tag marks
 * it selected, passes it to LabelSelectActivity.changeAdapter and saves its name in the shared
 * context. Group and child counts come from treeNodes while grid content comes from tagList, so
 * the two lists must line up by index. The two-list refreshAdapter replaces both together.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.LabelSelectActivity;
import com.valtevel.bean.TagBean;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class LabelSelectListViewAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener
{
	public static final int PaddingLeft = 36;
	/**
	 * Height in pixels given to views built by getTextView.
	 */
	public static final int ItemHeight = 48;
	
	/**
	 * Holds the grid of the child view bound most recently, since getChildView reassigns it on
	 * each call.
	 */
	private MyGridView toolbarGrid;
	private int myPaddingLeft = 0;
	private LayoutInflater layoutInflater;
	
	private ArrayList<TreeNode> treeNodes = new ArrayList<TreeNode>();
	
	private ArrayList<TagBean> tagList = new ArrayList<TagBean>();
	
	private Context parentContext;
	
	public LabelSelectListViewAdapter(Context context, int myPaddingLeft, ArrayList<TagBean> tagList)
	{
		parentContext = context;
		this.myPaddingLeft = myPaddingLeft;
		this.tagList.clear();
        this.tagList.addAll(tagList);
	}
	
	public void refreshAdapter(ArrayList<TreeNode> treeNodes, ArrayList<TagBean> tagList){
		this.treeNodes.clear();
		this.treeNodes.addAll(treeNodes);
		this.tagList.clear();
        this.tagList.addAll(tagList);
        notifyDataSetChanged();
    }
	
	public void refreshAdapter(ArrayList<TagBean> tagList){
		this.tagList.clear();
        this.tagList.addAll(tagList);
        notifyDataSetChanged();
    }
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With no tree nodes there is no child and null comes back. Otherwise both indices must be
		// in range.
		return (treeNodes.size() > 0) ? treeNodes.get(groupPosition).childs.get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return (treeNodes.size() > 0) ? treeNodes.get(groupPosition).childs.size() : 0;
	}

	/**
	 * Builds a full-width text view ItemHeight pixels tall, with its text at the left and centered
	 * vertically.
	 */
	public static TextView getTextView(Context context) {
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, ItemHeight);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		return textView;
	}
	
	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// The view is inflated only when none is recycled. The grid gets this group's tags and
		// click handler on every call, since a recycled view may come from another group.
		if (convertView == null)
		{
			layoutInflater = (LayoutInflater) parentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.mygridview, null);
		}
		toolbarGrid = (MyGridView)convertView.findViewById(R.id.my_gridview);
		toolbarGrid.setNumColumns(4);
		toolbarGrid.setGravity(Gravity.CENTER);
		// A new grid adapter is made on each bind. tagList must have an entry at groupPosition or
		// get throws.
		LableGridAdapter adapter = new LableGridAdapter(parentContext, tagList.get(groupPosition).getTagList());
		toolbarGrid.setAdapter(adapter);
		toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a tag with state 0 reacts: it becomes 1 and stays there, so tapping a
				// selected tag again does nothing here.
				if(tagList.get(groupPosition).getTagList().get(position).getState()==0){
					tagList.get(groupPosition).getTagList().get(position).setState(1);
					LabelSelectActivity.changeAdapter(tagList.get(groupPosition).getTagList().get(position));
					STContext.getInst().lableName = tagList.get(groupPosition).getTagList().get(position).getTagName();
				}
			}
		});
		
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new header view is inflated on each call, and convertView is not reused.
		layoutInflater = (LayoutInflater) parentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.listitem_title, null);
		
		TextView titleView = (TextView) view.findViewById(R.id.Title_text);
		// The header text is the group's parent object turned to text with toString.
		titleView.setText(getGroup(groupPosition).toString());
		titleView.setPadding(0, 0, 0, 0);
		
		return view;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the node's parent object, which supplies the group's title.
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are their positions.
		return true;
	}

	public static class TreeNode
	{
		public Object parent;
		
		public List<Object> childs = new ArrayList<Object>();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
