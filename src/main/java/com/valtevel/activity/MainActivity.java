/*
 * Hosts the app's five-tab home screen: a FragmentTabHost whose indicators changeIcon recolours on
 * every tab change, a publish button that shrinks while pressed and on release opens
 * PublishActivity, and six order popups that onItemClick applies to whichever sub-page is showing.
 * Child fragments hand themselves in through the setters, so that isShow, wherePaperShow and
 * onItemClick can read their pagers. EventBus events, registered in onCreate and unregistered in
 * onDestroy, can finish the activity or show a forced update dialog. A five-second timer started
 * in onStart keeps clearing the back-press count that onBackPressed uses for its double-press
 * exit.
 */
package com.valtevel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.event.FinishEvent;
import com.valtevel.bean.event.UpdateApkEvent;
import com.valtevel.bean.event.UserUpdateEvent;
import com.valtevel.fragment.DialectLabelFragment;
import com.valtevel.fragment.DialectRegionFragment;
import com.valtevel.fragment.DialectSubjectFragment;
import com.valtevel.fragment.HumorComicFragment;
import com.valtevel.fragment.HumorPictureFragment;
import com.valtevel.fragment.HumorStoryFragment;
import com.valtevel.fragment.TabChatRoomFragment;
import com.valtevel.fragment.TabDialectFragment;
import com.valtevel.fragment.TabHumorFragment;
import com.valtevel.fragment.TabMineFragment;
import com.valtevel.service.MessageService;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.popwindow.PopupWindowItem;
import in.srain.cube.views.popwindow.PopupWindowManager;
import in.srain.cube.views.progress.AudioCircleProgress;

import java.util.ArrayList;

