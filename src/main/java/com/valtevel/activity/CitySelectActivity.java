/*
 * Lets the user pick a city from a locally stored list and hands the choice to whichever screen
 * STContext.regionType names. onCreate fills CommonIndexCityAdapter from MyDatabase2 and asks
 * BusinessManager for the city list when the table is empty. EventBus events later reload the list
 * or add the hot list and the located region. A worker thread turns the last known network
 * location into a city name over HTTP and posts it through MyHandler to the main thread, which
 * stores the matching row in location_city. Typing in the search box queries the database again on
 * every change.
 */
package com.valtevel.activity;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valtevel.R;
import com.valtevel.adapter.CommonIndexCityAdapter;
import com.valtevel.bean.RegionBean;
import com.valtevel.bean.event.CityUpdateEvent;
import com.valtevel.bean.event.LocationRegionEvent;
import com.valtevel.bean.event.RegionUpdateListEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.IndexableListView;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectActivity extends TitleBaseFragmentActivity implements
		View.OnClickListener {

	private CommonIndexCityAdapter cityadapter = null;
	List<RegionBean> city_list;
	String searchText = "";
	private EditText city_query_editText;
	private Location location;
	MyHandler myHandler;
	/**
	 * Static, so the region found from the device location stays reachable after this activity is
	 * destroyed; it stays null until MyHandler looks up a city.
	 */
	public static RegionBean location_city;
	private String cityName;
	private RelativeLayout rl_jiazai;

	/**
	 * EventBus calls handlers named onEventMainThread on the main thread, so they may touch views;
	 * they run only between register in onCreate and unregister in onDestroy.
	 */
	public void onEventMainThread(final LocationRegionEvent event) {
		cityadapter.setLocation(event.regionBean);
		cityadapter.notifyDataSetChanged();
	}
	
	/**
	 * Fires after the city list requested in onCreate has been stored. It hides the loading
	 * overlay and reloads from the database, replacing city_list and the adapter's list together
	 * so click positions still index city_list.
	 */
	public void onEventMainThread(final CityUpdateEvent event) {
		rl_jiazai.setVisibility(View.GONE);
		MyDatabase2 db = new MyDatabase2(this);
		city_list = db.getCities();
		cityadapter.setList(city_list);
		cityadapter.notifyDataSetChanged();
	}
	
	/**
	 * Keeps the current, possibly filtered, city_list and only takes the newer hot list from
	 * STContext.
	 */
	public void onEventMainThread(final RegionUpdateListEvent event) {
		cityadapter.setList(city_list);
		cityadapter.setHotList(STContext.getInst().hotRegionList);
		cityadapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		EventBus.getDefault().register(this);
		initActionBar(getWindow().getDecorView(), "选择地区", R.drawable.default_btn_back_style, -1, -1);
		MyDatabase2 db = new MyDatabase2(this);
		rl_jiazai = (RelativeLayout) findViewById(R.id.rl_jiazai);
		// An empty table means the cities were never downloaded; the overlay stays up until
		// CityUpdateEvent, and city_list below is empty until then.
		if (db.getCityCount() == 0) {
			rl_jiazai.setVisibility(View.VISIBLE);
			BusinessManager.getInst().sendCityList();
		}
		city_list = db.getCities();
		IndexableListView lv = (IndexableListView) findViewById(R.id.city_query_listViewEx);
		cityadapter = new CommonIndexCityAdapter(this);
		cityadapter.setList(city_list);
		cityadapter.setHotList(STContext.getInst().hotRegionList);
		lv.setAdapter(cityadapter);
		lv.setFastScrollEnabled(true);
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);// 不要求海拔
		criteria.setBearingRequired(false);// 不要求方位
		criteria.setCostAllowed(true);// 允许有花费
		criteria.setPowerRequirement(Criteria.POWER_LOW);// 低功耗
		// Only a cached network fix is used; with none, no updates are registered and no lookup
		// thread starts.
		location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		if (location != null) {
			// 监视地理位置变化
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 2000, 10, locationListener);
			// The no-argument Handler binds to the looper of the thread that creates it, here the
			// main thread, so handleMessage runs there even though MyThread sends from a worker.
			myHandler = new MyHandler();
			new Thread(new MyThread()).start();

		} else {
			Toast.makeText(this, "无法获取当前城市", 300).show();
		}
		city_query_editText = (EditText) findViewById(R.id.city_query_editText);

		city_query_editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				searchText = s.toString().trim();
				refList(searchText);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes city_list, which must be the list the adapter last received;
				// refList and CityUpdateEvent always replace both at once.
				RegionBean bean = city_list.get(position);
				// Rows of any type other than 0 or 2 are ignored, and a regionType outside 0 to 4
				// selects nothing and leaves the screen open.
				if (bean.getType() == 0 || bean.getType() == 2) {
					cityName = bean.getRegionName();
					STContext.getInst().cityName = cityName;
					STContext.getInst().regionOne = city_list.get(position);
					if (STContext.getInst().regionType == 0) {
						// regionId is held as text and must parse as an int here, or parseInt
						// throws NumberFormatException.
						int regionId = Integer.parseInt(bean.getRegionId());
						BusinessManager.getInst().sendRegionTwoList(regionId);
						BusinessManager.getInst().sendDialectList(regionId, 2, -1,
								0, 0, 10, 0);
						finish();
					} else if (STContext.getInst().regionType == 1) {
						PublishActivity.addCityName(bean.getRegionName());
						finish();
					} else if (STContext.getInst().regionType == 2) {
						CreateGroupActivity.addCityName(bean.getRegionName());
						finish();
					} else if (STContext.getInst().regionType == 3) {
						GroupSettingActivity.addCityName(bean.getRegionName());
						finish();
					} else if (STContext.getInst().regionType == 4) {
						SettingActivity.addCityName(bean.getRegionName());
						BusinessManager.getInst().sendUpdateUserRegionId(SettingActivity.CODE_USER_REGION_ID, bean.getRegionId());
						finish();
					}
				}
			}
		});
	}

	/**
	 * Runs off the main thread because getAddress blocks on a network request; the city, possibly
	 * null, goes both to BusinessManager and to the handler.
	 */
	private class MyThread implements Runnable {
		public void run() {
			String city = getAddress(location.getLongitude(),
					location.getLatitude());
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("city", city);
			BusinessManager.getInst().sendGetRegionId(city);
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}

	private class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		// 接受数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String city = b.getString("city");
			MyDatabase2 db = new MyDatabase2(CitySelectActivity.this);
			// Runs on the main thread and overwrites location_city with whatever getCityByCityName
			// returns for the looked-up name.
			location_city = db.getCityByCityName(city);
		}
	}

	@Override
	protected void onDestroy() {
		// removeUpdates also runs when requestLocationUpdates never did because no cached location
		// existed.
		EventBus.getDefault().unregister(this);
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		super.onDestroy();
	}

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
		}
	};

	/**
	 * Fills the placeholders of STContext.baiduMapUrl and reads result.addressComponent.city from
	 * the JSON reply. For latitude 31.2 and longitude 121.5, #location# becomes "31.2,121.5",
	 * latitude first. It returns null without a request when the URL is null or empty, and it
	 * blocks on the network, so it must not run on the main thread.
	 */
	public String getAddress(Double longitude, Double latitude) {
		String returnAddress = null;
		String key = "YOUR_BAIDU_MAP_KEY";
		if (STContext.getInst().baiduMapUrl != null
				&& !"".equals(STContext.getInst().baiduMapUrl)) {
			String url = STContext.getInst().baiduMapUrl
					.replaceAll("#location#", latitude + "," + longitude);
			url = url.replaceAll("#output#", "json");
			url = url.replaceAll("#key#", key);
			// 创建httpget.
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			// 执行get方法，获取返回结果
			// 发送请求，返回响应,只有执行了execute方法才发送了请求
			HttpResponse response;
			StringBuilder sb = new StringBuilder();
			// A failed request is only logged and leaves sb empty; the JSON parse below then
			// throws, the exception is caught, and null is returned.
			try {
				response = client.execute(get);
				HttpEntity he = response.getEntity();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						he.getContent()));
				String str;
				while ((str = br.readLine()) != null) {
					sb.append(str);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				JSONObject jo = new JSONObject(sb.toString());
				String result = jo.getString("result");
				JSONObject resultJson = new JSONObject(result);
				String addressComponent = resultJson.getString("addressComponent");
				JSONObject addressJson = new JSONObject(addressComponent);
				returnAddress = addressJson.getString("city");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnAddress;

	}

	/**
	 * Called on every text change. An empty key, which trim also yields for input of only spaces,
	 * restores the full list instead of querying.
	 */
	private void refList(String key) {
		MyDatabase2 db = new MyDatabase2(this);
		if ("".equals(key)) {
			city_list = db.getCities();
		} else {
			city_list = db.getCitiesByQuery(key);
		}
		cityadapter.setList(city_list);
		cityadapter.notifyDataSetChanged();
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
