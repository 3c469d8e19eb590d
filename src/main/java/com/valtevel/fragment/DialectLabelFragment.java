/*
 * Shows a grid of up to nine hot tags and an expandable list of all tags, and a tag tap switches
 * to a pull-to-refresh list of dialect items for that tag. Data arrives through EventBus handlers
 * registered in onCreate: hot tags build the tile grid, tag changes rebuild the expandable list,
 * and dialect changes redraw the item list from a list shared through STContext. The chosen tag id
 * is kept in tagId, which later list requests reuse, and is also copied into STContext. Paging is
 * gated by checkLastItem: a pull-up sends one request and clears it, and the network and update
 * events set it again. The tag screen and the item list swap visibility, and the title view swaps
 * them back.
 */
package com.valtevel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.DialectDetailsActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.adapter.DialectInLabelAdapter;
import com.valtevel.adapter.TitleListViewAdapter;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.TagBean;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.DialectTagUpdateEvent;
import com.valtevel.bean.event.LabelBackEvent;
import com.valtevel.bean.event.LabelChangeEvent;
import com.valtevel.bean.event.LabelHotChangeEvent;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.bean.event.TitleListUpdateEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.MyExpandableListView;
import com.bellaza.view.MyScrollView;
import com.bellaza.view.ScrollViewListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import in.srain.cube.audio.AudioPlayMp3;
import in.srain.cube.views.popwindow.PopupWindowItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DialectLabelFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    private View view;
    private TextView itv;
    private PullToRefreshListView frag_ptr_list;
    private LinearLayout Griditem;
    private DialectInLabelAdapter mAdapter;
    private LinearLayout[] lin;
    /**
     * The same list object as STContext's dialectTagList, so items that other code loads into it
     * show up here once onRefresh passes the list to the adapter again.
     */
    private ArrayList<DialectBean> dialectItemList = STContext.getInst().dialectTagList;
    /**
     * Static, so it holds the view from the most recently built layout and is shared by every
     * instance of this fragment.
     */
    private static MyScrollView label_scroll;
    private static TextView text1;
    private LinearLayout grid_btn1, grid_btn2, grid_btn3, grid_btn4, grid_btn5,
            grid_btn6, grid_btn7, grid_btn8, grid_btn9;
    private int screenWidth, screenHeight, btnheight, htpx1;
    /**
     * Static and synchronized, so the hot tags outlive a recreated fragment. getLinearLayout
     * rebuilds tiles from whatever it holds, and the hot-tag event fills it only while it is
     * empty.
     */
    private static List<TagBean> tagHotList = Collections
            .synchronizedList(new ArrayList<TagBean>());
    private TextView tv_no_data;
    private TitleListViewAdapter treeViewAdapter;
    private MyExpandableListView expandableListView;
    private MainActivity main = null;
    /**
     * While true, a pull-up may ask for the next page. It is cleared once a page request is sent,
     * so a second pull cannot repeat that request before a reply event sets it again.
     */
    private boolean checkLastItem = true;
    /**
     * Group titles and their child rows, rebuilt from tagList by completeTagList each time the
     * expandable list is refreshed.
     */
    public String[] groups = {};
    public String[][] child = {};
    public ArrayList<TagBean> tagList = STContext.getInst().tagList;
    private ArrayList<TitleListViewAdapter.TreeNode> treeNode = new ArrayList<TitleListViewAdapter.TreeNode>();
    /**
     * Id of the tag whose items are shown. Both pull directions send it with their requests, so it
     * must be set by a tile tap or changeView before paging has meaning.
     */
    int tagId = 0;

    public void onEventMainThread(NetWorkLastEvent event) {
        checkLastItem = true;
    }

    /**
     * Adds one to the comment count of every item whose support id matches, then redraws. The
     * count is stored as text, so it must hold a decimal integer, or Integer.parseInt throws
     * NumberFormatException.
     */
    public void onEventMainThread(CommentChangeEvent event) {
        for (DialectBean dialectBean : dialectItemList) {
            if (dialectBean.getSupportId() == event.supportId) {
                dialectBean.setSupportComment(String.valueOf(Integer
                        .parseInt(dialectBean.getSupportComment()) + 1));
            }
        }
        onRefresh();
    }

    public void onEventMainThread(TitleListUpdateEvent event) {
        changeView(event.getName(), event.getId());
    }

    public void onEventMainThread(DialectTagUpdateEvent event) {
        checkLastItem = true;
        onRefresh();
    }

    /**
     * Hot tags are taken only while the static list is empty. Any later event returns at once, so
     * the tiles are built just once for as long as the list stays filled.
     */
    public void onEventMainThread(LabelHotChangeEvent event) {
        if (tagHotList.size() <= 0) {
            tagHotList.clear();
            tagHotList.addAll(event.tagHotList);
        } else {
            return;
        }
        float scale = getResources().getDisplayMetrics().density;
        int htpx = (int) (22 * scale + 0.5f);
        htpx1 = (int) (2 * scale + 0.5f);
        // Four tiles fit across the width, less a 22 dp margin. At density 2 and a 1080 px width,
        // htpx is 44, htpx1 is 4 and btnheight is (1080 - 44) / 4 = 259.
        btnheight = (screenWidth - htpx) / 4;
        for (int i = 0; i < tagHotList.size(); i++) {
            TagBean tag = tagHotList.get(i);
            View view = inflater.inflate(R.layout.gird_item,
                    null);
            ImageView img = (ImageView) view.findViewById(R.id.grid_img);
            TextView text1 = (TextView) view.findViewById(R.id.grid_text1);
            TextView text = (TextView) view.findViewById(R.id.grid_text);
            ImageLoader.getInstance().displayImage(tag.getTagBgUrl(), img,
                    AppContext.getInst().getImageOption());
            // The first tag takes a double tile, 518 by 522 px in that example, with its image
            // scaled up and the larger label shown. The other tiles are square and use the small
            // label.
            if (i == 0) {
                text1.setText(tag.getTagName());
                img.setScaleX(2);
                img.setScaleY(2);
                text1.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                lin[i].addView(view, btnheight * 2, btnheight * 2 + htpx1);
            } else {
                text.setText(tag.getTagName());
                text.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
                lin[i].addView(view, btnheight, btnheight);
            }
        }
    }

    /**
     * A new full tag list re-enables paging and rebuilds the expandable list from tagList.
     */
    public void onEventMainThread(LabelChangeEvent event) {
        checkLastItem = true;
        updateLableAdapter();
    }

    public void onEventMainThread(LabelBackEvent event) {
        label_scroll.setVisibility(View.VISIBLE);
        frag_ptr_list.setVisibility(View.GONE);
    }

    /**
     * The host must be MainActivity or the cast throws. The activity keeps a reference to this
     * fragment until onDestroy clears it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        main = (MainActivity) activity;
        main.setDialectLabelFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (main != null) {
            main.setDialectLabelFragment(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the hot-tag request lets the reply event reach this fragment.
        EventBus.getDefault().register(this);
        BusinessManager.getInst().sendTagHotList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated layout is kept across view recreation. Detaching it from its old parent
        // first lets the same view be returned again without a "child already has a parent" error.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewManager) {
                ViewManager viewManager = (ViewManager) parent;
                viewManager.removeView(view);
            }
        }
        if (view == null) {
            this.inflater = inflater;
            view = inflater.inflate(R.layout.fragment_dialect_three, container,
                    false);
            ListView lvPrevious0 = (ListView) this.view.findViewById(R.id.lv_previous0);
            Griditem = (LinearLayout) inflater.inflate(R.layout.gird_item, null);
            itv = (TextView) this.view.findViewById(R.id.itv_dialect);
            itv.setOnClickListener(this);
            text1 = (TextView) this.view.findViewById(R.id.textView1);
            tv_no_data = (TextView) this.view.findViewById(R.id.tv_no_data);
            grid_btn1 = (LinearLayout) this.view.findViewById(R.id.grid_btn1);
            grid_btn1.setFocusable(true);
            grid_btn1.setFocusableInTouchMode(true);
            // Focus is given to the first tile, which keeps the scroll view at its top when the
            // layout appears.
            grid_btn1.requestFocus();
            grid_btn1.requestFocusFromTouch();
            grid_btn2 = (LinearLayout) this.view.findViewById(R.id.grid_btn2);
            grid_btn3 = (LinearLayout) this.view.findViewById(R.id.grid_btn3);
            grid_btn4 = (LinearLayout) this.view.findViewById(R.id.grid_btn4);
            grid_btn5 = (LinearLayout) this.view.findViewById(R.id.grid_btn5);
            grid_btn6 = (LinearLayout) this.view.findViewById(R.id.grid_btn6);
            grid_btn7 = (LinearLayout) this.view.findViewById(R.id.grid_btn7);
            grid_btn8 = (LinearLayout) this.view.findViewById(R.id.grid_btn8);
            grid_btn9 = (LinearLayout) this.view.findViewById(R.id.grid_btn9);
            grid_btn1.setOnClickListener(this);
            grid_btn2.setOnClickListener(this);
            grid_btn3.setOnClickListener(this);
            grid_btn4.setOnClickListener(this);
            grid_btn5.setOnClickListener(this);
            grid_btn6.setOnClickListener(this);
            grid_btn7.setOnClickListener(this);
            grid_btn8.setOnClickListener(this);
            grid_btn9.setOnClickListener(this);
            label_scroll = (MyScrollView) this.view.findViewById(R.id.label_scroll);
            label_scroll.setScrollViewListener(new ScrollViewListener() {

                @Override
                public void onScrollChanged(MyScrollView scrollView, int x,
                        int y, int lastX, int lastY) {
                    // A pull past 200 px above the top, as MyScrollView reports it, requests both
                    // the hot tags and the full tag list again. The hot tiles change only if the
                    // static list is empty.
                    if (y < -200) {
                        BusinessManager.getInst().sendTagHotList();
                        BusinessManager.getInst().sendTagList();
                    }

                }
            });
            // The array order is the tile order, so lin[i] holds the tile for tagHotList.get(i),
            // and onClick depends on that order when it looks up a tile's index.
            lin = new LinearLayout[] { grid_btn1, grid_btn2, grid_btn3,
                    grid_btn4, grid_btn5, grid_btn6, grid_btn7, grid_btn8,
                    grid_btn9 };
            WindowManager wm = (WindowManager) AppContext.getInst()
                    .getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            frag_ptr_list = (PullToRefreshListView) this.view
                    .findViewById(R.id.lv_dialect);
            // BOTH lets a pull-down reload the first page and a pull-up fetch the next one. The
            // text calls below change only the end loading layout, which is the pull-up one.
            frag_ptr_list.setMode(PullToRefreshBase.Mode.BOTH);
            frag_ptr_list
                    .getLoadingLayoutProxy(false, true).setPullLabel(
                            getString(R.string.pull_to_load));
            frag_ptr_list
                    .getLoadingLayoutProxy(false, true).setRefreshingLabel(
                            getString(R.string.loading));
            frag_ptr_list
                    .getLoadingLayoutProxy(false, true).setReleaseLabel(
                            getString(R.string.release_to_load));
            frag_ptr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(
                        PullToRefreshBase<ListView> refreshView) {
                    // Reloads from the start for the current tag. It passes -1 where a pull-up
                    // passes the last item's id, and its final argument is 0 where a pull-up
                    // passes 1.
                    if (dialectItemList != null) {
                        BusinessManager.getInst().sendDialectList(tagId,
                                3, -1, 0, 0, 10,
                                0);
                    }
                }

                @Override
                public void onPullUpToRefresh(
                        PullToRefreshBase<ListView> refreshView) {
                    if (dialectItemList.size() != 0 && checkLastItem) {
                        // The request resumes after the dialect id of the last loaded item. The
                        // end row (isTop 9) has none, so when it is last the row before it is used.
                        int last = dialectItemList.size() - 1;
                        if (dialectItemList.get(last).getIsTop() == 9) {
                            last--;
                        }
                        int lastTagId = dialectItemList.get(last).getDialectId();
                        BusinessManager
                                .getInst()
                                .sendDialectList(
                                        tagId,
                                        3,
                                        lastTagId, 0, 0, 10, 1);
                        checkLastItem = false;
                    } else {
                        // nothing is asked for: end the pull
                        new DataUpdateTask().execute();
                    }
                }
            });
            mAdapter = new DialectInLabelAdapter(getActivity(), dialectItemList,
                    getActivity().getTitle(),
                    3);
            frag_ptr_list.setAdapter(mAdapter);
            // Builds the tiles from hot tags an earlier instance may already have stored. If the
            // list is still empty, the hot-tag event builds them when it arrives.
            getLinearLayout();
            if (tagList != null) {
                updateLableAdapter();
            }
        }
        // The reused view could have been attached again since the earlier check, so it is
        // detached once more before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Lays out the hot-tag tiles with the same sizes as the event handler, but it leaves the first
     * tile's image unscaled. Calling it twice adds a second copy of every tile, since the
     * containers are not cleared.
     */
    public void getLinearLayout() {
        float scale = getResources().getDisplayMetrics().density;
        int htpx = (int) (22 * scale + 0.5f);
        htpx1 = (int) (2 * scale + 0.5f);
        btnheight = (screenWidth - htpx) / 4;
        for (int i = 0; i < tagHotList.size(); i++) {
            TagBean tag = tagHotList.get(i);
            View view = inflater.inflate(R.layout.gird_item,
                    null);
            ImageView img = (ImageView) view.findViewById(R.id.grid_img);
            TextView text = (TextView) view.findViewById(R.id.grid_text);
            TextView text1 = (TextView) view.findViewById(R.id.grid_text1);
            ImageLoader.getInstance().displayImage(tag.getTagBgUrl(), img,
                    AppContext.getInst().getImageOption());
            if (i == 0) {
                text1.setText(tag.getTagName());
                text1.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                lin[i].addView(view, btnheight * 2, btnheight * 2 + htpx1);
            } else {
                text.setText(tag.getTagName());
                text.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
                lin[i].addView(view, btnheight, btnheight);
            }
        }
    }

    public void updateLableAdapter() {
        // A new adapter is built on every call and replaces the old one on the list view.
        treeViewAdapter = new TitleListViewAdapter(getActivity(),
                18, tagList);
        expandableListView = (MyExpandableListView) view
                .findViewById(R.id.expandableListView);

        // Clearing first keeps repeated refreshes from piling up duplicate group nodes.
        treeNode.clear();
        completeTagList();
        for (int i = 0; i < groups.length; i++) {
            TitleListViewAdapter.TreeNode node = new TitleListViewAdapter.TreeNode();
            node.parent = groups[i];
            for (int ii = 0; ii < child[i].length; ii++) {
                node.childs.add(child[i][ii]);
            }
            treeNode.add(node);
        }
        treeViewAdapter.refreshAdapter(tagList, treeNode);
        expandableListView.setAdapter(treeViewAdapter);
        expandableListView.setDivider(null); // 不显示Group的下划线
        // Every group is opened, and with the click handler below eating group taps, none can be
        // closed, so each tag always shows its row.
        for (int i = 0; i < groups.length; i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                            View v, int groupPosition, long id) {
                        return true; // 返回true表示自己处理点击事件，不利用默认的展开事件
                    }
                });
        expandableListView.setGroupIndicator(null);
    }

    @Override
    public void onClick(View v) {
        // Each tile index maps to the hot tag at the same position. A tile whose tag has not
        // arrived is empty and its tap does nothing. The cases are not in numeric order, but
        // each index matches its button.
        if (Arrays.asList(lin).indexOf(v) >= tagHotList.size()) {
            return;
        }
        switch (v.getId()) {
        case R.id.grid_btn1:
            changeView();
            text1.setText(tagHotList.get(0).getTagName());
            STContext.getInst().lableName = tagHotList.get(0).getTagName();
            BusinessManager.getInst().sendDialectList(
                    tagHotList.get(0).getTagId(),
                    3, 0, 0, 0, 10, 0);
            tagId = tagHotList.get(0).getTagId();
            mAdapter.setTag(tagHotList.get(0));
            break;
        case R.id.grid_btn2:
            changeView();
            text1.setText(tagHotList.get(1).getTagName());
            STContext.getInst().lableName = tagHotList.get(1).getTagName();
            BusinessManager.getInst().sendDialectList(
                    tagHotList.get(1).getTagId(),
                    3, 0, 0, 0, 10, 0);
            tagId = tagHotList.get(1).getTagId();
            mAdapter.setTag(tagHotList.get(1));
            break;
        case R.id.grid_btn4:
            changeView();
            text1.setText(tagHotList.get(3).getTagName());
            STContext.getInst().lableName = tagHotList.get(3).getTagName();
            BusinessManager.getInst().sendDialectList(
                    tagHotList.get(3).getTagId(),
                    3, 0, 0, 0, 10, 0);
            tagId = tagHotList.get(3).getTagId();
            mAdapter.setTag(tagHotList.get(3));
            break;
        case R.id.grid_btn3:
            changeView();
            text1.setText(tagHotList.get(2).getTagName());
            STContext.getInst().lableName = tagHotList.get(2).getTagName();
            BusinessManager.getInst().sendDialectList(
                    tagHotList.get(2).getTagId(),
                    3, 0, 0, 0, 10, 0);
            tagId = tagHotList.get(2).getTagId();
            mAdapter.setTag(tagHotList.get(2));
            break;
        case R.id.grid_btn5:
            changeView();
            text1.setText(tagHotList.get(4).getTagName());
            STContext.getInst().lableName = tagHotList.get(4).getTagName();
            BusinessManager.getInst().sendDialectList(
                    tagHotList.get(4).getTagId(),
                    3, 0, 0, 0, 10, 0);
            tagId = tagHotList.get(4).getTagId();
            mAdapter.setTag(tagHotList.get(4));
            break;
        case R.id.grid_btn6:
            changeView();
            text1.setText(tagHotList.get(5).getTagName());
            STContext.getInst().lableName = tagHotList.get(5).getTagName();
            BusinessManager.getInst().sendDialectList(
                    tagHotList.get(5).getTagId(),
                    3, 0, 0, 0, 10, 0);
            tagId = tagHotList.get(5).getTagId();
            mAdapter.setTag(tagHotList.get(5));
            break;
        case R.id.grid_btn7:
            changeView();
            text1.setText(tagHotList.get(6).getTagName());
            STContext.getInst().lableName = tagHotList.get(6).getTagName();
            BusinessManager.getInst().sendDialectList(
                    tagHotList.get(6).getTagId(),
                    3, 0, 0, 0, 10, 0);
            tagId = tagHotList.get(6).getTagId();
            mAdapter.setTag(tagHotList.get(6));
            break;
        case R.id.grid_btn8:
            changeView();
            text1.setText(tagHotList.get(7).getTagName());
            STContext.getInst().lableName = tagHotList.get(7).getTagName();
            BusinessManager.getInst().sendDialectList(
                    tagHotList.get(7).getTagId(),
                    3, 0, 0, 0, 10, 0);
            tagId = tagHotList.get(7).getTagId();
            mAdapter.setTag(tagHotList.get(7));
            break;
        case R.id.grid_btn9:
            changeView();
            text1.setText(tagHotList.get(8).getTagName());
            STContext.getInst().lableName = tagHotList.get(8).getTagName();
            BusinessManager.getInst().sendDialectList(
                    tagHotList.get(8).getTagId(),
                    3, 0, 0, 0, 10, 0);
            tagId = tagHotList.get(8).getTagId();
            mAdapter.setTag(tagHotList.get(8));
            break;
        // The title view goes back from the item list to the tag screen without touching tagId.
        case R.id.itv_dialect:
            label_scroll.setVisibility(View.VISIBLE);
            frag_ptr_list.setVisibility(View.GONE);
            break;
        default:
            frag_ptr_list.setVisibility(View.VISIBLE);
            label_scroll.setVisibility(View.GONE);
            break;
        }
        // This runs for every tap that passes the guard, so STContext ends up with the tag just
        // chosen, or the unchanged one after a title tap.
        STContext.getInst().tagId = tagId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (parent.getId()) {
        case R.id.lv_dialect:

            // Opens the details screen with no extras, so that activity must get the chosen item
            // some other way.
            Intent intent = new Intent(getActivity(),
                    DialectDetailsActivity.class);
            startActivity(intent);
            break;
        }

    }

    /**
     * Each tag name becomes a group with one empty child row. For three tags, groups has length 3
     * and child is three arrays each holding "".
     */
    public void completeTagList() {
        groups = new String[tagList.size()];
        for (int i = 0; i < tagList.size(); i++) {
            groups[i] = tagList.get(i).getTagName();
        }
        child = new String[groups.length][1];
        for (int i = 0; i < groups.length; i++) {
            child[i][0] = "";
        }
    }

    /**
     * Shows the item list for a tag given by name and id. It stores both in STContext and the
     * adapter, but unlike a tile tap it sends no list request and does not stop audio.
     */
    public void changeView(String name, int id) {
        frag_ptr_list.setVisibility(View.VISIBLE);
        label_scroll.setVisibility(View.GONE);

        text1.setText(name);
        STContext.getInst().lableName = name;
        tagId = id;
        TagBean tagBean = new TagBean();
        tagBean.setTagId(id);
        tagBean.setTagName(name);
        STContext.getInst().tagName = name;
        STContext.getInst().tagId = id;
        mAdapter.setTag(tagBean);
    }

    /**
     * Swaps to the item list and stops any playing clip, so audio from the earlier list does not
     * keep playing.
     */
    public void changeView() {
        frag_ptr_list.setVisibility(View.VISIBLE);
        label_scroll.setVisibility(View.GONE);
        AudioPlayMp3.getInst().stop();
    }

    public void onOrder(PopupWindowItem popupWindowItem) {

    }

    /**
     * Redraws the item list from the shared list, ends any running pull animation, and shows the
     * no-data text when the list is empty.
     */
    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            mAdapter.refreshAdapter(dialectItemList);
        }
        frag_ptr_list.onRefreshComplete();
        if (dialectItemList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops voice playback and saves the title text as STContext's tag name, so the name shown
     * last is kept after the fragment leaves the screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        mAdapter.stopVoice();
        STContext.getInst().tagName = text1.getText().toString();
    }
}
