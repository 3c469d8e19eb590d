/*
 * Shows chat groups in a grid bound to STContext's groupGridList and a list bound to its
 * groupList. onCreate asks BusinessManager for both and registers with EventBus. Each of the three
 * update events refreshes its matching adapter on the main thread, and onDestroy unregisters. A
 * grid tap opens GroupInfoActivity and a list tap opens GroupChatActivity, each with the tapped
 * ChatGroupBean as an extra. Both arrow buttons request the grid again.
 */
package com.valtevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valtevel.R;
import com.valtevel.activity.GroupChatActivity;
import com.valtevel.activity.GroupInfoActivity;
import com.valtevel.adapter.ChatGroupGridViewAdapter;
import com.valtevel.adapter.ChatGroupListViewAdapter;
import com.valtevel.bean.ChatGroupBean;
import com.valtevel.bean.event.GroupNameUpdateEvent;
import com.valtevel.bean.event.GroupUpdateGridEvent;
import com.valtevel.bean.event.GroupUpdateListEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.MyGridView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class ChatRoomGroupFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, Serializable {

	MyGridView groupGirdView;
	ListView myGroupListView;
	ChatGroupListViewAdapter myGroupListAdapter;
	ChatGroupGridViewAdapter gridAdapter;
	/**
	 * These references are captured at construction, and the event handlers hand the same objects
	 * back to the adapters. New data therefore shows only if STContext fills these list objects
	 * rather than replacing them.
	 */
	List<ChatGroupBean> groupGridList = STContext.getInst().groupGridList;
	List<ChatGroupBean> groupList = STContext.getInst().groupList;

	ImageView btn_cut_left;
	ImageView btn_cut_right;
	int jishu = 0;

	public void onEventMainThread(GroupUpdateListEvent event) {
		// setGroupList gets the same list the adapter was built with, so the refresh comes from
		// notifyDataSetChanged, not from a new list.
		myGroupListAdapter.setGroupList(groupList);
		myGroupListAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(GroupUpdateGridEvent event) {
		gridAdapter.setGroupList(groupGridList);
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * A group name change reloads only the list, the same way a list update does; the grid is left
	 * as it is.
	 */
	public void onEventMainThread(GroupNameUpdateEvent event) {
		myGroupListAdapter.setGroupList(groupList);
		myGroupListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests go out before register(this), and EventBus delivers only to subscribers
		// registered at post time, so any update posted before the register call is not received
		// here.
		BusinessManager.getInst().sendGroupList();
		BusinessManager.getInst().sendGroupGrid();
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_three, container, false);
		myGroupListView = (ListView) view.findViewById(R.id.group_my_listview);
		myGroupListAdapter = new ChatGroupListViewAdapter(getActivity(), groupList);
		myGroupListView.setAdapter(myGroupListAdapter);

		groupGirdView = (MyGridView) view.findViewById(R.id.group_gridview);
		gridAdapter = new ChatGroupGridViewAdapter(getActivity(), groupGridList);
		groupGirdView.setAdapter(gridAdapter);

		groupGirdView.setOnItemClickListener(this);
		myGroupListView.setOnItemClickListener(this);
		btn_cut_left = (ImageView) view.findViewById(R.id.btn_cut_left);
		btn_cut_right = (ImageView) view.findViewById(R.id.btn_cut_right);
		btn_cut_left.setOnClickListener(this);
		btn_cut_right.setOnClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the clicked AdapterView, so the same cast to ChatGroupBean works for
		// both the grid and the list.
		ChatGroupBean bean = (ChatGroupBean) parent.getItemAtPosition(position);
		Intent intent;
		switch (parent.getId()) {
		case R.id.group_gridview:
			intent = new Intent(getActivity(), GroupInfoActivity.class);
			// The two screens get the same kind of bean under different keys: "chatGroupVo" here
			// and "groupBean" below.
			intent.putExtra("chatGroupVo", bean);
			startActivity(intent);
			break;

		case R.id.group_my_listview:
			intent = new Intent(getActivity(), GroupChatActivity.class);
			intent.putExtra("groupBean", bean);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cut_left:
			// Both cut buttons do the same thing: re-request the grid data.
			BusinessManager.getInst().sendGroupGrid();
			break;
		case R.id.btn_cut_right:
			BusinessManager.getInst().sendGroupGrid();
			break;
		default:
			break;
		}
	}

	public void left() {

	}
}
