/*
 * Shows a user's profile header and a pull-to-refresh list of that user's dialect posts, fetched
 * in pages of ten. onCreate fills the header from the "user" extra and asks BusinessManager for
 * the first page. PersonalUpdateEvent, handled on the main thread, either replaces the list or
 * appends to it. checkLastItem holds back further pull-up requests until a reply or a
 * NetWorkLastEvent arrives. The post count and the end-of-list flag are kept on the shared
 * STContext instance.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.adapter.MyDialectAdapter;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.User;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.bean.event.PersonalUpdateEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 个人中心活动
 *
 */
public class MyDialectActivity extends TitleBaseFragmentActivity  implements 
	View.OnClickListener{

	private TextView tv_username;
	private TextView tv_useraddress;
	private TextView tv_userage;
	private TextView user_message;
	private ImageView iv_sex;
	ImageView usericon;
	
	private TextView tv_no_dialect;

	PullToRefreshListView listView;
	MyDialectAdapter pAdapter;
	/**
	 * True when no pull-up page request is pending; it is cleared when one is sent.
	 */
	private boolean checkLastItem = true;
	private User userVo;
	
	/**
	 * Backing list handed to the adapter; it may end with one marker row whose myDialectType is 1.
	 */
	ArrayList<DialectBean> _pList = new ArrayList<DialectBean>();
	
	/**上拉flag**/
	public void onEventMainThread(NetWorkLastEvent event){
		// Re-enables pull-up paging.
		checkLastItem = true;
	}

	public void onEventMainThread(PersonalUpdateEvent event){
		checkLastItem = true;
		// Flag 1 appends a further page; any other flag replaces the list and clears the
		// end-marker flag. For example, a flag-1 reply with 7 items and no marker yet adds the 7
		// rows, raises my_dialect_count by 7 and then appends one marker row, because fewer than
		// 10 came back.
		if(event.flag == 1){
			_pList.addAll(event.dialectList);
			STContext.getInst().my_dialect_count += event.dialectList.size();
			if(event.dialectList.size() < 10 && STContext.getInst().no_dialect_mine_data != 1){
				DialectBean dialect = new DialectBean();
				dialect.setMyDialectType(1);
				STContext.getInst().no_dialect_mine_data = 1;
				_pList.add(dialect);
			}
		}else{
			_pList.clear();
			STContext.getInst().no_dialect_mine_data = 0;
			// This count leaves out the marker row, which is added only on the append path.
			STContext.getInst().my_dialect_count = event.dialectList.size();
			_pList.addAll(event.dialectList);
		}
		// The marker row counts as content here, so a list holding only the marker still shows the
		// list view.
		updateView(_pList);
		new DataUpdateTask().execute();
	}
	
	 /**
	  * Pushes the current list to the adapter and closes the pull spinner.
	  */
	 @Override 
	 public void onRefresh() { 
		 //方言秀
		 pAdapter.refreshAdapter(_pList);
		 listView.onRefreshComplete();
	 } 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); 
	}
	/**
	 * 更新显示
	 * @param _pList
	 */
	private void updateView(ArrayList<DialectBean> _pList){
		// A null or empty list shows the no-posts text in place of the list.
		if(_pList == null || _pList.size() == 0){
			tv_no_dialect.setText("您还没有发布过方言喔.");
			tv_no_dialect.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			tv_no_dialect.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this); 
		setContentView(R.layout.activity_mydialect);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_useraddress = (TextView) findViewById(R.id.tv_useraddress);
		tv_userage = (TextView) findViewById(R.id.tv_userage);
		user_message = (TextView) findViewById(R.id.user_message);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		usericon = (ImageView) findViewById(R.id.usericon);
		tv_no_dialect = (TextView) findViewById(R.id.tv_no_dialect);
		tv_username = (TextView) findViewById(R.id.tv_username);
		listView = (PullToRefreshListView) findViewById(R.id.lv_mydialect);
		
		initActionBar(getWindow().getDecorView(), "我的方言", R.drawable.default_btn_back_style, -1, -1);
		
		// The caller must pass a User under "user"; it is read here before any header field is
		// filled.
		userVo = (User) getIntent().getSerializableExtra("user");
		
		tv_username.setText(userVo.getUserName());
		// A missing or empty region falls back to a fixed city name.
		if(userVo.getUserRegionName() != null && !"".equals(userVo.getUserRegionName())){
			tv_useraddress.setText(userVo.getUserRegionName());
		}else{
			tv_useraddress.setText("大连市");
		}
		tv_userage.setText(userVo.getUserAge()+"");
		user_message.setText(userVo.getSendContent());
		
		ImageLoader.getInstance().displayImage(userVo.getUserImageUrl(), usericon, 
				AppContext.getInst().getImageOptionRound());
		
		 // Only "1" selects the male icon; any other value, null included, shows the female one.
		 if("1".equals(userVo.getUserSex())){
			 iv_sex.setImageResource(R.drawable.iv_sex_male);
		 }else{
			 iv_sex.setImageResource(R.drawable.iv_sex_female);
		 }
		
		// Stores the user on the shared STContext map under "personInfo".
		STContext.getInst().psersonalInfo.put("personInfo", userVo);
			
			// Pulls are enabled at both ends; the labels set below apply only to the end-side
			// (pull-up) loading layout.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
			listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
			listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pull-down repeats the initial request with the same arguments.
					if (_pList != null) {
						//方言秀
						BusinessManager.getInst().sendPersonal( STContext.getInst().userId, 10, 0, 0);
					}
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// checkLastItem allows only one page request at a time; paging continues from
					// the id of the last dialect, the row before the end marker once it is there.
					if(_pList.size() != 0 && checkLastItem){
						DialectBean last = _pList.get(_pList.size()-1);
						// For example, rows with ids 31 and 28 followed by the marker send 28;
						// without a marker, the last row's id is sent.
						int dialectId = (last.getMyDialectType() == 1 ? _pList.get(_pList.size()-2) : last).getDialectId();
						BusinessManager.getInst().sendPersonal(  STContext.getInst().userId, 10,dialectId, 1);
						checkLastItem = false;
					}
				}

			});
			updateView(_pList);
			// The adapter is given _pList, the same list that is later passed to refreshAdapter.
			pAdapter = new MyDialectAdapter(this, _pList);
			listView.setAdapter(pAdapter);
			// Initial request for ten items starting from id 0, sent after the adapter is
			// attached.
			BusinessManager.getInst().sendPersonal(  STContext.getInst().userId, 10, 0, 0);
		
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
