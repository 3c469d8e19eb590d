/*
 * Shows the signed-in user's profile and activity counts on a tab, all read from the shared
 * STContext, and opens the related screens from its rows and action-bar buttons. The fragment is
 * registered on EventBus from onCreate to onDestroy. In onCreate, onResume and on pull-to-refresh
 * it asks BusinessManager to send a count request, and each ContactListUpdateEvent rereads the
 * counts through updateCount. The view tree is inflated once and reused. The points-lottery row
 * runs a two-step flow: showScoreCj checks the phone binding and profile, sets a flag in STContext
 * and requests a URL, and the ScoreIntegralEvent handler opens that URL only while the flag is
 * set.
 */
package com.valtevel.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.DraftsActivity;
import com.valtevel.activity.IntegralActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.activity.MyDialectActivity;
import com.valtevel.activity.MyStoreActivity;
import com.valtevel.activity.SettingActivity;
import com.valtevel.activity.UpdatePhoneActivity;
import com.valtevel.activity.WebViewActivity;
import com.valtevel.bean.event.ContactListUpdateEvent;
import com.valtevel.bean.event.ScoreIntegralEvent;
import com.valtevel.bean.event.UserUpdateEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 我的个人中心
 */
public class TabMineFragment extends TabBaseFragment {

    /**
     * Root view, inflated on the first onCreateView and kept for later calls. It is null until
     * then, and the event handlers use that null as the sign that no child views have been bound
     * yet.
     */
    private View view;
    /**
     * 我发布的
     */
    private TextView tv_published;

    /**
     * 收藏
     */
    private TextView tv_store;

    /**
     * 联系人
     */
    private TextView tv_contacts;

    /**
     * Header total for the integral count, shown as the raw string, "0" included.
     */
    private TextView tv_score;

    private TextView tv_level;

    /**
     * Menu-row copy of the integral count, shown in parentheses and left blank when the count is
     * "0".
     */
    private TextView tv_myscore;

    /**
     * 我的方言
     */
    private TextView tv_mydialect;

    /**
     * 我的收藏
     */
    private TextView tv_mystore;

    /**
     * 我的好友
     */
    private TextView tv_friend;

    private LinearLayout ll_myscore, ll_myfriends, ll_mydialect;
    private TextView tv_username, tv_userage, tv_useraddress, tv_uuid, tv_usersign, tv_mypraise, tv_praiseMe;
    private ImageView iv_sex;

    private ImageView userIcon;

    /**
     * Pull-to-refresh container. A pull sends a count request, and the spinner is stopped only in
     * the ContactListUpdateEvent handler.
     */
    private PullToRefreshScrollView scro;

    /**
     * 设置
     */
    private LinearLayout ll_setting;

    /**
     * 我的收藏
     */
    private LinearLayout ll_mystore;

    /**
     * 积分抽奖
     */
    private LinearLayout ll_score_cj;

    /**
     * 获取到积分抽奖地址后打开抽奖页面
     *
     * @param event ScoreIntegralEvent
     */
    public void onEventMainThread(ScoreIntegralEvent event) {
        // showScoreCj sets this flag before it requests the lottery URL. When the flag is false
        // the event is ignored, so a URL arriving while it is unset opens nothing here.
        if (STContext.getInst().isJFFromTagMine) {
            Intent it = new Intent();
            it.setClass(getActivity(), WebViewActivity.class);
            // SINGLE_TOP reuses a WebViewActivity already at the top of the task instead of
            // stacking a second one.
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The address comes from STContext.getInst().url, not from the event object.
            it.putExtra("url", STContext.getInst().url);
            it.putExtra("title", "积分抽奖");
            startActivity(it);
        }
    }

    /**
     * 监听刷新通讯录
     *
     * @param event ContactListUpdateEvent
     */
    public void onEventMainThread(ContactListUpdateEvent event) {
        // Until the view is first made there is nothing to show; onResume asks for the counts
        // again then.
        if (view == null) {
            return;
        }
        // Ends any pull-to-refresh spinner started in onCreateView's listener.
        scro.onRefreshComplete();
        updateCount();
    }

