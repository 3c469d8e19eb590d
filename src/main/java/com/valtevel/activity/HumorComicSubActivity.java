/*
 * Lists the episodes of one humor comic, chosen by the comicId extra, in a pull-to-refresh list
 * that loads from both ends. onCreate shows the header block for comicId 1, 2 or 3, stores that
 * block's background color in the shared context and asks BusinessManager for the first ten
 * episodes. The adapter wraps the shared comicSubList. HumorComicSubUpdateEvent starts
 * DataUpdateTask, and both it and NetWorkLastEvent re-enable the next-page request that
 * checkLastItem gates. Tapping a row publishes the list, the row and its index through the shared
 * context and opens ComicViewActivity.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valtevel.R;
import com.valtevel.adapter.HumorComicSubAdapter;
import com.valtevel.bean.HumorComicSubBean;
import com.valtevel.bean.event.HumorComicSubUpdateEvent;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 页面名称:幽默漫画分集Activity
 * 页面描述：
 */
public class HumorComicSubActivity extends TitleBaseFragmentActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * 上拉刷新ListView
	 */
	PullToRefreshListView lv_humercomic_sub;
	HumorComicSubAdapter pAdapter;
	/**
	 * Set to false when a next-page request goes out and back to true by either event handler, so
	 * a second pull-up before a reply sends nothing.
	 */
	private boolean checkLastItem = true;
	/**
	 * 每个最后一个item的id
	 */
	private int comicLastId ;
	/**
	 * 漫画Id
	 */
	private int comicId = 0 ;
	
	LinearLayout layout_comic;//漫画布局
	LinearLayout comic1;
	LinearLayout comic2;
	LinearLayout comic3;
	
	/**
	 * 漫画集数据源
	 */
	ArrayList<HumorComicSubBean> comicList = STContext.getInst().comicSubList;
	
	/**
	 * 订阅NetWorkLastEvent事件
	 * @param event
	 */
	public void onEventMainThread(NetWorkLastEvent event) {
		checkLastItem = true;
	}
	
	/**
	 * 订阅HumorComicSubUpdateEvent事件
	 * @param event
	 */
	public void onEventMainThread(HumorComicSubUpdateEvent event) {
		checkLastItem = true;
		new DataUpdateTask().execute();
	}

	@Override
	public void onRefresh() {
		// Pushes the shared list into the adapter and closes whichever refresh indicator is
		// showing.
		pAdapter.refreshAdapter(comicList);
		lv_humercomic_sub.onRefreshComplete();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		///////////////////////////////////////////// 页面布局 /////////////////////////////////////////////////
		setContentView(R.layout.activity_humor_comic_sub);		
		//获取按下的漫画的Id
		comicId= getIntent().getIntExtra("comicId", 0);
		///////////////////////////////////////////// 通栏 /////////////////////////////////////////////////
			initActionBar(getWindow().getDecorView(), getIntent().getStringExtra("comicName"), R.drawable.default_btn_back_style, -1, -1);
		///////////////////////////////////////////// 页面控件初始化 /////////////////////////////////////////////////
		lv_humercomic_sub = (PullToRefreshListView)findViewById(R.id.lv_humercomic_sub);
		comic1 = (LinearLayout)findViewById(R.id.comic1);
		comic2 = (LinearLayout)findViewById(R.id.comic2);
		comic3 = (LinearLayout)findViewById(R.id.comic3);
		// Each known comicId shows its own header block and hides the other two. layout_comic is
		// assigned only in these three cases, and its background is read right after the switch.
		switch (comicId) {
			case 1:
				comic1.setVisibility(View.VISIBLE);
				comic2.setVisibility(View.GONE);
				comic3.setVisibility(View.GONE);
				layout_comic = (LinearLayout)findViewById(R.id.layout_comic1);
				break;
			case 2:
				comic2.setVisibility(View.VISIBLE);
				comic1.setVisibility(View.GONE);
				comic3.setVisibility(View.GONE);
				layout_comic = (LinearLayout)findViewById(R.id.layout_comic2);
				break;
			case 3:
				comic3.setVisibility(View.VISIBLE);
				comic1.setVisibility(View.GONE);
				comic2.setVisibility(View.GONE);
				layout_comic = (LinearLayout)findViewById(R.id.layout_comic3);
				break;
	
			default:
				break;
			}
		//获取漫画的背景色
		ColorDrawable cdb = (ColorDrawable) layout_comic.getBackground(); 
		// The cast needs the block's background to be a plain color, and that color is stored in
		// the shared context.
		STContext.getInst().comicColor = cdb.getColor();
		///////////////////////////////////////////// ListView /////////////////////////////////////////////////
		/**
		 * PullToRefreshListView可上拉下拉刷新
		 */
		lv_humercomic_sub.setMode(PullToRefreshBase.Mode.BOTH);
		/**
		 * 上啦下拉显示的关键字
		 */
		lv_humercomic_sub.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		lv_humercomic_sub.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		lv_humercomic_sub.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		lv_humercomic_sub.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down sends the same request as the initial load in onCreate, with 2 as
				// the second argument where a pull-up sends 1, and it does not check or change
				// checkLastItem.
				if(comicList != null){
					// A pull-down asks again for the first page with 0 as the cursor. A pull-up
					// passes the last loaded comicSubId as the cursor, the one before the end row
					// once it is there; on an empty list it just ends.
					BusinessManager.getInst().sendComicList(comicId, 2, 4, 0, 10, 0);
				}
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (comicList.size() != 0) {
					if(checkLastItem){
						HumorComicSubBean last = comicList.get(comicList.size()-1);
						// With episode ids 40, 39, 38 followed by an end row of type 1, the cursor
						// is 38; when the last row has any other type, its own id is used.
						int comicSubId = (last.getType() == 1 ? comicList.get(comicList.size()-2) : last).getComicSubId();
						BusinessManager.getInst().sendComicList(comicId, 1, 4, 0, 10,comicSubId);
						checkLastItem = false;
					}
				
				} else {
					lv_humercomic_sub.onRefreshComplete();
				}
			}		
		});
		lv_humercomic_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of comicList indexes, so position 1 opens
				// comicList[0]. The id of the last loaded episode is passed along as comicLastId.
				STContext.getInst().comicCount = position-1;
				STContext.getInst().humerComicSubList = comicList;
				STContext.getInst().comicSubBean = comicList.get(position-1);
				Intent intent = new Intent(HumorComicSubActivity.this, ComicViewActivity.class);
				comicLastId = comicList.get(comicList.size()-1).getComicSubId();
				intent.putExtra("comicLastId", comicLastId);
				startActivity(intent);
				}
			});
		pAdapter = new HumorComicSubAdapter(this, comicList);
		lv_humercomic_sub.setAdapter(pAdapter);	
		// The initial load sends the same request as a pull-down.
		BusinessManager.getInst().sendComicList(comicId, 2, 4, 0, 10, 0);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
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



	/**
	 * Row taps are handled by the anonymous listener set in onCreate, and this interface method is
	 * not the one registered on the list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		
	}
	
	

}
