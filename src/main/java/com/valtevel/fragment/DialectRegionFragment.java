/*
 * Shows dialects by region, with a grid of regions from STContext.regionTwoList above a
 * pull-to-refresh list of dialects from STContext.dialectRegionList. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy. Region events switch between the grid and a
 * text label naming the chosen region, and the dialect update event rebinds the list and the
 * empty-data hint. A tap on a region records its id and shows its name, and a tap on a dialect
 * opens its detail screen. The view is inflated once and reused on later onCreateView calls.
 */
package com.valtevel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.CitySelectActivity;
import com.valtevel.activity.DialectDetailsActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.adapter.DialectInLabelAdapter;
import com.valtevel.adapter.RegionGridAdapter;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.RegionBean;
import com.valtevel.bean.event.DialectRegionUpdateEvent;
import com.valtevel.bean.event.RegionUpdateEvent;
import com.valtevel.bean.event.SubRegionUpdateEvent;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.popwindow.PopupWindowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现模块方言，按地区
 */
public class DialectRegionFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private DialectInLabelAdapter mAdapter;
	private View view;
	/**
	 * The shared STContext list that the data service fills; the adapter keeps its own copy, so
	 * updateDialectRe hands the list to it again.
	 */
	private ArrayList<DialectBean> dialectItemList = STContext.getInst().dialectRegionList;
	private List<RegionBean> regionList = STContext.getInst().regionTwoList;

	// 用于刷新方言列表
	private PullToRefreshListView frag_ptr_list;
	private GridView gd_region;
	private TextView tv_when_region;
	private TextView tv_no_data;
	private RegionGridAdapter gridAdapter;
	/**
	 * Replaced by the tapped region's id, parsed from the string that RegionBean returns; a
	 * non-numeric id there throws NumberFormatException.
	 */
	private int regionId = 473;
	/**
	 * Set in onAttach so that onDestroy can remove this fragment from MainActivity again.
	 */
	MainActivity main = null;

	// 广播注册，0区域more活动更新
	public void onEventMainThread(RegionUpdateEvent event) {
		// The reverse of the SubRegionUpdateEvent handler: the grid is hidden and the label shows
		// the region name carried by the event.
		gd_region.setVisibility(View.GONE);
		tv_when_region.setVisibility(View.VISIBLE);
		tv_when_region.setText(event.regionName);
	}

	// 广播注册，2更新方言列表
	public void onEventMainThread(DialectRegionUpdateEvent event) {
		updateDialectRe();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if any other activity hosts this fragment;
		// registering lets MainActivity reach the fragment directly.
		main = (MainActivity) activity;
		main.setDialectRegionFragment(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// ----------------广播反注册----------------
		EventBus.getDefault().unregister(this);
		if (main != null) {
			// Clears MainActivity's reference so it no longer points at a destroyed fragment.
			main.setDialectRegionFragment(null);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ----------------广播注册----------------
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 视图只创建一次，之后复用
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_dialect_two, container, false);

			gd_region = (GridView) view.findViewById(R.id.gd_region);
			// The grid adapter is built on the shared regionList, so a SubRegionUpdateEvent only
			// has to call notifyDataSetChanged to show new regions.
			gridAdapter = new RegionGridAdapter(getActivity(), regionList);
			tv_when_region = (TextView) view.findViewById(R.id.tv_when_region);
			tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
			gd_region.setAdapter(gridAdapter);
			gd_region.setOnItemClickListener(this);

			ListView lvPrevious0 = (ListView) view.findViewById(R.id.lv_previous0);// 时间
			
			TextView itv = (TextView) view.findViewById(R.id.itv);//更多
			itv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks the shared STContext regionType as 0 before the city picker starts.
					STContext.getInst().regionType = 0;
					showCitySelectActivity();
				}
			});
			frag_ptr_list = (PullToRefreshListView) view.findViewById(R.id.lv_dialect);
			frag_ptr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// The pull header's "last updated" text is the current date and time in
					// abbreviated form.
					String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
							System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// Do work to refresh the list here.
					new GetDataTask().execute();
				}
			});
			frag_ptr_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					// An empty list has no last item.
					if (dialectItemList.size() > 0) {
						int lastId = dialectItemList.get(dialectItemList.size() - 1).getDialectId();
					}

				}
			});
			// The adapter is built on the shared dialect list; the host activity's title and the
			// constant 2 are passed through to it.
			mAdapter = new DialectInLabelAdapter(getActivity(), dialectItemList, getActivity().getTitle(), 2);
			frag_ptr_list.setAdapter(mAdapter);

			frag_ptr_list.setOnItemClickListener(this);

			mAdapter.notifyDataSetChanged();
		}

		// The cached view may still be attached to the container from an earlier creation, and
		// adding a view that has a parent throws IllegalStateException, so it is detached before
		// being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public void onEventMainThread(SubRegionUpdateEvent event) {
		// Redraws the grid from the shared region list and brings it back in place of the region
		// label.
		gridAdapter.notifyDataSetChanged();
		gd_region.setVisibility(View.VISIBLE);
		tv_when_region.setVisibility(View.GONE);
	}

	private void showCitySelectActivity() {
		Intent it = new Intent();
		it.setClass(getActivity().getApplicationContext(), CitySelectActivity.class);
		getActivity().startActivity(it);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

		// Both the region grid and the dialect list use this fragment as their click listener, so
		// the source view's id picks the branch. The dialect list's clicks come from the
		// pull-to-refresh view's inner list, whose id is android.R.id.list.
		switch (parent.getId()) {
			case R.id.gd_region:
				RegionBean bean = (RegionBean) parent.getAdapter().getItem(position);
				// Only the grid branch changes regionId; the dialect list branch leaves it alone.
				regionId = Integer.parseInt(bean.getRegionId());
				gd_region.setVisibility(View.GONE);
				tv_when_region.setVisibility(View.VISIBLE);
				tv_when_region.setText(bean.getRegionName());
				break;

			case android.R.id.list:
				DialectBean dialect = (DialectBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), DialectDetailsActivity.class);
				// This putExtra overload compiles only because DialectBean is Serializable or
				// Parcelable, so the detail screen gets the whole bean plus its supportId.
				intent.putExtra("dialect", dialect);
				intent.putExtra("supportId", dialect.getSupportId());
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<DialectBean>> {
		@Override
		protected List<DialectBean> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			// Hands back the same shared list and does not reload it; onPostExecute then redraws
			// it and ends the pull.
			return dialectItemList;
		}

		@Override
		protected void onPostExecute(List<DialectBean> result) {
			mAdapter.notifyDataSetChanged();
			// Ends the pull-to-refresh animation that onRefresh started.
			frag_ptr_list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 通过服务，从后台获得数据后更新adapter
	 */
	public void updateDialectRe() {
		if (mAdapter != null) {
			// Passes the shared list back to the adapter, so it picks up whatever the data service
			// wrote into STContext.
			mAdapter.refreshAdapter(dialectItemList);
		}
		// Ends any running pull, whether this update came from a pull or directly from the
		// service.
		frag_ptr_list.onRefreshComplete();
		// The empty-data hint shows only when the list has no rows; one row or more hides it.
		if (dialectItemList.size() > 0) {

			tv_no_data.setVisibility(View.GONE);
		} else {
			tv_no_data.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing when called, whichever popup item is passed.
	 */
	public void onOrder(PopupWindowItem popupWindowItem) {
	}
}
