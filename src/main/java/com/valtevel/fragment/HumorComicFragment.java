/*
 * Shows a fixed list of three comic series, built here into the shared STContext.comicList, and
 * opens HumorComicSubActivity for the tapped series with its id and name. The fragment registers
 * with EventBus in onCreate and unregisters in onDestroy, and while attached it is known to
 * MainActivity. The view is inflated once and reused.
 */
package com.valtevel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtevel.R;
import com.valtevel.activity.HumorComicSubActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.adapter.HumorComicAdapter;
import com.valtevel.bean.HumorComicBean;
import com.valtevel.bean.event.HumorComicChangeEvent;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.popwindow.PopupWindowItem;

import java.util.ArrayList;

/**
 * 发现模块：滑稽漫画
 */
public final class HumorComicFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{

	private View view;
	private ListView lv_humorcomic;
	private HumorComicAdapter comicAdapter;
	MainActivity main =null;
	private ArrayList<HumorComicBean> comicList = STContext.getInst().comicList;//滑稽漫画：话题的list
	private int comicId =0;

	public void onEventMainThread(HumorComicChangeEvent event) {
	}

	/**
	 * The sub screen reads the extras "comicId" and "comicName" from this intent.
	 */
	public void showComicSubActivity(int comicId,String comicName ){
		
		Intent intent = new Intent();
		intent.putExtra("comicId", comicId);
		intent.putExtra("comicName", comicName);
		
			intent.setClass(getActivity(), HumorComicSubActivity.class);
		startActivity(intent);   
	}
	
	private void buildAll(){
		// Clearing first keeps a rebuild from adding the three entries twice; they get layout
		// flags "1", "2", "3" and ids 1, 2, 3 in that order.
		comicList.clear();
			HumorComicBean comic=new HumorComicBean();
			comic.setComicLayoutFlag("1");
			comic.setComicId(1);
			comic.setComicName("憨袋囧事");
			comicList.add(comic);
			
			HumorComicBean comic1=new HumorComicBean();
			comic1.setComicLayoutFlag("2");
			comic1.setComicName("歪歪之家");
			comic1.setComicId(2);
			comicList.add(comic1);
			
			HumorComicBean comic2=new HumorComicBean();
			comic2.setComicLayoutFlag("3");
			comic2.setComicName("酸菜妹");
			comic2.setComicId(3);
			comicList.add(comic2);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ----------------广播注册----------------
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		main = (MainActivity) activity;
		main.setHumorComicFragment(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// ----------------广播反注册----------------
		EventBus.getDefault().unregister(this);
		// Clears MainActivity's reference to this fragment once it is destroyed.
		if (main != null)
			main.setHumorComicFragment(null);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A reused view is detached from its old parent, since adding a view that already has a
		// parent throws IllegalStateException.
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewManager) {
				ViewManager viewManager = (ViewManager) parent;
				viewManager.removeView(view);
			}
		}
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_humor_two, container, false);
			// The fixed list is built only on the first inflate; later calls reuse both the list
			// and the view.
			buildAll();
			lv_humorcomic = (ListView) view.findViewById(R.id.lv_humorcomic);
			comicAdapter = new HumorComicAdapter(getActivity(),comicList);
			lv_humorcomic.setAdapter(comicAdapter);
			lv_humorcomic.setOnItemClickListener(this);
			// Hands the same shared list to the adapter that was just built on it.
			comicAdapter.refreshAdapter(comicList);
		}


		return view;
	}
	/**
	 * 选项菜单：点击弹出菜单的监听
	 */
	public void onOrder(PopupWindowItem popupWindowItem) {
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 点击跳转到二级目录（滑稽漫画：点击话题）
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Only clicks from lv_humorcomic are handled; any other source does nothing.
		switch (parent.getId()) {		
		case R.id.lv_humorcomic:
			if(comicList !=null){
				// get(position) throws IndexOutOfBoundsException for a position past the list; a
				// null entry is skipped.
				if(comicList.get(position) == null)
					return;
				showComicSubActivity(comicList.get(position).getComicId(),comicList.get(position).getComicName());
			}
			break;
		}

	}
	/**
	 * 可以处理各界面的点击事件
	 */
	@Override
	public void onClick(View v) {
		// The switch has no cases, so every click is ignored.
		switch (v.getId()) {	
		}
	}
}
