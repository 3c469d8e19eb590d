/*
 * Backs an alphabetical city picker list in which each RegionBean's type decides how its row
 * renders: a letter header, a head block with the located, recent and hot cities, or a plain city
 * row. The caller sets the city list, the located city and the hot list, and recent cities are
 * read from MyDatabase2 when a row view is inflated. Each city tap writes the chosen city into
 * STContext. For regionType 0 to 4 it then notifies the matching activity or sends requests
 * through BusinessManager, and finishes the CitySelectActivity. The section methods map the 27
 * entries '#' and A to Z to list positions for an index bar.
 */
package com.valtevel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.CitySelectActivity;
import com.valtevel.activity.CreateGroupActivity;
import com.valtevel.activity.GroupSettingActivity;
import com.valtevel.activity.PublishActivity;
import com.valtevel.activity.SettingActivity;
import com.valtevel.bean.RegionBean;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonIndexCityAdapter extends BaseAdapter implements
		SectionIndexer, OnItemClickListener {

	// 分类
	private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Used to inflate views and build the grid adapters; the click handlers cast it to
	 * CitySelectActivity, so it must be one or a tap throws ClassCastException.
	 */
	Context cxt = null;
	LayoutInflater mInflater = null;
	// 存储城市列表的集合
	private List<RegionBean> list = new ArrayList<RegionBean>();
	/**
	 * Set by setHotList and may stay null; at most its first four entries reach the hot grid.
	 */
	private List<RegionBean> hcityList;

	
	/**
	 * Copy of MyDatabase2's recent list reference, taken when a row view is inflated; the recent
	 * grid's click handler indexes it by grid position.
	 */
	private List<RegionBean> recentList;
	/**
	 * Located city for the head row; it is read at click time, so a later setLocation affects
	 * existing listeners.
	 */
	private RegionBean location;

	/**
	 * The inflater is taken once here and reused for every row and table cell.
	 */
	public CommonIndexCityAdapter(Context cxt) {
		this.cxt = cxt;
		this.mInflater = LayoutInflater.from(this.cxt);
	}

	/**
	 * Only swaps the reference; getCount, getItem and the section lookup all read it, and the
	 * caller must call notifyDataSetChanged itself for the list to redraw.
	 */
	public void setList(List<RegionBean> list) {
		this.list = list;
	}

	public void setLocation(RegionBean location) {
		this.location = location;
	}

	public void setHotList(List<RegionBean> hcityList) {
		this.hcityList = hcityList;
	}

	/**
	 * Rows at or beyond list.size() skip all binding. Views are looked up and both grids built
	 * only when convertView is null, so a recycled view keeps the grid contents from its first
	 * inflation and later changes to the hot or recent lists appear only in newly inflated rows.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		CityHolder holder = null;
		if (list.size() > position) {
			final RegionBean region = list.get(position);
			if (convertView == null) {
				holder = new CityHolder();
				convertView = mInflater.inflate(R.layout.city_index_item, null);
				holder.line = convertView.findViewById(R.id.city_select_line);
				holder.index = (TextView) convertView
						.findViewById(R.id.main_city_index_name);
				holder.title = (TextView) convertView
						.findViewById(R.id.common_listitem_maintitle);
				holder.common_layout_index = (LinearLayout) convertView
						.findViewById(R.id.common_layout_index);
				holder.common_layout_item = (LinearLayout) convertView
						.findViewById(R.id.common_layout_item);
				holder.head_layout_item = (LinearLayout) convertView
						.findViewById(R.id.head_layout_item);

				holder.location_city_layout = (LinearLayout) convertView
						.findViewById(R.id.location_city_layout);

				holder.r_city_table = (TableLayout) convertView
						.findViewById(R.id.hot_city_table);

				// The recent grid is built only when MyDatabase2 returns a recent list; otherwise
				// gv_recently_city stays unset in the holder.
				if(MyDatabase2.getInst().getRecentlyList()!=null){
					recentList=MyDatabase2.getInst().getRecentlyList();
				List<Map<String, Object>> recentItems = new ArrayList<Map<String, Object>>();
				// The grid gets getRecentlyCount items; when the recent list is empty each item is
				// an empty map and its cell carries no city name.
				for (int i = 0; i < MyDatabase2.getInst().getRecentlyCount(); i++) {
					Map<String, Object> item = new HashMap<String, Object>();
					if (MyDatabase2.getInst().getRecentlyList().size() != 0) {
						item.put(
								"textItem",
								recentList.get(i).getRegionName());
					}
					recentItems.add(item);
				}

				// Each map's textItem value is bound to city_item_text inside a city_item layout.
				final SimpleAdapter recentAdapter = new SimpleAdapter(cxt, recentItems,
						R.layout.city_item, new String[] { "textItem" },
						new int[] { R.id.city_item_text });

				holder.gv_recently_city = (MyGridView) convertView
						.findViewById(R.id.gv_recently_city);
				holder.gv_recently_city.setAdapter(recentAdapter);

				holder.gv_recently_city
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long itemId) {
								
								// Grid position equals the index in recentList because the items
								// were built in the same order.
								STContext.getInst().cityName=recentList
										.get(position).getRegionName();
								STContext.getInst().regionOne=recentList
										.get(position);

								// Type 0 requests second-level regions and the dialect list for
								// the numeric region id, and Integer.parseInt throws
								// NumberFormatException if the id is not a decimal integer. Types
								// 1 to 3 pass the name to PublishActivity, CreateGroupActivity or
								// GroupSettingActivity. Type 4 also sends the user region update.
								// Any other value matches no branch, so the picker stays open with
								// STContext already changed.
								if (STContext.getInst().regionType == 0) {
									int id = Integer.parseInt(recentList.get(
											position).getRegionId());

									BusinessManager.getInst()
											.sendRegionTwoList(id);
									BusinessManager.getInst()
											.sendDialectList(id, 2, -1, 0, 0,
													10, 0);

									((CitySelectActivity) cxt).finish();

								} else if (STContext.getInst().regionType == 1) {

									PublishActivity.addCityName(recentList.get(
											position).getRegionName());
									((CitySelectActivity) cxt).finish();

								} else if (STContext.getInst().regionType == 2) {

									CreateGroupActivity.addCityName(recentList.get(
											position).getRegionName());
									((CitySelectActivity) cxt).finish();

								} else if (STContext.getInst().regionType == 3) {

									GroupSettingActivity.addCityName(recentList
											.get(position).getRegionName());
									((CitySelectActivity) cxt).finish();

								} else if (STContext.getInst().regionType == 4) {

									SettingActivity.addCityName(recentList.get(
											position).getRegionName());
									BusinessManager.getInst()
											.sendUpdateUserRegionId(7,
													recentList.get(position).getRegionId());
									((CitySelectActivity) cxt).finish();

								}

							}
						});
				}
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				// The hot grid shows at most the first four entries of the hot list. When that
				// list is empty or not set, no items are added and the grid stays empty.
				for (int i = 0; hcityList != null && i < hcityList.size() && i < 4; i++) {
					Map<String, Object> item = new HashMap<String, Object>();

					if (hcityList.size() != 0) {
						item.put("textItem", hcityList.get(i).getRegionName());
						items.add(item);
					}

				}

				final SimpleAdapter adapter = new SimpleAdapter(cxt, items,
						R.layout.city_item, new String[] { "textItem" },
						new int[] { R.id.city_item_text });

				holder.gv_hot_city = (MyGridView) convertView
						.findViewById(R.id.gv_hot_city);
				holder.gv_hot_city.setAdapter(adapter);

				holder.gv_hot_city
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long itemId) {
								// Same dispatch as the recent grid, but read from hcityList;
								// position stays within its first four entries, since only those
								// became grid items.
								STContext.getInst().cityName=hcityList.get(position).getRegionName();
								STContext.getInst().regionOne=hcityList.get(position);

								if (STContext.getInst().regionType == 0) {
									int id = Integer.parseInt(hcityList.get(
											position).getRegionId());

									BusinessManager.getInst()
											.sendRegionTwoList(id);
									BusinessManager.getInst()
											.sendDialectList(id, 2, -1, 0, 0,
													10, 0);

									((CitySelectActivity) cxt).finish();

								} else if (STContext.getInst().regionType == 1) {

									PublishActivity.addCityName(hcityList.get(
											position).getRegionName());
									((CitySelectActivity) cxt).finish();

								} else if (STContext.getInst().regionType == 2) {

									CreateGroupActivity.addCityName(hcityList
											.get(position).getRegionName());
									((CitySelectActivity) cxt).finish();

								} else if (STContext.getInst().regionType == 3) {

									GroupSettingActivity.addCityName(hcityList
											.get(position).getRegionName());
									((CitySelectActivity) cxt).finish();

								} else if (STContext.getInst().regionType == 4) {

									SettingActivity.addCityName(hcityList.get(
											position).getRegionName());
									BusinessManager.getInst()
											.sendUpdateUserRegionId(7,
													hcityList.get(position).getRegionId());
									((CitySelectActivity) cxt).finish();

								}

								
							}
						});

				// Storing the holder lets a recycled convertView skip the view lookups and the
				// grid building.
				convertView.setTag(holder);
			} else {
				holder = (CityHolder) convertView.getTag();
			}

			// Type 1 is a letter header that shows the first pinyin letter and hides the item and
			// head layouts. Type 9 is the head row with the located city, which hides the other
			// two. Any other type is a plain city row, and type 2 also hides its divider line.
			if (region.getType() == 1) {
				holder.common_layout_index.setVisibility(View.VISIBLE);
				holder.common_layout_item.setVisibility(View.GONE);
				holder.index.setTextColor(Color.BLACK);
				holder.index.setText(region.getRegionPinyinFirst());
				holder.head_layout_item.setVisibility(View.GONE);
			} else {
				if (region.getType() == 9) {
					holder.head_layout_item.setVisibility(View.VISIBLE);
					holder.common_layout_index.setVisibility(View.GONE);
					holder.common_layout_item.setVisibility(View.GONE);
					// Looked up on every bind instead of being cached in the holder.
					TextView location_city_text = (TextView) convertView
							.findViewById(R.id.location_city_text);
				
					// The layout is only ever made visible here, never hidden, so its state
					// depends on earlier binds of the same view.
					if (location != null) {
						location_city_text.setText(location.getRegionName());
						holder.location_city_layout.setVisibility(View.VISIBLE);
					}
				
				} else {
					holder.common_layout_index.setVisibility(View.GONE);
					holder.common_layout_item.setVisibility(View.VISIBLE);
					holder.title.setText(region.getRegionName());
					if (region.getType() == 2) {
						holder.line.setVisibility(View.GONE);
					} else {
						holder.line.setVisibility(View.VISIBLE);
					}
					
					holder.head_layout_item.setVisibility(View.GONE);

				}

			}
		}
		// 点击定位到的城市
		holder.location_city_layout.setOnClickListener(new OnClickListener() {
			// Reattached on every bind. It copies only the name and id into a new RegionBean, so
			// regionOne never shares the location object itself.
			@Override
			public void onClick(View v) {
				RegionBean city = new RegionBean();
				city.setRegionName(location.getRegionName());
				city.setRegionId(location.getRegionId());
				
				STContext.getInst().cityName=city.getRegionName();
				STContext.getInst().regionOne=city;

				if (STContext.getInst().regionType == 0) {
					int id = Integer.parseInt(city.getRegionId());

					BusinessManager.getInst().sendRegionTwoList(id);
					BusinessManager.getInst().sendDialectList(id, 2, -1, 0, 0,
							10, 0);

					((CitySelectActivity) cxt).finish();

				} else if (STContext.getInst().regionType == 1) {

					PublishActivity.addCityName(city.getRegionName());
					STContext.getInst().regionOne.setRegionId(city.getRegionId());
					((CitySelectActivity) cxt).finish();
					
				} else if (STContext.getInst().regionType == 2) {

					CreateGroupActivity.addCityName(city.getRegionName());
					((CitySelectActivity) cxt).finish();

				} else if (STContext.getInst().regionType == 3) {

					GroupSettingActivity.addCityName(city.getRegionName());
					((CitySelectActivity) cxt).finish();

				} else if (STContext.getInst().regionType == 4) {

					SettingActivity.addCityName(city.getRegionName());
					BusinessManager.getInst().sendUpdateUserRegionId(7,
							city.getRegionId());
					((CitySelectActivity) cxt).finish();

				}

				
			}
		});

		return convertView;
	}

	/**
	 * Scans rows in order and returns the first whose pinyin first value starts with the section's
	 * letter, or -1 when none does. For example, section 2 is 'B', so the first row whose value
	 * begins with B wins. Every row scanned before a match, headers and the head row included,
	 * needs a non-empty value or substring throws, and section must be 0 to 26 for charAt.
	 */
	public int getPositionForSection(int section) {
		int position = -1;
		// 这里遍历所有数据，对其首字母进行匹配检索
		for (int i = 0; i < getCount(); i++) {
			RegionBean region = list.get(i);
			// 将首字母转成String类型
			String first = region.getRegionPinyinFirst();
			// 截取他的首字母
			first = first.substring(0, 1);
			// 将selctor转成String类型方便匹配
			String sectionLetter = Character.toString(mSections.charAt(section));

			// 用现有的字符匹配
			if (first.equals(sectionLetter)) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Counts every row, letter headers and the head row included.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds a row's child views, found once on inflation; the two grid fields are set only when
	 * their grids are built.
	 */
	class CityHolder {

		public View line = null;
		public TextView title = null;
		public TextView index = null;

		public LinearLayout common_layout_index;
		public LinearLayout common_layout_item;
		public LinearLayout head_layout_item;
		public TableLayout r_city_table;
		public MyGridView gv_recently_city;
		public MyGridView gv_hot_city;

		public LinearLayout location_city_layout;

	}

	/**
	 * Any position maps to section 0, the '#' entry.
	 */
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * Builds 27 one-character strings, '#' then A to Z, in the same order that
	 * getPositionForSection indexes.
	 */
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	/**
	 * Lays the given cities into rows of four cells in tb, each tap running the same dispatch as
	 * the grids. rowcount is the ceiling of size over four, and count is clipped to the list size:
	 * 10 cities give 3 rows holding indices 0 to 3, 4 to 7 and 8 to 9. An empty list adds no rows.
	 * The cxt parameter shadows the field.
	 */
	@SuppressLint("ResourceAsColor")
	private void makeTableItem(List<RegionBean> list, TableLayout tb, final Context cxt) {

		// Dividing by 4.0 keeps the fraction so ceil can round up; integer division would drop a
		// partial last row.
		int rowcount = (int) Math.ceil(list.size() / 4.0);
		
		for (int j = 0; j < rowcount; j++) {
			TableRow tableRowTemp = new TableRow(cxt);
			
			int count = 4 * j + 4;
			if (count > list.size()) {
				count = list.size();
			}
			
			for (int i = 4 * j; i < count; i++) {
				final RegionBean city = list.get(i);
				LinearLayout textLay = (LinearLayout) mInflater.inflate(
						R.layout.city_item, null);

				TextView textView = (TextView) textLay
						.findViewById(R.id.city_item_text);
				textView.setText(city.getRegionName());
				
				// Each cell captures its own city, and regionOne is set to that bean itself rather
				// than to a copy.
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The name and region are stored before the type branch, so STContext
						// changes even when no branch matches.
						STContext.getInst().cityName=city.getRegionName();
						STContext.getInst().regionOne=city;

						if (STContext.getInst().regionType == 0) {
							int id = Integer.parseInt(city.getRegionId());
							
							BusinessManager.getInst().sendRegionTwoList(id);
							BusinessManager.getInst().sendDialectList(id, 2, -1, 0, 0,
									10, 0);
							
							((CitySelectActivity) cxt).finish();

						} else if (STContext.getInst().regionType == 1) {

							PublishActivity.addCityName(city.getRegionName());
							((CitySelectActivity) cxt).finish();
							
						} else if (STContext.getInst().regionType == 2) {

							CreateGroupActivity.addCityName(city.getRegionName());
							((CitySelectActivity) cxt).finish();

						} else if (STContext.getInst().regionType == 3) {

							GroupSettingActivity.addCityName(city.getRegionName());
							((CitySelectActivity) cxt).finish();

						} else if (STContext.getInst().regionType == 4) {

							SettingActivity.addCityName(city.getRegionName());
							BusinessManager.getInst().sendUpdateUserRegionId(7, city.getRegionId());
							((CitySelectActivity) cxt).finish();

						}
					
					}
				});

				// Cells are inflated without a parent, so city_item's layout parameters are not
				// applied inside the row.
				tableRowTemp.addView(textLay);
			}
			// Rows are appended after whatever tb already holds; nothing here clears earlier rows.
			tb.addView(tableRowTemp);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
