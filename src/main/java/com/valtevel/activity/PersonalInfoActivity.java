/*
 * Shows another user's profile, taken from the launching intent either as a dialect post or as a
 * user record according to its "type" extra, with that user's dialect posts listed below the
 * header. The list shows a list held in STContext, not a copy of it, and
 * BusinessManager.sendPersonal is asked for the first page at start, on every pull and for older
 * pages at the bottom. When a PersonalUpdateEvent arrives on the main thread, DataUpdateTask is
 * started and paging is allowed again. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.adapter.PersonalAdapter;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.User;
import com.valtevel.bean.event.PersonalUpdateEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PersonalInfoActivity extends TitleBaseFragmentActivity implements View.OnClickListener {
    private int userId;
    private int dialectId;
    DialectBean dialectVo;
    User userVo;
    private TextView tv_username;
    private TextView tv_useraddress;
    private TextView tv_userage;
    private TextView user_message;
    private ImageView iv_sex;
    ImageView usericon;
    private LinearLayout ll_add_friend;
    private TextView tv_no_dialect;
    private PullToRefreshListView lv_personinfo;
    PullToRefreshListView listView;
    PersonalAdapter pAdapter;
    /**
     * Holds the reference STContext's dialectPersonalList had when this activity was created; if
     * STContext later assigns a new list, this field still points at the old one.
     */
    ArrayList<DialectBean> pList = STContext.getInst().dialectPersonalList;
    /**
     * True while an older-page request may be sent; cleared once one is sent and set again when a
     * PersonalUpdateEvent arrives.
     */
    private boolean checkLastItem = true;

    /**
     * Reopening the paging gate here is what lets the next scroll to the bottom ask for another
     * page.
     */
    public void onEventMainThread(PersonalUpdateEvent event) {
        checkLastItem = true;
        new DataUpdateTask().execute();
    }

    @Override
    public void onRefresh() {
        // Hands the adapter the shared list again, then ends the pull-to-refresh indicator.
        pAdapter.refreshAdapter(pList);
        listView.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent below, so an update event that follows a request
        // can reach this activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_personinfo);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_useraddress = (TextView) findViewById(R.id.tv_useraddress);
        tv_userage = (TextView) findViewById(R.id.tv_userage);
        user_message = (TextView) findViewById(R.id.user_message);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        usericon = (ImageView) findViewById(R.id.usericon);
        ll_add_friend = (LinearLayout) findViewById(R.id.ll_add_friend);
        tv_no_dialect = (TextView) findViewById(R.id.tv_no_dialect);
        lv_personinfo = (PullToRefreshListView) findViewById(R.id.lv_personinfo);
        tv_username = (TextView) findViewById(R.id.tv_username);
        initActionBar(getWindow().getDecorView(), "个人资料", R.drawable.default_btn_back_style, -1, -1);
        ll_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalInfoActivity.this,
                    FriendAddActivity.class);
                // Both branches pass toUserId as a String: the dialect's int id is turned into
                // text, while the user record's id is already the text that onCreate parses.
                if ("DIALECT".equals(getIntent().getStringExtra("type"))) {
                    intent.putExtra("toUserId", dialectVo.getUserId() + "");
                } else if ("USER".equals(getIntent().getStringExtra("type"))) {
                    intent.putExtra("toUserId", userVo.getUserId());
                }
                intent.putExtra("userName", "我是"
                    + STContext.getInst().user.getUserName());
                startActivity(intent);
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.lv_personinfo);

        // If "type" is neither value, no header is filled, pAdapter stays null and userId stays 0,
        // which is then the id given to sendPersonal.
        if ("DIALECT".equals(getIntent().getStringExtra("type"))) {
            dialectVo = (DialectBean) getIntent().getSerializableExtra("dialect");
            userId = dialectVo.getUserId();
            tv_username.setText(dialectVo.getUserName());
            // A null or empty region falls back to a fixed city name.
            if (dialectVo.getRegionName() != null && !"".equals(dialectVo.getRegionName())) {
                tv_useraddress.setText(dialectVo.getRegionName());
            } else {
                tv_useraddress.setText("大连市");
            }
            tv_userage.setText(dialectVo.getUserAge() + "");
            user_message.setText(dialectVo.getDialectContent());
            ImageLoader.getInstance().displayImage(dialectVo.getUserImageUrl(),
                usericon, AppContext.getInst().getImageOptionRound());
            // Dialect beans carry sex as an int and user records as a string; in both, 0 picks the
            // male icon and any other value the female one.
            if (dialectVo.getUserSex() == 0) {
                iv_sex.setImageResource(R.drawable.iv_sex_male);
            } else {
                iv_sex.setImageResource(R.drawable.iv_sex_female);
            }
            // Stored under one fixed key, so this profile replaces whatever an earlier profile
            // screen put there.
            STContext.getInst().psersonalInfo.put("personInfo", dialectVo);
            if (pList != null) {
                pAdapter = new PersonalAdapter(PersonalInfoActivity.this, pList);
                listView.setAdapter(pAdapter);
            } else {
                lv_personinfo.setVisibility(View.GONE);
                tv_no_dialect.setVisibility(View.VISIBLE);
            }
        } else if ("USER".equals(getIntent().getStringExtra("type"))) {
            userVo = (User) getIntent().getSerializableExtra("user");
            // Throws NumberFormatException if the user id is not a decimal integer.
            userId = Integer.parseInt(userVo.getUserId());
            tv_username.setText(userVo.getUserName());
            if (userVo.getRegionName() != null && !"".equals(userVo.getRegionName())) {
                tv_useraddress.setText(userVo.getRegionName());
            } else {
                tv_useraddress.setText("大连市");
            }
            tv_userage.setText(userVo.getUserAge() + "");
            user_message.setText(userVo.getSendContent());
            ImageLoader.getInstance().displayImage(userVo.getUserImageUrl(),
                usericon, AppContext.getInst().getImageOptionRound());
            if ("0".equals(userVo.getUserSex())) {
                iv_sex.setImageResource(R.drawable.iv_sex_male);
            } else {
                iv_sex.setImageResource(R.drawable.iv_sex_female);
            }
            STContext.getInst().psersonalInfo.put("personInfo", userVo);
            // lv_personinfo and listView are the same view; when the shared list is null it is
            // hidden and the empty notice shown instead.
            if (pList != null) {
                pAdapter = new PersonalAdapter(PersonalInfoActivity.this, pList);
                listView.setAdapter(pAdapter);
            } else {
                lv_personinfo.setVisibility(View.GONE);
                tv_no_dialect.setVisibility(View.VISIBLE);
            }
        }

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull sends the same first-page request as the initial load.
                BusinessManager.getInst().sendPersonal(userId, 10, 0, 0);
            }
        });
        // The first page of this user's dialects replaces whatever the shared list held.
        BusinessManager.getInst().sendPersonal(userId, 10, 0, 0);
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // With an empty list there is no last dialect id to page from.
                if (pList.size() == 0) {
                    return;
                }
                if (!checkLastItem) {
                    return;
                }
                // For example, ten posts whose last dialectId is 57 give sendPersonal(userId, 10,
                // 57, 1); further bottom-of-list events are then ignored until a
                // PersonalUpdateEvent sets checkLastItem again.
                int lastId = pList.get(pList.size() - 1).getDialectId();
                BusinessManager.getInst().sendPersonal(userId, 10, lastId, 1);
                checkLastItem = false;
            }
        });
    }
    @Override
    public void onLeftButtonClick() {
        finish();
    }

    @Override
    public void onRight1ButtonClick() {
    }

    @Override
    public void onRight2ButtonClick() {
    }

    @Override
    public void onClick(View v) {

    }
}
