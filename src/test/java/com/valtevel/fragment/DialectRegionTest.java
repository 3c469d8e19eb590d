/*
 * Robolectric tests of the dialect tab's region page and its city picker, reached from the main
 * screen through startMain. Whether a last known network location is set on the shadow
 * LocationManager decides what the picker does: it either offers a located city or shows a toast.
 * Picking a city, either the located one or one found by typing into the search box, finishes the
 * picker and makes the region page load that city's dialects. Two further tests read the city
 * table bundled with the app through MyDatabase and call CommonIndexCityAdapter directly.
 */
package com.valtevel.fragment;

import static com.valtevel.fragment.DialectSubjectTest.rowText;
import static com.valtevel.fragment.DialectSubjectTest.rows;
import static com.valtevel.fragment.DialectSubjectTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.activity.CitySelectActivity;
import com.valtevel.activity.DialectDetailsActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.adapter.CommonIndexCityAdapter;
import com.valtevel.bean.IndexCity;
import com.valtevel.bean.RegionBean;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.MyDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Job 6: dialects by region, the city picked by location or from the list. */
public class DialectRegionTest extends AppTestCase {

	@Test
	public void aLocationNearACityPicksItAndTheRegionPageListsItsDialects() {
		// Set before the main screen starts, so the picker opened later can read it as the network
		// provider's last known location.
		locate(30.6, 104.0); // a little south-west of Chengdu's centre
		View page = regionPage(startMain()).getView();
		page.findViewById(R.id.itv).performClick();
		CitySelectActivity picker = nextActivity(CitySelectActivity.class);
		ListView cities = (ListView) picker.findViewById(R.id.city_query_listViewEx);
		// the head row, then the stand-in's six cities under their letters B C G H S
		waitFor("the cities", () -> cities.getAdapter().getCount() == 12);
		assertEquals(View.GONE, picker.findViewById(R.id.rl_jiazai).getVisibility());
		assertEquals(4, ((GridView) picker.findViewById(R.id.gv_hot_city)).getAdapter().getCount());
		// The located city appears only after the location has been turned into a city name, so it
		// is waited on rather than asserted at once.
		waitFor("the located city", () -> picker.findViewById(R.id.location_city_layout).getVisibility() == View.VISIBLE);
		assertEquals("成都市", ((TextView) picker.findViewById(R.id.location_city_text)).getText().toString());

		// Tapping the located city must close the picker and hand that city back to the region
		// page.
		picker.findViewById(R.id.location_city_layout).performClick();
		assertTrue(picker.isFinishing());
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.lv_dialect);
		waitFor("成都市's dialects", () -> rows(list).getCount() == 3);
		assertEquals("巴适得板", rowText(list, 0, R.id.user_message));
		assertEquals("早上一碗担担面", rowText(list, 2, R.id.user_message));
		assertEquals(View.GONE, page.findViewById(R.id.tv_no_data).getVisibility());
		ListView rowsShown = list.getRefreshableView(); // a tap on row 0's edge opens its details
		// Position 1 is the app's row 0, because the pull-to-refresh list puts its own head at
		// position 0. getChildAt takes an index relative to the first visible row, hence the
		// subtraction.
		rowsShown.performItemClick(rowsShown.getChildAt(1 - rowsShown.getFirstVisiblePosition()), 1, 0);
		DialectDetailsActivity details = nextActivity(DialectDetailsActivity.class);
		assertEquals("巴适得板", ((TextView) details.findViewById(R.id.user_message)).getText().toString());
		GridView grid = (GridView) page.findViewById(R.id.gd_region);
		// The grid is filled and made visible asynchronously, so both conditions are waited on
		// together.
		waitFor("the region grid", () -> grid.getAdapter().getCount() == 1 && grid.getVisibility() == View.VISIBLE);
		assertEquals("成都市", ((RegionBean) grid.getAdapter().getItem(0)).getRegionName());

