/*
 * Shows contacts in two views: a grid bound to STContext's userGridList and an indexable list
 * bound to its userList. onCreate registers with EventBus and asks BusinessManager for both lists.
 * When a ContactGridUpdateEvent or ContactListUpdateEvent arrives on the main thread, the matching
 * adapter is refreshed, and onDestroy unregisters. Tapping a list contact of type 0 opens
 * FriendInfoActivity with that contact's details. A grid tap opens PersonalInfoActivity, and both
 * arrow buttons request the grid again.
 */
package com.valtevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.valtevel.R;
import com.valtevel.activity.FriendInfoActivity;
import com.valtevel.activity.PersonalInfoActivity;
import com.valtevel.adapter.ChatContactGridViewAdapter;
import com.valtevel.adapter.ChatContactListViewAdapter;
import com.valtevel.bean.User;
import com.valtevel.bean.event.ContactGridUpdateEvent;
import com.valtevel.bean.event.ContactListUpdateEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.IndexableListView;
import com.valtevel.widgets.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatRoomContactFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	MyGridView gridView;
	IndexableListView listView;
	ChatContactGridViewAdapter contactGridAdapter;
	ChatContactListViewAdapter contactListAdapter;
	/**
	 * These fields capture the list objects STContext holds when the fragment is constructed, and
	 * the adapters start from them.
	 */
	List<User> contactGridList = STContext.getInst().userGridList;
	List<User> contactList = STContext.getInst().userList;

	private ImageView btn_back;
	private ImageView btn_next;
	private int jishu = 0;

	String[] pinyin = { "A", "B", "C" };

	public void onEventMainThread(ContactGridUpdateEvent event) {
		// Re-reads userGridList from STContext rather than using the captured field, so a grid
		// list replaced in STContext is still picked up.
		contactGridAdapter.setContactList(STContext.getInst().userGridList);
		contactGridAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(ContactListUpdateEvent event) {
		// Only notifies, unlike the grid handler, so the list view shows new data only if
		// STContext changes the same list object that contactList captured.
		contactListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with register in onCreate, so events keep arriving while the view is torn down
		// and rebuilt, and stop only when the fragment is destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// Both requests are sent without waiting; the fragment itself learns of new data only
		// through the update events handled above.
		BusinessManager.getInst().sendContactList();
		BusinessManager.getInst().sendContactGrid();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_two, container, false);
		gridView = (MyGridView) view.findViewById(R.id.contact_gridview);
		contactGridAdapter = new ChatContactGridViewAdapter(getActivity(), contactGridList);
		gridView.setAdapter(contactGridAdapter);

		listView = (IndexableListView) view.findViewById(R.id.contact_listview);
		contactListAdapter = new ChatContactListViewAdapter(getActivity(), contactList);
		listView.setAdapter(contactListAdapter);
		listView.setFastScrollEnabled(true);
		gridView.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);

		btn_back = (ImageView) view.findViewById(R.id.btn_back);
		btn_next = (ImageView) view.findViewById(R.id.btn_next);
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from whichever AdapterView was clicked, so one cast to User serves both
		// the grid and the list.
		User user = (User) parent.getItemAtPosition(position);
		Intent intent;
		switch (parent.getId()) {
		case R.id.contact_gridview:
			// The clicked user isn't passed on; this intent carries no extras.
			intent = new Intent(getActivity(), PersonalInfoActivity.class);
			startActivity(intent);
			break;

		case R.id.contact_listview: {
			// Only type-0 contacts open a detail screen, and any other type is ignored. Each field
			// travels as a separate extra under its own key, for example the contact nickname
			// under "userName".
			if (user.getType() == 0) {
				intent = new Intent(getActivity(), FriendInfoActivity.class);
				intent.putExtra("userId", user.getUserId());
				intent.putExtra("userImageUrl", user.getUserImageUrl());
				intent.putExtra("userName", user.getContactUserNickname());
				intent.putExtra("userRegionName", user.getRegionName());
				intent.putExtra("userAge", user.getUserAge());
				intent.putExtra("userSex", user.getUserSex());
				intent.putExtra("userCode", user.getUserCode());
				intent.putExtra("userMobile", user.getUserMobile());
				intent.putExtra("userEmail", user.getUserEmail());
				intent.putExtra("userSign", user.getUserSign());
				startActivity(intent);
			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Both arrow buttons do the same thing: request the grid data again.
			BusinessManager.getInst().sendContactGrid();
			break;
		case R.id.btn_next:
			BusinessManager.getInst().sendContactGrid();
			break;
		default:
			break;
		}
	}

}
