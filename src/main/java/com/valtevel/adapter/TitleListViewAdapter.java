/*
 * Builds an expandable list whose groups are titles and whose single child row is a four-column
 * grid of that group's tags. Titles and child counts come from treeNodes, while grid contents come
 * from tagList at the same group index, so the two lists must line up by index. Both are empty of
 * trees until refreshAdapter supplies them. Tapping a grid cell posts a TitleListUpdateEvent with
 * the tag's name and id on the default EventBus, then asks BusinessManager for the dialect list of
 * that tag.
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
import com.valtevel.bean.TagBean;
import com.valtevel.bean.event.TitleListUpdateEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.widgets.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TitleListViewAdapter extends BaseExpandableListAdapter
{
	public static final int PaddingLeft = 36;
	/**
	 * Passed straight to LayoutParams, so it is a pixel height with no density scaling.
	 */
	public static final int ItemHeight = 48; // 分组项的高度 
	/**
	 * One group: parent is its title object, returned by getGroup, and childs holds the objects
	 * that getChild indexes.
	 */
	public static class TreeNode
	{
		public Object parent;

		public List<Object> childs = new ArrayList<Object>();
	}

	
	private MyGridView toolbarGrid;
	private ArrayList<TagBean> tagList = new ArrayList<TagBean>();
	private Context parentContext;
	private LayoutInflater layoutInflater;
	private int myPaddingLeft = 0;
	private ArrayList<TreeNode> treeNodes = new ArrayList<TreeNode>();
	
	/**
	 * Copies the tags but leaves treeNodes empty, so getGroupCount returns 0 until refreshAdapter
	 * runs.
	 */
	public TitleListViewAdapter(Context context, int paddingLeft,ArrayList<TagBean> tagList)
	{
		this.parentContext = context;
		this.myPaddingLeft = paddingLeft;
		this.tagList.clear();
		this.tagList.addAll(tagList);
		
	}

	/**
	 * Both lists are replaced before one notify. Group i then shows trees.get(i).parent as its
	 * title and tags.get(i).getTagList() in its grid.
	 */
	public void refreshAdapter(ArrayList<TagBean> tags, ArrayList<TreeNode> trees){
		
		tagList.clear();
		tagList.addAll(tags);
		
		treeNodes.clear();
		treeNodes.addAll(trees);
		
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Returns null when there are no tree nodes. With nodes present, an out-of-range index
		// still throws.
		return treeNodes.size() > 0 ? treeNodes.get(groupPosition).childs.get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Returns 0 when treeNodes is empty, so an unfilled adapter shows no children.
		return treeNodes.size() > 0 ? treeNodes.get(groupPosition).childs.size() : 0;
	}
	/**
	 * Makes a full-width list-row TextView ItemHeight pixels tall, with text centered vertically
	 * and aligned left.
	 */
	public static TextView getTextView(Context context)
	{
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ItemHeight);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		return textView;
	}
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// The view is inflated only when none is recycled. The grid gets this group's tags and
		// listener on every call, since a recycled view may come from another group.
		if (convertView == null)
		{
			layoutInflater = (LayoutInflater) parentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.mygridview, null);
		}
		toolbarGrid = (MyGridView) convertView.findViewById(R.id.my_gridview);
		toolbarGrid.setNumColumns(4);
		toolbarGrid.setGravity(Gravity.CENTER);
		// A new grid adapter is built on each bind from this group's entry in tagList.
		LableGridAdapter gridAdapter = new LableGridAdapter(parentContext, tagList.get(groupPosition).getTagList());
		toolbarGrid.setAdapter(gridAdapter);
		toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id)
			{
				// pos picks the tag within the list of the group captured for this bind.
				String name = tagList.get(groupPosition).getTagList().get(pos).getTagName();
				int tagId = tagList.get(groupPosition).getTagList().get(pos).getTagId();
				
				EventBus.getDefault().post(new TitleListUpdateEvent(name, tagId));
				// The request uses the same tag id that the event just carried.
				BusinessManager.getInst().sendDialectList(tagList.get(groupPosition).getTagList().get(pos).getTagId(), 3, 100, 0, 0, 10, 0);
			}
		});
		return convertView;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// A new title view is inflated on every call, ignoring convertView. It shows the group's
		// parent through toString, so that parent must not be null.
		layoutInflater = (LayoutInflater) parentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.listitem_title, null);
		TextView textView = (TextView) view.findViewById(R.id.Title_text);
		textView.setText(getGroup(groupPosition).toString());
		textView.setPadding(0, 0, 0, 0);
		return view;
	}
	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}
	@Override
	public boolean hasStableIds()
	{
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
	@Override
	public Object getGroup(int groupPosition)
	{
		return treeNodes.get(groupPosition).parent;
	}
	@Override
	public int getGroupCount()
	{
		return treeNodes.size();
	}

}