		// closed, a located picker asks for no more updates
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Baseline count of location listeners: setup of a fresh picker must add one, and destroy
		// must remove it again.
		int asked = shadowOf(manager).getLocationUpdateListeners().size();
		ActivityController<CitySelectActivity> again = Robolectric.buildActivity(CitySelectActivity.class).setup();
		assertEquals(asked + 1, shadowOf(manager).getLocationUpdateListeners().size());
		again.pause().stop().destroy();
		assertEquals(asked, shadowOf(manager).getLocationUpdateListeners().size());
	}

	@Test
	public void withoutALocationThePickerSaysSoAndACityFoundByPinyinIsListed() {
		View page = regionPage(startMain()).getView();
		// no city yet: the empty list scrolled to its end stops there
		PullToRefreshListView empty = (PullToRefreshListView) page.findViewById(R.id.lv_dialect);
		ListView inner = empty.getRefreshableView();
		// Reports the last item as visible (first visible 0, visible count equal to the total) and
		// then an idle scroll state, the pair a scroll-to-end check reacts to; on an empty list
		// this must pass without error.
		empty.onScroll(inner, 0, inner.getCount(), inner.getCount());
		empty.onScrollStateChanged(inner, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		page.findViewById(R.id.itv).performClick();
		CitySelectActivity picker = nextActivity(CitySelectActivity.class);
		// With no last known location set, the picker reports by toast that it cannot find the
		// current city.
		assertEquals("无法获取当前城市", lastToast());
		ListView cities = (ListView) picker.findViewById(R.id.city_query_listViewEx);
		waitFor("the cities", () -> cities.getAdapter().getCount() == 12);
		// the list asked for once more, as the picker does on an empty table: the stored cities are updated in place
		Object before = cities.getAdapter().getItem(2);
		BusinessManager.getInst().sendCityList();
		waitFor("the cities again", () -> cities.getAdapter().getItem(2) != before);
		assertEquals(12, cities.getAdapter().getCount());
		assertEquals("110000", ((RegionBean) cities.getAdapter().getItem(2)).getPRegionCode()); // 北京市's province

		((TextView) picker.findViewById(R.id.city_query_editText)).setText("sh");
		assertEquals(3, cities.getAdapter().getCount()); // S, 上海市, 深圳市
		assertEquals("深圳市", ((RegionBean) cities.getAdapter().getItem(2)).getRegionName());
		// No row view is needed, since the click goes by position and item 2 is the city asserted
		// just above.
		cities.performItemClick(null, 2, 0);
		assertTrue(picker.isFinishing());
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.lv_dialect);
		waitFor("深圳市's dialect", () -> rows(list).getCount() == 1);
		assertEquals("食咗饭未啊", rowText(list, 0, R.id.user_message));
	}

	@Test
	public void theCityTableShipsWithTheApp() {
		// Reads from a database opened on the test application's context.
		MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());
		List<IndexCity> all = db.getCities();
		// Row 0 is a "#" entry, row 1 the letter header B, and row 2 the first city under it.
		assertEquals("#", all.get(0).getCity_pyjc());
		assertEquals("B", all.get(1).getCity_name());
		assertEquals("北京", all.get(2).getCity_name());
		assertEquals("5101", db.getCityByCityName("成都市").getCode_four());
	}

	/** The device's network location, as the location service would report it. */
	private static void locate(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Only the network provider gets a location, so any other provider still has none.
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
	}

	/** The region page: the dialect tab's second page. */
	private static DialectRegionFragment regionPage(MainActivity main) {
		// false switches page without a smooth scroll; the region fragment and its view are
		// created asynchronously, hence the wait below.
		main.getDialectFragment().pager.setCurrentItem(1, false);
		waitFor("the region page", () -> main.getDialectRegionFragment() != null && main.getDialectRegionFragment().getView() != null);
		return main.getDialectRegionFragment();
	}

	/** The picker's rows with two hot cities: a letter header, then the head row on the header's recycled view. */
	@Test
	public void thePickerTakesAShortHotListAndItsHeadRowHidesTheCityParts() {
		ArrayList<RegionBean> rows = new ArrayList<RegionBean>(), hot = new ArrayList<RegionBean>();
		// The first two beans, types 1 and 9, become the list rows; the last two, both type 0,
		// become the hot list.
		for (int type : new int[] {1, 9, 0, 0}) {
			RegionBean r = new RegionBean();
			r.setType(type);
			r.setRegionName("北京市");
			r.setRegionPinyinFirst("B");
			(rows.size() < 2 ? rows : hot).add(r);
		}
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		CommonIndexCityAdapter adapter = new CommonIndexCityAdapter(parent.getContext());
		adapter.setList(rows);
		adapter.setHotList(hot);
		// The view built for row 0 is passed back as convertView for row 1, so the adapter has to
		// reshape a recycled header view into the head row.
		View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.head_layout_item).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.common_layout_index).getVisibility());
		// The hot-city grid inside the head row shows exactly the two hot entries.
		assertEquals(2, ((GridView) row.findViewById(R.id.gv_hot_city)).getAdapter().getCount());
	}
}
