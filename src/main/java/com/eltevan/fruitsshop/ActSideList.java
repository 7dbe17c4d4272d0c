/*
 * Lets the user pick an address, either from places near a map point or from a keyword search in a
 * chosen city, and returns the choice to the caller. onCreate sets up a one-shot high-accuracy
 * locator, a geocoder and the map, then centers the map by one of several routes. Location fixes,
 * forward and reverse geocode results and finished map moves all rewrite the shared keyWord, city,
 * latitude and longitude fields and then call doSearchQuery, a POI search bounded to 5000 m around
 * that point. onPoiSearched fills the panel list when the search panel is visible and the main
 * list otherwise, and a tap on a place returns it with result code 1001.
 */
package com.eltevan.fruitsshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.eltevan.fruitsshop.adapter.searchAddressAdapter;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.ArrayList;

public class ActSideList extends Activity implements OnPoiSearchListener,
		AMapLocationListener, OnGeocodeSearchListener {

	ListView lvSearch;
	/**
	 * llOther is the keyword-search panel; its visibility decides which list receives POI results
	 * and what Back does.
	 */
	LinearLayout llOther;
	ListView lvList;
	TextView tvBackup, tvBackupTO, tvCity, tvCity1;
	EditText etSearch, etSearchWord;
	/**
	 * lat, lng and address come from the starting intent. latitude and longitude hold the current
	 * search center as text.
	 */
	String sType, lat, lng, address, longitude, latitude;
	private AMap aMap;
	MapView mMapView;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private GeocodeSearch geocoderSearch;
	private PoiSearch poiSearch;

	private PoiSearch.Query query;

	/**
	 * Keyword for both kinds of POI query. It is overwritten by typed text, by the street of a
	 * location fix or reverse geocode, and by a forward-geocoded formatted address.
	 */
	String keyWord = "";
	/**
	 * City name for POI queries; the typed search re-reads it from tvCity on each keystroke.
	 */
	String city;
	/**
	 * Every query built in this class resets this to 0, so only the first page of up to 50 items
	 * is ever requested.
	 */
	int currentPage = 0;
	searchAddressAdapter adapter, adapterSearch;
	/**
	 * nearList holds the search-panel results behind adapterSearch, and searchList holds the
	 * main-list results behind adapter.
	 */
	ArrayList<PoiItem> nearList;
	ArrayList<PoiItem> searchList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_side_list);
		// Starts the keyword as the app-wide street, so a first nearby search looks for that
		// street name around the center point.
		keyWord = AppFruitsShop.getInstance().Street;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			sType = bundle.getString("type");
			lat = bundle.getString("lat");
			// Longitude arrives under the key "log", the same key the returned bundle uses.
			lng = bundle.getString("log");
			address = bundle.getString("address");
		}

		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		// One-shot mode, so each startLocation call yields a single onLocationChanged callback.
		locationOption.setOnceLocation(true);
		locationClient.setLocationListener(this);
		locationClient.setLocationOption(locationOption);
		searchList = new ArrayList<PoiItem>();
		nearList = new ArrayList<PoiItem>();
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		tvBackup = (TextView) findViewById(R.id.tv_backup);
		tvBackupTO = (TextView) findViewById(R.id.tv_backup_to);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCity1 = (TextView) findViewById(R.id.tv_city_1);
		etSearch = (EditText) findViewById(R.id.et_searchword);
		etSearchWord = (EditText) findViewById(R.id.et_search_word);
		// A stored "city" preference takes precedence over the app-wide City, and both labels and
		// the city field get the same value.
		if (TextUtils.isEmpty(AppFruitsShop.getInstance().getPrefString("city"))) {
			tvCity.setText(AppFruitsShop.getInstance().City);
			tvCity1.setText(AppFruitsShop.getInstance().City);
			city = AppFruitsShop.getInstance().City;
		} else {
			tvCity.setText(AppFruitsShop.getInstance().getPrefString("city"));
			tvCity1.setText(AppFruitsShop.getInstance().getPrefString("city"));
			city = AppFruitsShop.getInstance().getPrefString("city");
		}
		tvCity1.setOnClickListener(onClickListener);
		tvCity.setOnClickListener(onClickListener);
		etSearch.setOnClickListener(onClickListener);
		tvBackup.setOnClickListener(onClickListener);
		tvBackupTO.setOnClickListener(onClickListener);
		lvSearch = (ListView) findViewById(R.id.ll_list2);

		lvList = (ListView) findViewById(R.id.ll_list);
		llOther = (LinearLayout) findViewById(R.id.ll_other);
		llOther.setVisibility(View.GONE);
		mMapView = (MapView) findViewById(R.id.map);
		// MapView needs its onCreate forwarded with the saved state before getMap is used.
		mMapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		etSearchWord.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Clearing the box empties nearList, the list handed to adapterSearch, and
				// notifies it so the panel list is emptied.
				if (cs.length() <= 0) {
					nearList.clear();
					if (adapterSearch != null) {
						adapterSearch.notifyDataSetChanged();
					}

				} else {
					// Reads the city from the label at each keystroke, so a city picked through
					// tv_city_1 applies to the next character typed. Each keystroke starts a new
					// city-limited search with no distance bound.
					city = tvCity.getText().toString();
					keyWord = cs.toString();
					currentPage = 0;
					query = new PoiSearch.Query(keyWord, "", city);// 第一个参数表示周边关键字,第二个参数表示poi搜索类型，第三个参数表示所查询的城市
					query.setPageSize(50);// 设置每页最多返回多少条poiitem
					query.setPageNum(currentPage);// 设置查第一页
					query.setCityLimit(true);// 设置只搜索当前城市
					poiSearch = new PoiSearch(ActSideList.this, query);
					poiSearch.setOnPoiSearchListener(ActSideList.this);
					poiSearch.searchPOIAsyn();// 异步请求数据
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// With a non-empty type other than "0", a device fix is requested whether or not a point
		// was passed, and the flow continues in onLocationChanged.
		if (!TextUtils.isEmpty(sType) && !TextUtils.equals("0", sType)) {
			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
				locationClient.startLocation();
			} else {
				locationClient.startLocation();
			}
		} else {
			// latitude has not been assigned yet when onCreate runs, so this branch copies the
			// app-wide coordinates, for example Latitude 39.9 becomes "39.9".
			if (TextUtils.isEmpty(latitude) || "0".equals(longitude)) {
				latitude = AppFruitsShop.getInstance().Latitude + "";
				longitude = AppFruitsShop.getInstance().Longitude + "";
			}
			String localCity = tvCity.getText().toString();
			// When the shown city is not part of the located city, centers on the passed lat/lng
			// and reverse-geocodes it. With no passed point, it geocodes the city name instead.
			if (!AppFruitsShop.getInstance().City.contains(localCity)) {
				if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
					LatLng llA = new LatLng(Double.parseDouble(lat),
							Double.parseDouble(lng));
					BitmapDescriptorFactory
							.fromResource(R.drawable.my_location);
					aMap.addMarker(new MarkerOptions().position(llA).title("我的位置"));
					aMap.animateCamera(CameraUpdateFactory
							.newLatLngZoom(llA, 15));
					// Reverse geocodes the passed point within a 200 m radius, and the answer
					// arrives in onRegeocodeSearched.
					RegeocodeQuery query = new RegeocodeQuery(
							new LatLonPoint(Double
									.parseDouble(lat), Double
									.parseDouble(lng)),
							200, GeocodeSearch.AMAP);
					geocoderSearch.getFromLocationAsyn(query);
				} else {
					// Uses the city name as both the address and the city, and the answer arrives
					// in onGeocodeSearched.
					GeocodeQuery query = new GeocodeQuery(localCity, localCity);
					geocoderSearch.getFromLocationNameAsyn(query);
				}
			} else {
				// Here the shown city is contained in the located city, for example shown
				// "Beijing" inside located "Beijing City", so the map centers on the app-wide
				// coordinates and searches at once.
				if (!TextUtils.isEmpty(latitude)
						&& !TextUtils.isEmpty(longitude)) {
					LatLng llA = new LatLng(Double.parseDouble(latitude),
							Double.parseDouble(longitude));
					BitmapDescriptorFactory
							.fromResource(R.drawable.my_location);
					aMap.addMarker(new MarkerOptions().position(llA)
							.title("我的位置").icon(null));
					aMap.animateCamera(CameraUpdateFactory
							.newLatLngZoom(llA, 15));
					doSearchQuery();
				} else {
					// Without stored coordinates, falls back to a device fix.
					locationClient.startLocation();

				}

			}
		}
		// Whenever a camera move finishes, the new center is stored and reverse geocoded within
		// 200 m, and onRegeocodeSearched then reruns the nearby search.
		aMap.setOnCameraChangeListener(new OnCameraChangeListener() {

			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				LatLng ll = position.target;
				latitude = ll.latitude + "";
				longitude = ll.longitude + "";
				RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
						ll.latitude, ll.longitude), 200, GeocodeSearch.AMAP);
				geocoderSearch.getFromLocationAsyn(query);
			}

			@Override
			public void onCameraChange(CameraPosition position) {
			}
		});
	}

	/**
	 * Precondition: latitude and longitude must hold numeric text, because Double.parseDouble
	 * throws on null or non-numeric strings and nothing here catches it. Uses the current keyWord
	 * and city, with 50 items per page and page 0.
	 */
	protected void doSearchQuery() {
		currentPage = 0;
		query = new PoiSearch.Query(keyWord, "", city);// 第一个参数表示周边关键字,第二个参数表示poi搜索类型，第三个参数表示所查询的城市
		query.setPageSize(50);// 设置每页最多返回多少条poiItem
		query.setPageNum(currentPage);// 设置查第一页
		LatLonPoint lp;
		lp = new LatLonPoint(Double.parseDouble(latitude),
				Double.parseDouble(longitude));
		if (lp != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.setBound(new SearchBound(lp, 5000, true));// 设置搜索区域为以lp点为圆心，其周围5000米范围
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	private void searchNeayBy(String searchword, String city) {

	}

	private void searchNeayBy(String searchword) {

	}

	/**
	 * The two city labels use request codes 1000 and 1001 so onActivityResult can tell the nearby
	 * flow from the typed-search flow.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_city:
				Bundle bundle = new Bundle();
				bundle.putString("type", "1");
				Intent intent = new Intent(ActSideList.this, ActCityList.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1000);
				break;
			case R.id.tv_city_1:
				Bundle bundle1 = new Bundle();
				bundle1.putString("type", "100");
				Intent intent1 = new Intent(ActSideList.this, ActCityList.class);
				intent1.putExtras(bundle1);
				startActivityForResult(intent1, 1001);
				break;
			// toggleSoftInput flips the keyboard state instead of forcing it hidden.
			case R.id.tv_backup_to:
				llOther.setVisibility(View.GONE);
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			// Tapping the top search box opens the panel, moves focus to the panel's input and
			// toggles the keyboard.
			case R.id.et_searchword:
				llOther.setVisibility(View.VISIBLE);
				etSearchWord.setFocusable(true);
				etSearchWord.setFocusableInTouchMode(true);
				etSearchWord.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				break;
			case R.id.tv_backup:
				finish();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		locationClient.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open search panel, and only a Back with the panel closed finishes
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			try {
				if (llOther.getVisibility() == android.view.View.VISIBLE) {
					llOther.setVisibility(android.view.View.GONE);
				} else {

					finish();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 1000) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					tvCity.setText(bundle.getString("city"));
					tvCity1.setText(bundle.getString("city"));
					// Containment is tested both ways, so "Shanghai" and "Shanghai City" count as
					// the located city. That case resets the keyword to the app-wide street and
					// relocates the device; any other city is forward geocoded by name.
					if (AppFruitsShop.getInstance().City.contains(bundle
							.getString("city"))
							|| bundle.getString("city").contains(
									AppFruitsShop.getInstance().City)) {
						city = bundle.getString("city");
						keyWord = AppFruitsShop.getInstance().Street;
						locationClient.startLocation();
					} else {
						city = bundle.getString("city");
						GeocodeQuery query = new GeocodeQuery(
								bundle.getString("city"),
								bundle.getString("city"));
						geocoderSearch.getFromLocationNameAsyn(query);
					}

				}
			} else if (requestCode == 1001) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					tvCity.setText(bundle.getString("city"));
					tvCity1.setText(bundle.getString("city"));

					// When the box is empty only the labels change, and the city field picks up
					// the new label on the next keystroke.
					if (etSearchWord.getText().toString().length() > 0) {
						nearList.clear();
						if (adapterSearch != null) {
							adapterSearch.notifyDataSetChanged();
						}

						city = tvCity.getText().toString();
						keyWord = etSearchWord.getText().toString();
						currentPage = 0;
						query = new PoiSearch.Query(keyWord, "", city);// 第一个参数表示周边关键字,第二个参数表示poi搜索类型，第三个参数表示所查询的城市
						query.setPageSize(50);// 设置每页最多返回多少条poiitem
						query.setPageNum(currentPage);// 设置查第一页
						query.setCityLimit(true);// 设置只搜索当前城市
						poiSearch = new PoiSearch(this, query);
						poiSearch.setOnPoiSearchListener(this);
						poiSearch.searchPOIAsyn();// 异步请求数据
					}

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (result != null) {

			if (llOther.getVisibility() == android.view.View.VISIBLE) {
				nearList = result.getPois();
				adapterSearch = new searchAddressAdapter(ActSideList.this,
						nearList, 0);
				lvSearch.setAdapter(adapterSearch);
				lvSearch.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Looks the tapped item up in the list field as it is at tap time.
						PoiItem info = nearList.get(position);
						Bundle b = new Bundle();
						// The returned keys mirror the starting ones ("log", "lat", "address"),
						// plus "key" holding the place title. The address joins province, city,
						// district and snippet with no separators, and the activity finishes with
						// result code 1001.
						b.putString("log",
								info.getLatLonPoint().getLongitude() + "");
						b.putString("lat",
								info.getLatLonPoint().getLatitude() + "");
						b.putString(
								"address",
								info.getProvinceName() + info.getCityName()
										+ info.getAdName() + info.getSnippet());
						b.putString("key", info.getTitle());
						Intent intent = new Intent(ActSideList.this,
								ActAddAddress.class);
						intent.putExtras(b);
						setResult(1001, intent);
						finish();
					}

				});
			} else {
				// The main list follows the same pattern and returns the same bundle.
				searchList = result.getPois();
				adapter = new searchAddressAdapter(ActSideList.this, searchList,
						0);

				lvList.setAdapter(adapter);
				lvList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						PoiItem info = searchList.get(position);
						Bundle b = new Bundle();
						b.putString("log",
								info.getLatLonPoint().getLongitude() + "");
						b.putString("lat",
								info.getLatLonPoint().getLatitude() + "");
						b.putString(
								"address",
								info.getProvinceName() + info.getCityName()
										+ info.getAdName() + info.getSnippet());
						b.putString("key", info.getTitle());
						Intent intent = new Intent(ActSideList.this,
								ActAddAddress.class);
						intent.putExtras(b);
						setResult(1001, intent);
						finish();
					}

				});
			}

		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Updates run only for a good fix (error code 0) while the map view exists. Each fix adds
		// another marker and resets city and keyWord from the fix before searching.
		if (amapLocation != null && amapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
			Utils.ShowToast(ActSideList.this, "定位失败");
		} else if (amapLocation != null) {
			if (mMapView != null) {
				latitude = Double.toString(amapLocation.getLatitude());
				longitude = Double.toString(amapLocation.getLongitude());
				LatLng llA = new LatLng(Double.parseDouble(latitude),
						Double.parseDouble(longitude));
				// City and keyword are taken from the fix, so the following search looks for the
				// fix's street around the fix point.
				city = amapLocation.getCity();
				keyWord = amapLocation.getStreet();
				aMap.addMarker(new MarkerOptions().position(llA).title("我的位置")
						.icon(null));
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(llA, 15));

				doSearchQuery();

			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLng llA = new LatLng(address.getLatLonPoint().getLatitude(),
						address.getLatLonPoint().getLongitude());
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(llA, 15));
				keyWord = address.getFormatAddress();
				longitude = Double.toString(address.getLatLonPoint()
						.getLongitude());
				latitude = Double.toString(address.getLatLonPoint()
						.getLatitude());

				doSearchQuery();
			}
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null
					&& result.getRegeocodeAddress().getStreetNumber() != null
					&& result.getRegeocodeAddress().getStreetNumber().getLatLonPoint() != null) {

				keyWord = result.getRegeocodeAddress().getStreetNumber()
						.getStreet();
				longitude = Double.toString(result.getRegeocodeAddress()
						.getStreetNumber().getLatLonPoint().getLongitude());
				latitude = Double.toString(result.getRegeocodeAddress()
						.getStreetNumber().getLatLonPoint().getLatitude());
				doSearchQuery();

			} else {
				Utils.ShowToast(ActSideList.this, "无结果");
			}
		} else {
			Utils.ShowToast(ActSideList.this, rCode + "");
		}

	}
}