    /**
     * Rebinds the profile header from STContext.getInst().user after a user update, running the
     * same steps as onCreateView. It first makes the sign and address rows visible, so rows hidden
     * by earlier empty data come back once values arrive.
     */
    public void onEventMainThread(UserUpdateEvent event) {
        // Before the view is first made there is nothing to update; onCreateView binds the user.
        if (view == null) {
            return;
        }
        tv_username.setText(STContext.getInst().user.getUserName());
        tv_userage.setText(STContext.getInst().user.getUserAge());
        tv_uuid.setText(STContext.getInst().user.getUserCode());
        ImageLoader.getInstance().displayImage(STContext.getInst().user.getUserImageUrl(), userIcon, AppContext.getInst().getImageOptionRound());
        // Only a null sign hides the row. An empty string is still shown, as a blank visible line.
        tv_usersign.setVisibility(View.VISIBLE);
        if (STContext.getInst().user.getUserSign() == null)
            tv_usersign.setVisibility(View.GONE);
        else
            tv_usersign.setText(STContext.getInst().user.getUserSign());
        // "1" selects the male icon and "0" the female icon. Any other value, null included,
        // leaves whatever icon was set before.
        if ("1".equals(STContext.getInst().user.getUserSex())) {
            iv_sex.setImageResource(R.drawable.iv_sex_male);
        } else if ("0".equals(STContext.getInst().user.getUserSex())) {
            iv_sex.setImageResource(R.drawable.iv_sex_female);
        }
        tv_useraddress.setVisibility(View.VISIBLE);
        // A null or empty region hides the row here, whereas onCreateView shows fixed default text
        // in that case.
        if (STContext.getInst().user.getUserRegionName() != null && !"".equals(STContext.getInst().user.getUserRegionName()))
            tv_useraddress.setText(STContext.getInst().user.getUserRegionName());
        else {
            tv_useraddress.setVisibility(View.GONE);
        }
    }

    /**
     * Host activity, set in onAttach and released in onDestroy so MainActivity stops pointing at a
     * destroyed fragment.
     */
    MainActivity main = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        main = (MainActivity) activity;
        main.setMainFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (main != null)
            main.setMainFragment(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A count request goes out before the view exists. ContactListUpdateEvent can therefore
        // arrive before onCreateView, which is why its handler checks the view for null.
        BusinessManager.getInst().sendcount();
        super.onCreate(savedInstanceState);

        // Registration happens here, before onCreateView, so every onEventMainThread handler has
        // to tolerate a missing view.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks for fresh counts each time the tab comes back to the foreground.
        BusinessManager.getInst().sendcount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views and listeners are bound only on the first call. Later calls return the same tree,
        // so the bindings made here persist for the fragment's lifetime.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine, container, false);
            initActionBar(view,
                    "个人中心",
                    -1,
                    R.drawable.default_btn_setting_style,
                    R.drawable.default_btn_help_style);

            tv_published = (TextView) view.findViewById(R.id.tv_published);
            tv_store = (TextView) view.findViewById(R.id.tv_store);
            tv_contacts = (TextView) view.findViewById(R.id.tv_contacts);
            tv_score = (TextView) view.findViewById(R.id.tv_score);
            tv_level = (TextView) view.findViewById(R.id.tv_level);

            tv_friend = (TextView) view.findViewById(R.id.tv_friend);
            tv_mydialect = (TextView) view.findViewById(R.id.tv_mydialect);
            tv_mystore = (TextView) view.findViewById(R.id.tv_mystore);

            tv_mypraise = (TextView) view.findViewById(R.id.tv_mypraise);
            tv_praiseMe = (TextView) view.findViewById(R.id.tv_praiseMe);

            tv_myscore = (TextView) view.findViewById(R.id.tv_myscore);

            ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);

            ll_mystore = (LinearLayout) view.findViewById(R.id.ll_mystore);

            ll_score_cj = (LinearLayout) view.findViewById(R.id.ll_score_cj);

            tv_username = (TextView) view.findViewById(R.id.tv_username);

