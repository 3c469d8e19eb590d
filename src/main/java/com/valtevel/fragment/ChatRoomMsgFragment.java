/*
 * Shows the current user's message box as a list, with a "no messages" text in place of the list
 * when it is empty, and opens the matching screen when a row is tapped. Rows come from MyDatabase2
 * for the user id held in STContext. One list instance is shared with ChatRoomMsgAdapter, so every
 * refresh clears and refills it in place before notifying the adapter. Refreshes happen when a
 * MessageBoxEvent arrives through EventBus and after each tap, once that row's count has been
 * reset in the database.
 */
package com.valtevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.ChatActivity;
import com.valtevel.activity.GroupChatActivity;
import com.valtevel.activity.GroupNotifyActivity;
import com.valtevel.activity.HintActivity;
import com.valtevel.activity.NotifyActivity;
import com.valtevel.adapter.ChatRoomMsgAdapter;
import com.valtevel.bean.ChatGroupBean;
import com.valtevel.bean.MessageboxBean;
import com.valtevel.bean.event.MessageBoxEvent;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 聊天室消息界面
 * 
 */
public class ChatRoomMsgFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	private ListView lv_chatroommsg;
	private TextView tv_no_msg;
	private ChatRoomMsgAdapter chatRoomMsgAdapter;
	
	/**
	 * Loaded when the fragment is constructed; onCreateView replaces it with a fresh query before
	 * the adapter is built.
	 */
	private List<MessageboxBean> msgboxList = MyDatabase2.getInst().getMessageBoxList(STContext.getInst().userId + "");

	/**
	 * Called by EventBus on the main thread for each posted MessageBoxEvent. The list is refilled
	 * rather than reassigned, so the adapter's reference stays valid.
	 */
	public void onEventMainThread(MessageBoxEvent event) 
	{
		msgboxList.clear();
		msgboxList.addAll(MyDatabase2.getInst().getMessageBoxList(STContext.getInst().userId + ""));
		if(msgboxList.size() == 0)
		{
			tv_no_msg.setVisibility(View.VISIBLE);
			lv_chatroommsg.setVisibility(View.GONE);
		}
		else
		{
			lv_chatroommsg.setVisibility(View.VISIBLE);
			tv_no_msg.setVisibility(View.GONE);
		}
		chatRoomMsgAdapter.notifyDataSetChanged();
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so events arrive for the whole life of the
		// fragment, not just its view.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Queried again here so that the adapter built below and this field hold the same list
		// object.
		msgboxList = MyDatabase2.getInst().getMessageBoxList(STContext.getInst().userId + "");
		View view = inflater.inflate(R.layout.fragment_chat_one, container, false);
		
		lv_chatroommsg = (ListView) view.findViewById(R.id.lv_chatroommsg);
		tv_no_msg = (TextView) view.findViewById(R.id.tv_no_msg);
		
		lv_chatroommsg.setOnItemClickListener(this);
		
		chatRoomMsgAdapter = new ChatRoomMsgAdapter(getActivity(), msgboxList);
		lv_chatroommsg.setAdapter(chatRoomMsgAdapter);
		
		// With zero rows, the text view replaces the list; otherwise the list is shown and the
		// text hidden.
		if(msgboxList.size() == 0)
		{
			tv_no_msg.setVisibility(View.VISIBLE);
			lv_chatroommsg.setVisibility(View.GONE);
		}
		else
		{
			lv_chatroommsg.setVisibility(View.VISIBLE);
			tv_no_msg.setVisibility(View.GONE);
		}
		
		return view;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{	
		switch (parent.getId()) 
		{
		case R.id.lv_chatroommsg:
			// The position indexes msgboxList directly because the adapter is backed by this same
			// list.
			MessageboxBean msgbox = msgboxList.get(position);
			// Putting the constant first means a null type matches nothing. An unmatched type
			// opens no screen, but the list is still reloaded below.
			if("C".equals(msgbox.getType()))
			{
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("userId", msgbox.getToUserId() + "");
				intent.putExtra("userName", msgbox.getName());
				startActivity(intent);
				// Each count reset is keyed by the current user id, the row type and the row's
				// target id, all as strings.
				MyDatabase2.getInst().setMessageBoxCountReset(STContext.getInst().userId + "", "C", msgbox.getToUserId() + ""); 
			}
			else if("HYTZ".equals(msgbox.getType()))
			{
				Intent intent = new Intent(getActivity(), NotifyActivity.class);
				startActivity(intent);
				MyDatabase2.getInst().setMessageBoxCountReset(STContext.getInst().userId + "", "HYTZ", msgbox.getToUserId() + ""); 
			}
			else if("XXTS".equals(msgbox.getType()))
			{
				Intent intent = new Intent(getActivity(), HintActivity.class);
				startActivity(intent);
				MyDatabase2.getInst().setMessageBoxCountReset(STContext.getInst().userId + "", "XXTS", msgbox.getToUserId() + ""); 
			}
			else if("Q".equals(msgbox.getType()))
			{
				Intent intent = new Intent(getActivity(), GroupChatActivity.class);
				// The target id is compared as a string against the cached group list. If no group
				// matches, no screen opens and no count is reset.
				for(ChatGroupBean group : STContext.getInst().groupList)
				{
					if(group.getGroupId().equals(msgbox.getToUserId() + ""))
					{
						intent.putExtra("groupBean", group);
						startActivity(intent);
						MyDatabase2.getInst().setMessageBoxCountReset(STContext.getInst().userId + "", "Q", msgbox.getToUserId() + "");
					}
				}
				
			}
			else if("QTZ".equals(msgbox.getType()))
			{
				Intent intent = new Intent(getActivity(), GroupNotifyActivity.class);
				// Unlike the other extras, this one passes the value from getToUserId as is, not
				// converted to a string.
				intent.putExtra("groupId", msgbox.getToUserId());
				intent.putExtra("groupName", msgbox.getName());
				startActivity(intent);
				MyDatabase2.getInst().setMessageBoxCountReset(STContext.getInst().userId + "", "QTZ", msgbox.getToUserId() + ""); 
			}
			// Reloaded after the reset so that the rows show the updated counts.
			msgboxList.clear();

			msgboxList.addAll(MyDatabase2.getInst().getMessageBoxList(STContext.getInst().userId + ""));
			chatRoomMsgAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		// Nothing extra is saved, because the list is queried again whenever the view is created.
		super.onSaveInstanceState(outState);
	}

}