public class MainActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

	private FragmentTabHost mTabHost;
	/**
	 * Indexed by tab position 0 to 4, in the same order as the tabs added in onCreate. Entry 2 is
	 * a colour resource rather than a drawable, for the middle tab that has no fragment. Both
	 * arrays must keep five entries, because changeIcon walks imageIds.length tab widget children.
	 */
	private int[] imageIds = { R.drawable.iv_tab_dialect,
			R.drawable.iv_tab_humor, R.color.default_white_color,
			R.drawable.iv_tab_chatroom, R.drawable.iv_tab_mine };

	/**
	 * Selected-state counterpart of imageIds, read by changeIcon at the same index; the middle
	 * entry stays the plain colour, so that tab shows no highlight image.
	 */
	private int[] imageIds_selected = { R.drawable.iv_tab_dialect_selected,
			R.drawable.iv_tab_humor_selected, R.color.default_white_color,
			R.drawable.iv_tab_chatroom_selected, R.drawable.iv_tab_mine_selected };

	/**
	 * Label text colours: csl for the selected tab and csl_default for the rest. Both are loaded
	 * in onCreate before changeIcon first runs.
	 */
	private ColorStateList csl = null;
	private ColorStateList csl_default = null;

	private int[] orderBy = { -1, 0, 0 };
	private String[] orderByDesc = { "按时间排序",  "按热度排序", "按评论排序" };

	private ImageButton btn_publish;

	private String[] tabLabels = { "方言秀", "幽默坊", "", "聊天室", "我的" };
	
	
	/**
	 * These fragment references start null and are filled only through the public setters below,
	 * so each getter returns null until the matching fragment has called its setter.
	 */
	private TabDialectFragment dialectFragment = null;
	private DialectSubjectFragment dialectPerviousFragment = null;
	private DialectRegionFragment dialectRegionFragment = null;
	private DialectLabelFragment dialectLabelFragment = null;

	private TabHumorFragment humorFragment = null;
	private HumorStoryFragment humorStoryFragment = null;
	private HumorComicFragment humorComicFragment = null;
	private HumorPictureFragment humorPictureFragment = null;
	
	private TabMineFragment mainFragment = null;

	private ArrayList<PopupWindowManager> popupWindowList = null;
	/**
	 * Full publish-button size in pixels, computed in onCreate from 80 dp.
	 */
	int htpx = 0;
	private TimeCount time;
	
	/**
	 * Lets any sender close this activity through the bus.
	 */
	public void onEventMainThread(FinishEvent event){
		finish();
	} 
	
	public void onEventMainThread(UpdateApkEvent event){
		// Only type 1 shows the dialog; every other type is ignored.
		if (event.type == 1) {
			final String url = event.apkUrl;
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// A back press with no repeat count ends the whole process instead of closing
					// the dialog, which is non-cancelable, so the app cannot be used past it.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						System.exit(0);
					}
					return false;
				}
			});
			dialog.setCancelable(false);
			dialog.setTitle("更新提示").setMessage("发现新版本").setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Opens the APK link with an ACTION_VIEW intent and then exits the process at
					// once.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					System.exit(0);
				}
			}).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this); 
		// A non-empty "flag" extra is shown as a toast when the activity opens.
		if(getIntent().getStringExtra("flag") != null && ! "".equals(getIntent().getStringExtra("flag"))){
			AppContext.getInst().showToast(getIntent().getStringExtra("flag"));
		}
		Resources resource = getBaseContext().getResources();
		csl = resource.getColorStateList(R.color.default_feature_color);
		csl_default = resource.getColorStateList(R.color.default_main_color);
		setContentView(R.layout.activity_main);
		// Records the display width in pixels on the shared STContext instance.
		STContext.getInst().width = getWindowManager().getDefaultDisplay().getWidth();
		btn_publish = (ImageButton) findViewById(R.id.btn_publish);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab; each tab's fragment is placed in the realtabcontent
		// container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		mTabHost.addTab(mTabHost.newTabSpec("tab0").setIndicator(getIndicator(0)),
				TabDialectFragment.class, null);

		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator(getIndicator(1)),
				TabHumorFragment.class, null);
		// The middle tab has no fragment class and an empty label, so its indicator shows only the
		// colour-resource image.
		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator(getIndicator(2)), null, null);
		mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator(getIndicator(3)),
				TabChatRoomFragment.class, null);

		mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator(getIndicator(4)),
				TabMineFragment.class, null);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Recolours all indicators for the new tab and clears any running audio progress
				// animation.
				changeIcon(mTabHost.getCurrentTab());
				AudioCircleProgress.clear();//清除动画进度条
			}
		});
		// Highlights tab 0 at start, since no change event is fired for the initial tab.
		changeIcon(0);
		// One order popup for each dialect page (0 to 2) and each humor page (3 to 5).
		popupWindowList = new ArrayList<PopupWindowManager>();
		for (int i = 0; i < 6; i++) {
			popupWindowList.add(new PopupWindowManager());
		}
		
		float scale = this.getResources().getDisplayMetrics().density;
		// Converts 80 dp to pixels with rounding. For example, density 2.0 gives 160.5, so htpx is
		// 160; density 1.5 gives 120.5, so htpx is 120.
		htpx = (int) (80 * scale + 0.5f);
		btn_publish.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ViewGroup.LayoutParams imagebtn_params = btn_publish.getLayoutParams();
				switch (event.getAction()) {
				// While pressed, the button shrinks by 20 px in each dimension as press feedback,
				// for example from 160 to 140.
				case MotionEvent.ACTION_DOWN:
					// 当手指按下的时候
					imagebtn_params.height = htpx - 20;
					imagebtn_params.width = htpx - 20;
					break;
				// Only the action is checked, so a release starts PublishActivity even if the
				// finger has slid off the button.
				case MotionEvent.ACTION_UP:
					// 当手指离开的时候
					imagebtn_params.height = htpx;
					imagebtn_params.width = htpx;

					Intent it = new Intent();
					it.setClass(MainActivity.this, PublishActivity.class);
					// "paper" is always the dialect pager's page, even when another tab is
					// current.
					it.putExtra("paper", wherePaperShow());//当前显示的是那个fragment
					it.putExtra("tab", whereTabShow());
					it.putExtra("regionId", MyDatabase2.getInst().getRegionId());
					it.putExtra("regionName", MyDatabase2.getInst().getRegionName());
					// SubjectBean is passed only when both dialect fragments have registered and a
					// subject is set.
					if(dialectFragment != null && dialectPerviousFragment != null && dialectFragment.getSubjectBean() != null){
						it.putExtra("SubjectBean", dialectFragment.getSubjectBean());
					}

					startActivity(it);
					break;
				}
				// The params are applied again after every event, moves included; this is what
				// makes the size change show.
				btn_publish.setLayoutParams(imagebtn_params);
				// Returning false leaves the event to the button's other handlers.
				return false;
			}
		});
	}
	
	@Override
	protected void onStart() {
		// Each start begins with a fresh back-press count and a new five-second cycle of
		// one-second ticks.
		count = 0;
		time = new TimeCount(5000, 1000);// 构造CountDownTimer对象
		time.start();
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// The cycle ends with the start that began it; the next onStart begins a new one.
		time.cancel();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops the message service when this activity is destroyed. Unregistering here stops bus
		// events from reaching a destroyed activity.
		stopService(new Intent(MainActivity.this,MessageService.class));//停止IM服务
		EventBus.getDefault().unregister(this); 
		super.onDestroy();
	}

	/**
	 * Builds one tab indicator from main_tab_item, using the unselected image and the label at
	 * index; changeIcon later finds the same iv_tabitem and tv_tabtext views.
	 */
	private View getIndicator(int index) {
		View view = View.inflate(this, R.layout.main_tab_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_tabitem);
		TextView tv = (TextView) view.findViewById(R.id.tv_tabtext);
		iv.setImageResource(imageIds[index]);
		tv.setText(tabLabels[index]);
		return view;
	}

	/**
	 * Rewrites all five indicators on every call, not only the old and new tab, so state left by
	 * earlier calls is overwritten. ctId is a tab index; a value outside 0 to 4 leaves every tab
	 * unselected.
	 */
	public void changeIcon(int ctId) {
		for (int i = 0; i <  imageIds.length; i++) {
			View view = mTabHost.getTabWidget().getChildAt(i);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_tabitem);
			TextView tv = (TextView) view.findViewById(R.id.tv_tabtext);
			if (ctId == i) { // 判断哪个Tab被选中，设置相应Tab对应的图片
				iv.setImageResource(imageIds_selected[i]);
				tv.setTextColor(csl);
			} else {
				iv.setImageResource(imageIds[i]);
				tv.setTextColor(csl_default);
			}
		}
	}

	public void showOrderWindow() {
	}

	public void showChatContactTab() {
		// Switching by tag fires the change listener, which already calls changeIcon; the explicit
		// call repeats that work.
		mTabHost.setCurrentTabByTag("tab3");
		changeIcon(3);
	}

	public TabDialectFragment getDialectFragment() {
		return dialectFragment;
	}

	public void setDialectFragment(TabDialectFragment dialectFragment) {
		this.dialectFragment = dialectFragment;
	}

	public DialectSubjectFragment getDialectPerviousFragment() {
		return dialectPerviousFragment;
	}

	public void setDialectPerviousFragment(
			DialectSubjectFragment dialectPerviousFragment) {
		this.dialectPerviousFragment = dialectPerviousFragment;
	}

	public DialectRegionFragment getDialectRegionFragment() {
		return dialectRegionFragment;
	}

	public void setDialectRegionFragment(DialectRegionFragment dialectRegionFragment) {
		this.dialectRegionFragment = dialectRegionFragment;
	}

	public DialectLabelFragment getDialectLabelFragment() {
		return dialectLabelFragment;
	}

	public void setDialectLabelFragment(DialectLabelFragment dialectLabelFragment) {
		this.dialectLabelFragment = dialectLabelFragment;
	}

	public TabMineFragment getMainFragment() {
		return mainFragment;
	}

	public void setMainFragment(TabMineFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	public TabHumorFragment getHumorFragment() {
		return humorFragment;
	}

	public void setHumorFragment(TabHumorFragment humorFragment) {
		this.humorFragment = humorFragment;
	}

	public HumorStoryFragment getHumorStoryFragment() {
		return humorStoryFragment;
	}

	public void setHumorStoryFragment(HumorStoryFragment humorStoryFragment) {
		this.humorStoryFragment = humorStoryFragment;
	}

	public HumorComicFragment getHumorComicFragment() {
		return humorComicFragment;
	}

	public void setHumorComicFragment(HumorComicFragment humorComicFragment) {
		this.humorComicFragment = humorComicFragment;
	}

	public HumorPictureFragment getHumorPictureFragment() {
		return humorPictureFragment;
	}

	public void setHumorPictureFragment(HumorPictureFragment humorPictureFragment) {
		this.humorPictureFragment = humorPictureFragment;
	}
	
	/**
	 * 判断当前tab标签那个fragment为当前界面
	 * 
	 * @param tabId
	 * @param viewPaperIndex
	 * @return boolean
	 */
	public boolean isShow(int tabId, int viewPaperIndex) {
		// Reports whether a sub-page is visible within its tab. Tabs 0 and 1 compare the pager's
		// current item, tabs 3 and 4 always report true, and tab 2 or any other id reports false.
		// For example, isShow(1, 2) is true only when the humor fragment has registered and its
		// pager is on page 2. Which tab is current is not checked.
		boolean rtn = false;
		if (tabId == 0) {
			if (dialectFragment != null
					&& dialectFragment.pager.getCurrentItem() == viewPaperIndex) {
				rtn = true;
			}
		} else if (tabId == 1) {
			if (humorFragment != null && 
					humorFragment.pager.getCurrentItem() == viewPaperIndex) {
				rtn = true;
			}
		} else if (tabId == 3) {// 聊天室暂时不管
			rtn = true;
		} else if (tabId == 4) {// 我的
			rtn = true;
		}

		return rtn;
	}

	public int wherePaperShow() {
		// Reads the dialect pager directly, so the dialect fragment must have registered first.
		return dialectFragment.pager.getCurrentItem();
	}

	public int whereTabShow() {
		return mTabHost.getCurrentTab();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Runs when an order option is chosen: it hides the popup for the visible sub-page, reads
		// that popup's chosen order and passes it to the sub-page's fragment. Tab 1 adds 3 to the
		// page index, so humor page 1 uses popup 4. Other tabs do nothing.
		int tabId = mTabHost.getCurrentTab();
		if (tabId == 0) {
			int vId = dialectFragment.pager.getCurrentItem();
			popupWindowList.get(vId).hideWindow();
			PopupWindowItem popupWindowItem = popupWindowList.get(vId)
					.getOrderBy();
			if (vId == 0) {
				dialectPerviousFragment.onOrder(popupWindowItem);
			} 
			if (vId == 1) {
				dialectRegionFragment.onOrder(popupWindowItem);
			}
			if (vId == 2) {
				dialectLabelFragment.onOrder(popupWindowItem);
			}
		} else if (tabId == 1) {
			int vId = humorFragment.pager.getCurrentItem();
			popupWindowList.get(vId + 3).hideWindow();
			PopupWindowItem popupWindowItem = popupWindowList.get(vId + 3)
					.getOrderBy();
			if (vId == 0) {
				humorStoryFragment.onOrder(popupWindowItem);
			} else if (vId == 1) {
				humorComicFragment.onOrder(popupWindowItem);
			} else if (vId == 2) {
				humorPictureFragment.onOrder(popupWindowItem);
			}
		}

	}
	
	/**
	 * 返回键按下次数
	 */
	int count =  0;
	
	public void onEventMainThread(UserUpdateEvent event){
		Log.d("yzy", "onEventMainThread-->"+Thread.currentThread().getId());
	}
	
	@Override
	public void onBackPressed() {
		// The first press only counts and shows a toast. A second press before the timer next
		// resets count to 0 exits the process, so the window is whatever remains of the current
		// five-second cycle, from almost nothing up to 5 s.
		if(count == 1){
			super.onBackPressed();
			System.exit(0);
		}else{
			count ++;
			AppContext.getInst().showToast("再按一次退出我嘿嘿");
		}
	}
	
	
    /* 定义一个倒计时的内部类 */  
    class TimeCount extends CountDownTimer {  
        /**
         * A CountDownTimer with no per-tick work; only onFinish has an effect.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
        }  
        @Override  
        public void onFinish() {//计时完毕时触发  
        	// Clears the back-press count and restarts itself, so the timer runs for as long as
        	// the activity is started.
        	count = 0;
            time = new TimeCount(5000, 1000);// 构造CountDownTimer对象
        	time.start();
        }  
        @Override  
        public void onTick(long millisUntilFinished){
        }  
    }
}
