/*
 * Shows the shared contact list in an indexed list above a grid of the contacts picked so far, so
 * they can be added to the chat group passed in the intent. Tapping a list row adds that user to
 * the grid and sets its flag to 1. Tapping a grid cell removes the user and sets the flag back to
 * 0 on the matching list entries. Back, or the left title button, clears the flags of picked users
 * and closes the screen. The third right button sends the picked ids to BusinessManager as a group
 * member update and records the group id in STContext.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valtevel.R;
import com.valtevel.adapter.ChatContactListViewAdapter;
import com.valtevel.adapter.SelectContactGridAdapter;
import com.valtevel.bean.ChatGroupBean;
import com.valtevel.bean.User;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.IndexableListView;

import java.util.ArrayList;
import java.util.List;

public class SelectContactActivity extends TitleBaseFragmentActivity
        implements AdapterView.OnItemClickListener {

    /**
     * This is the same list object that STContext holds, so flag changes made here are seen by
     * every other reader of STContext.getInst().userList.
     */
    List<User> contactList = STContext.getInst().userList;
    /**
     * Users picked on this screen, in the order they were tapped; the grid adapter is built over
     * this list.
     */
    List<User> contactGridList = new ArrayList<User>();
    private IndexableListView listView;
    ChatContactListViewAdapter contactListAdapter;
    SelectContactGridAdapter gridAdapter;
    GridView gridView;

    int screenWidth;
    int htpx;
    ChatGroupBean group;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        initActionBar(getWindow().getDecorView(),
                "好友列表", R.drawable.default_btn_back_style, -1, -1, R.string.complete);
        // The group comes from the "group" extra; onRight3ButtonClick reads its id, so the caller
        // must supply it.
        group = (ChatGroupBean) getIntent().getSerializableExtra("group");
        listView = (IndexableListView) findViewById(R.id.lv_select_contact);
        contactListAdapter = new ChatContactListViewAdapter(this, contactList);
        listView.setAdapter(contactListAdapter);
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(this);

        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Screen width in pixels, used only to size the grid columns below.
        screenWidth = display.getWidth();

        final float scale = this.getResources().getDisplayMetrics().density;
        // Converts 48 dp to pixels with rounding, for example density 2.0 gives 48 * 2.0 + 0.5 =
        // 96.5, which becomes 96.
        htpx = (int) (48 * scale + 0.5f);

        gridView = (GridView) findViewById(R.id.gd_selected_contact);
        // Integer division truncates before Math.floor sees the value, for example 1080 / 96 gives
        // 11 columns.
        gridView.setNumColumns((int) Math.floor(screenWidth / htpx));
        gridAdapter = new SelectContactGridAdapter(this, contactGridList);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list and the grid both use this activity as their click listener, so the parent's
        // view id picks the branch.
        User user = (User) parent.getItemAtPosition(position);
        switch (parent.getId()) {
            case R.id.lv_select_contact:
                // Only type 0 users can be picked; flag 0 means not yet picked, so tapping a
                // picked user again adds no duplicate.
                if (user.getType() == 0) {
                    if (user.getFlag() == 0) {
                        contactGridList.add(user);
                        contactList.get(position).setFlag(1);
                    }
                }
                break;
            case R.id.gd_selected_contact:
                // Removal uses User.equals; the loop then resets the flag on every type 0 list
                // entry with the same non-null user id.
                contactGridList.remove(user);
                for (User u : contactList) {
                    if (u.getType() == 0) {
                        if (u.getUserId() != null && u.getUserId().equals(user.getUserId())) {
                            u.setFlag(0);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Both adapters are refreshed after every click so the list's flags and the grid show the
        // same selection.
        contactListAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down, so an auto-repeated press does
        // not run it again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            // Resets the flag on every type 0 user whose id matches a picked user, so the shared
            // list starts with nothing picked the next time it is shown.
            for (User u : contactList) {
                if (u.getType() == 0) {
                    for (User selected : contactGridList) {
                        if (u.getUserId().equals(selected.getUserId())) {
                            u.setFlag(0);
                        }
                    }
                }
            }
            finish();
            return true;
        }
        // Other keys, volume among them, go on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftButtonClick() {
        // Same flag reset as the back key, for the title bar's left button.
        for (User u : contactList) {
            if (u.getType() == 0) {
                for (User selected : contactGridList) {
                    if (u.getUserId().equals(selected.getUserId())) {
                        u.setFlag(0);
                    }
                }
            }
        }
        finish();
    }

    @Override
    public void onRight1ButtonClick() {

    }

    @Override
    public void onRight2ButtonClick() {

    }

    @Override
    public void onRight3ButtonClick() {
        //拼接所选成员的userId，以逗号分隔
        String userIds = "";
        // Joins ids with a trailing comma, which is cut off next; for ids "a" and "b" this gives
        // "a,b," and then "a,b". With nothing picked, userIds stays "" and the update is still
        // sent.
        for (User user : contactGridList) {
            userIds = userIds + user.getUserId() + ",";
        }
        if (!"".equals(userIds)) {
            userIds = userIds.substring(0, userIds.length() - 1);
        }

        //发送添加群成员协议
        BusinessManager.getInst().sendGroupUserUpdate(group.getGroupId(), userIds, "1");
        // Stores the group id in STContext so that code outside this screen can read it.
        STContext.getInst().groupId = group.getGroupId();

        finish();
    }

}