            tv_useraddress = (TextView) view.findViewById(R.id.tv_useraddress);
            tv_userage = (TextView) view.findViewById(R.id.tv_userage);
            tv_uuid = (TextView) view.findViewById(R.id.tv_uuid);
            iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            tv_usersign = (TextView) view.findViewById(R.id.tv_usersign);

            userIcon = (ImageView) view.findViewById(R.id.usericon);
            scro = (PullToRefreshScrollView) view.findViewById(R.id.scro);
            // Only pulling down from the top starts a refresh.
            scro.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            scro.getLoadingLayoutProxy(false, true).setPullLabel(
                    getString(R.string.pull_to_load));
            scro.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                    getString(R.string.loading));
            scro.getLoadingLayoutProxy(false, true).setReleaseLabel(
                    getString(R.string.release_to_load));
            scro.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(
                        PullToRefreshBase<ScrollView> refreshView) {
                    // The spinner is not stopped here. It keeps running until a
                    // ContactListUpdateEvent reaches the handler above.
                    BusinessManager.getInst().sendcount();
                }
            });

            tv_username.setText(STContext.getInst().user.getUserName());
            tv_userage.setText(STContext.getInst().user.getUserAge());
            tv_uuid.setText(STContext.getInst().user.getUserCode());
            ImageLoader.getInstance().displayImage(
                    STContext.getInst().user.getUserImageUrl(), userIcon,
                    AppContext.getInst().getImageOptionRound());
            // Visibility is not reset here because the view was just inflated, unlike in the
            // UserUpdateEvent handler.
            if (STContext.getInst().user.getUserSign() == null)
                tv_usersign.setVisibility(View.GONE);
            else
                tv_usersign.setText(STContext.getInst().user.getUserSign());
            if ("1".equals(STContext.getInst().user.getUserSex())) {
                iv_sex.setImageResource(R.drawable.iv_sex_male);
            } else if ("0".equals(STContext.getInst().user.getUserSex())) {
                iv_sex.setImageResource(R.drawable.iv_sex_female);
            }
            // The region text is used only when it is non-null and non-empty.
            if (STContext.getInst().user.getUserRegionName() != null && !"".equals(STContext.getInst().user.getUserRegionName()))
                tv_useraddress
                        .setText(STContext.getInst().user.getUserRegionName());
            else {
                // Fixed default region text, shown when the user has no region set.
                tv_useraddress.setText("大连市");
            }


            ll_score_cj.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showScoreCj();
                }
            });

            ll_mystore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showMyStoreActivity();
                }
            });

            // This row opens IntegralActivity directly, with none of the phone or profile checks
            // that showScoreCj applies to the lottery row.
            ll_myscore = (LinearLayout) view.findViewById(R.id.ll_myscore);
            ll_myscore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();

                    intent.setClass(getActivity(),
                            IntegralActivity.class);
                    startActivity(intent);
                }
            });

            ll_myfriends = (LinearLayout) view.findViewById(R.id.ll_myfriends);

            ll_mydialect = (LinearLayout) view.findViewById(R.id.ll_mydialect);
            ll_mydialect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showMyDialectActivity();
                }
            });

            ll_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSettingActivity();
                }
            });

            view.findViewById(R.id.ll_drafts).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDraftsActivity();
                }
            });
        }

        // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) view.getParent();
        // A View can have only one parent, and adding it to a new container while it is still
        // attached throws IllegalStateException.
        if (parent != null) {
            parent.removeView(view);
        }

        return view;

    }

    /**
     * Gates the points lottery in three steps: the phone must be bound (IsMobileValid equals "1"),
     * sex and region must both be non-empty, and only then is the URL requested. For example,
     * IsMobileValid "1", sex "0" and region "" show the dialog pointing to SettingActivity, and
     * nothing is requested.
     */
    public void showScoreCj() {
        if ("1".equals(STContext.getInst().user.getIsMobileValid())) {
            // A sex of "0" counts as set here. Only null or empty fails this check.
            if (STContext.getInst().user.getUserSex() == null || "".equals(STContext.getInst().user.getUserSex())
                    || STContext.getInst().user.getUserRegionName() == null || "".equals(STContext.getInst().user.getUserRegionName())) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("请您先设置性别与家乡，方便中奖时与您联系")
                        .setPositiveButton("个人设置",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getActivity(), SettingActivity.class);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("取消", null).show();
            } else {
                // The flag has to be set before the request goes out, so that the
                // ScoreIntegralEvent handler accepts the returned URL.
                STContext.getInst().isJFFromTagMine = true;
                BusinessManager.getInst().sendGetInintegralUrl();
            }
        } else {
            // Any IsMobileValid other than "1", null included, lands here and offers to open
            // UpdatePhoneActivity.
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("积分抽奖需要绑定手机，是否绑定？")
                    .setPositiveButton("现在就去",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(), UpdatePhoneActivity.class);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", null).show();
        }


    }

    /**
     * setClass takes the application context only to resolve the class. The start goes through the
     * activity, so no new-task flag is needed.
     */
    private void showMyStoreActivity() {
        Intent it = new Intent();
        it.setClass(getActivity().getApplicationContext(),
                MyStoreActivity.class);
        getActivity().startActivity(it);
    }

    private void showSettingActivity() {
        Intent it = new Intent();
        it.setClass(getActivity().getApplicationContext(),
                SettingActivity.class);
        getActivity().startActivity(it);
    }

    private void showMyDialectActivity() {
        Intent it = new Intent();
        it.setClass(getActivity().getApplicationContext(),
                MyDialectActivity.class);
        // The whole user object travels as an extra, so its type must be Serializable or
        // Parcelable for putExtra to accept it.
        it.putExtra("user", STContext.getInst().user);
        getActivity().startActivity(it);
    }

    private void showDraftsActivity() {
        Intent it = new Intent();
        it.setClass(getActivity().getApplicationContext(),
                DraftsActivity.class);
        getActivity().startActivity(it);
    }

    private void showChatContactTab() {
        ((MainActivity) getActivity()).showChatContactTab();
    }

    @Override
    public void onLeftButtonClick() {

    }

    @Override
    public void onRight1ButtonClick() {
        // This action-bar button opens the same settings screen as the ll_setting row.
        showSettingActivity();
    }

    @Override
    public void onRight2ButtonClick() {
        // Opens the help page in WebViewActivity, using the helpUrl held in STContext.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "帮助");
        intent.putExtra("url", STContext.getInst().helpUrl);
        startActivity(intent);
    }


    /**
     * Copies the count strings from STContext.getInst().count into the header and menu rows. The
     * caller must make sure onCreateView has run first, because every TextView used here is
     * assigned only there.
     */
    public void updateCount() {
        tv_published.setText(STContext.getInst().count.getPublish());
        tv_store.setText(STContext.getInst().count.getCollect());
        tv_contacts.setText(STContext.getInst().count.getFriend());
        tv_score.setText(STContext.getInst().count.getIntegral());
        tv_level.setText(STContext.getInst().count.getLevel());

        // A menu-row count is shown in parentheses unless it equals "0", which blanks the row. For
        // example, a friend count of "3" gives "(3)" and "0" gives "". A null count is not equal
        // to "0", so it gives "(null)".
        tv_friend.setText("0".equals(STContext.getInst().count.getFriend()) ? "" : "("
                + STContext.getInst().count.getFriend() + ")");
        tv_mydialect.setText("0".equals(STContext.getInst().count.getPublish()) ? "" : "("
                + STContext.getInst().count.getPublish() + ")");
        tv_mystore.setText("0".equals(STContext.getInst().count.getCollect()) ? "" : "("
                + STContext.getInst().count.getCollect() + ")");

        // The two praise counts appear only in the menu rows, formatted with the same rule, and
        // have no header total.
        tv_mypraise.setText("0".equals(STContext.getInst().count.getMyPraise()) ? "" : "("
                + STContext.getInst().count.getMyPraise() + ")");
        tv_praiseMe.setText("0".equals(STContext.getInst().count.getPraiseMe()) ? "" : "("
                + STContext.getInst().count.getPraiseMe() + ")");

        tv_myscore.setText("0".equals(STContext.getInst().count.getIntegral()) ? "" : "("
                + STContext.getInst().count.getIntegral() + ")");
    }

}
