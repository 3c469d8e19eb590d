/*
 * Tag picker. It builds a group list with a hot-tags group first, followed by the groups from
 * STContext, and shows it in an expandable list that is always open. A grid shows the selected
 * tags, at most three. The selected list and its views are static so that the static changeAdapter
 * can add to them. Tapping a selected tag removes it and sets that tag's state back to 0 in the
 * group lists. The complete button passes the selection to PublishActivity, CreateGroupActivity or
 * GroupSettingActivity, depending on the "type" extra. completeTagList must run after tagList is
 * filled and before the tree nodes are built from groups and child.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.adapter.LabelSelectAdapter;
import com.valtevel.adapter.LabelSelectListViewAdapter;
import com.valtevel.bean.TagBean;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class LabelSelectActivity extends TitleBaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	private GridView gv_selected_label;
	private MyExpandableListView  gv_label;
	private static LabelSelectAdapter selectedAdapter;
	private LabelSelectListViewAdapter labelAdapter;
	private static TextView tv_selected;
	private static TextView tv_select_null;
	/**
	 * Static, so it outlives this activity. It is cleared only when the intent brings existing
	 * tags, so otherwise the previous selection is shown again.
	 */
	private static ArrayList<TagBean> labelSelectedList = new ArrayList<TagBean>();
	private ArrayList<LabelSelectListViewAdapter.TreeNode> treeNode = new ArrayList<LabelSelectListViewAdapter.TreeNode>();
	public ArrayList<TagBean> tagList = new ArrayList<TagBean>();
	/**
	 * These fields hold the same list objects as STContext, so state changes on their tags are
	 * seen wherever those lists are used.
	 */
	public ArrayList<TagBean> allTagList = STContext.getInst().tagList;
	public ArrayList<TagBean> hotTagList = STContext.getInst().hotTagList;
	/**
	 * Starting values only; completeTagList replaces both arrays with one group per tagList entry.
	 */
	public String[] groups ={"恶搞", "笑话"};
	public String[][] child = {{""},{""},{"",""}};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label_select);
		initActionBar(getWindow().getDecorView(), "选择标签",
				R.drawable.default_btn_back_style, -1, -1, R.string.complete);
		// Any value other than the placeholder prompt is parsed. Names are split on two spaces and
		// ids on commas, and they are paired by index. For example, "A  B" with "3,7" gives A→3
		// and B→7.
		if(!getIntent().getStringExtra("tagName").equals("点击选择标签")){
			labelSelectedList.clear();
			String[] tagName = getIntent().getStringExtra("tagName").split("  ");
			String[] tagId = getIntent().getStringExtra("tagId").split(",");
			for(int i=0; i<tagName.length; i++){
				TagBean tagBean = new TagBean();
				tagBean.setTagName(tagName[i]);
				tagBean.setTagId(Integer.parseInt(tagId[i]));
				labelSelectedList.add(tagBean);
			}
		}
		// The hot group is added first, so it is always group 0.
		TagBean hotGroup = new TagBean();
		hotGroup.setTagName("热门标签");
		hotGroup.setTagList(hotTagList);
		tagList.add(hotGroup);
		tagList.addAll(allTagList);
		completeTagList();
		gv_selected_label = (GridView) findViewById(R.id.gv_selected_label);
		gv_label = (MyExpandableListView ) findViewById(R.id.gv_label);
		tv_selected = (TextView) findViewById(R.id.tv_selected);
		tv_select_null = (TextView) findViewById(R.id.tv_select_null);
		selectedAdapter = new LabelSelectAdapter(this, labelSelectedList);
		labelAdapter = new LabelSelectListViewAdapter(this, 18, tagList);
		gv_selected_label.setAdapter(selectedAdapter);
		gv_label.setDivider(null);
		gv_selected_label.setOnItemClickListener(this);
		
		treeNode.clear();
		// Each node gets the single empty child that completeTagList gave its group.
		for(int i=0; i < groups.length; i++){
			LabelSelectListViewAdapter.TreeNode node = new LabelSelectListViewAdapter.TreeNode();
			node.parent = groups[i];
			for(int j = 0; j < child[i].length; j++){
				node.childs.add(child[i][j]);
			}
			treeNode.add(node);
		}
		
		labelAdapter.refreshAdapter(treeNode, tagList);
		selectedAdapter.refreshAdapter(labelSelectedList);
		gv_label.setAdapter(labelAdapter);
		for(int i=0; i<groups.length;i++){
            gv_label.expandGroup(i);
        }
		// Returning true consumes group clicks, so the groups expanded just above cannot be
		// collapsed.
		gv_label.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				return true;
			}
		});
		
		 gv_label.setGroupIndicator(null);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TagBean label;

		// Only the selected-tags grid has this listener.
		switch (parent.getId()) {
		case R.id.gv_selected_label:
			label = labelSelectedList.get(position);
			labelSelectedList.remove(position);
				if(labelSelectedList.size() == 0){
					tv_select_null.setVisibility(View.VISIBLE);
				}
			// The search stops at the first tag with the removed id, scanning from the hot group.
			// The two adapters are refreshed only when a match is found.
			for (TagBean group : tagList) {
				List<TagBean> subList = group.getTagList();
				for (TagBean tagBean : subList) {
					if (label.getTagId() == tagBean.getTagId()) {
						tagBean.setState(0);
						selectedAdapter.refreshAdapter(labelSelectedList);
						labelAdapter.refreshAdapter(tagList);
						return;
					}
				}
			}
			break;
		}

	}

	/**
	 * Rejects additions once three tags are selected, unmarking the refused tag so it can be
	 * chosen once a place is free; it does not check for duplicates.
	 */
	public static void changeAdapter(TagBean label) {
		if (labelSelectedList.size() >= 3) {
			label.setState(0);
			AppContext.getInst().showToast("标签最多可选择三个");
		} else {
			tv_select_null.setVisibility(View.GONE);
			labelSelectedList.add(label);
			selectedAdapter.refreshAdapter(labelSelectedList);
		}
	}
	
	/**
	 * Example: tagList [hot, X, Y] gives groups {hot name, X name, Y name} and child
	 * {{""},{""},{""}}.
	 */
	public void completeTagList(){
		int gsize = 0;
		gsize = tagList.size();
		groups = new String[gsize];
		String[] groupsBean = new String[gsize];
		for(int g = 0; g < gsize; g++){
			groupsBean[g] = tagList.get(g).getTagName();
		}
		
		groups = groupsBean;
		child = new String[groups.length][1];
		
		for(int g = 0; g < groups.length; g++){
			child[g][0] = "";
		}
	}

	@Override
	public void onLeftButtonClick() {
		this.finish();
	}

	@Override
	public void onRight1ButtonClick() {
		
	}

	@Override
	public void onRight2ButtonClick() {
		
	}

	@Override
	public void onRight3ButtonClick() {
		// Any other type value leaves the screen open with nothing passed on.
		if(getIntent().getStringExtra("type").equals("publish")){
			PublishActivity.addLabelList(labelSelectedList);
			this.finish();
		}else if(getIntent().getStringExtra("type").equals("group")){
			CreateGroupActivity.addLabelList(labelSelectedList);
			this.finish();
		}else if(getIntent().getStringExtra("type").equals("updategroup")){
			GroupSettingActivity.addLabelList(labelSelectedList);
			this.finish();
		}
	}

}
