// Stand-in for AMap's search web service (place search, geocoding, reverse geocoding), as a Robolectric shadow.
package com.eltevan.fruitsshop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * AMap 搜索服务的替身 (robolectric.properties): the SDK's web service cannot be reached, so place
 * search (keyword, in a city or around a point), geocoding and reverse geocoding answer from a
 * few places of its own, on the main thread as the SDK does.
 */
public class ShadowAMapSearch {
	/** 地点: 名称|地址|街道|纬度|经度|省|市|区 */
	static final String[] PLACES = { "赛格广场|华强北街道华航社区华强北路1002号|华强北路|22.5425|114.0846|广东省|深圳市|福田区",
			"华强北地铁站|华强北街道华航社区深南中路3006号|深南中路|22.5434|114.0866|广东省|深圳市|福田区",
			"科兴科学园|粤海街道科技园社区科苑路15号|科苑路|22.5480|113.9430|广东省|深圳市|南山区",
			"王府井百货|东华门街道王府井大街255号|王府井大街|39.9140|116.4110|北京市|北京市|东城区" };

	static String[] place(int i) {
		return PLACES[i].split("\\|");
	}

	static String full(String[] p) {
		return p[5] + (p[5].equals(p[6]) ? "" : p[6]) + p[7] + p[1];
	}

	/** 两点间距离(米) */
	static double meters(String[] p, LatLonPoint c) {
		double dy = (Double.parseDouble(p[3]) - c.getLatitude()) * 110540, dx = (Double.parseDouble(p[4]) - c.getLongitude()) * 111320
				* Math.cos(Math.toRadians(c.getLatitude()));
		return Math.sqrt(dx * dx + dy * dy);
	}

	static LatLonPoint point(String[] p) {
		return new LatLonPoint(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	@Implements(PoiSearch.class)
	public static class Poi {
		PoiSearch.Query query;
		PoiSearch.SearchBound bound;
		PoiSearch.OnPoiSearchListener listener;

		@Implementation
		protected void __constructor__(Context context, PoiSearch.Query q) {
			query = q;
		}

		@Implementation
		protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener l) {
			listener = l;
		}

		@Implementation
		protected void setBound(PoiSearch.SearchBound b) {
			bound = b;
		}

		@Implementation
		protected void setQuery(PoiSearch.Query q) {
			query = q;
		}

		/** 关键字在名称或地址里; 有范围时按距离由近到远, 否则在查询的城市里 */
		@Implementation
		protected void searchPOIAsyn() {
			final ArrayList<PoiItem> found = new ArrayList<PoiItem>();
			String key = query.getQueryString() == null ? "" : query.getQueryString(), city = query.getCity() == null ? "" : query.getCity();
			for (int i = 0; i < PLACES.length; i++) {
				String[] p = place(i);
				if (!(p[0] + full(p)).contains(key) || (bound != null ? meters(p, bound.getCenter()) > bound.getRange()
						: !city.isEmpty() && !(p[6].contains(city) || city.contains(p[6]))))
					continue;
				PoiItem item = new PoiItem("P" + i, point(p), p[0], p[1]);
				item.setProvinceName(p[5]);
				item.setCityName(p[6]);
				item.setAdName(p[7]);
				if (bound != null)
					item.setDistance((int) meters(p, bound.getCenter()));
				found.add(item);
			}
			if (bound != null)
				found.sort((a, b) -> a.getDistance() - b.getDistance());
			// Matches come only from the four fixed places, and the code passed is always 1000,
			// the SDK's success code, whereas the SDK asks its web service and can report other
			// codes on failure.
			post(() -> listener.onPoiSearched(PoiResult.createPagedResult(query, bound, null, null, query.getPageSize(), found.size(), found), 1000));
		}
	}

	@Implements(GeocodeSearch.class)
	public static class Geocode {
		GeocodeSearch.OnGeocodeSearchListener listener;

		@Implementation
		protected void __constructor__(Context context) {
		}

		@Implementation
		protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener l) {
			listener = l;
		}

		/** 逆地理编码: 最近的地点所在的区; 查询半径内有地点时还有它的街道和门牌 */
		@Implementation
		protected void getFromLocationAsyn(final RegeocodeQuery q) {
			String[] near = place(0);
			for (int i = 1; i < PLACES.length; i++)
				if (meters(place(i), q.getPoint()) < meters(near, q.getPoint()))
					near = place(i);
			boolean in = meters(near, q.getPoint()) <= q.getRadius();
			// Only province, city, district, formatted address and street number are filled, while
			// the SDK's reverse geocoding can also return further fields such as nearby places and
			// roads.
			RegeocodeAddress a = new RegeocodeAddress();
			a.setProvince(near[5]);
			a.setCity(near[6]);
			a.setDistrict(near[7]);
			a.setFormatAddress(in ? full(near) : full(near).replace(near[1], ""));
			StreetNumber n = new StreetNumber();
			n.setStreet(in ? near[2] : "");
			n.setLatLonPoint(in ? point(near) : q.getPoint());
			a.setStreetNumber(n);
			final RegeocodeResult r = new RegeocodeResult(q, a);
			post(() -> listener.onRegeocodeSearched(r, 1000));
		}

		/** 地理编码: 名称(城市、区或地点)所指的第一个地点 */
		@Implementation
		protected void getFromLocationNameAsyn(final GeocodeQuery q) {
			ArrayList<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
			for (int i = 0; i < PLACES.length && list.isEmpty(); i++) {
				String[] p = place(i);
				if (Arrays.asList(p[0], p[6], p[7]).contains(q.getLocationName())) {
					GeocodeAddress a = new GeocodeAddress();
					String f = full(p);
					int k = f.indexOf(q.getLocationName());
					a.setFormatAddress(k < 0 ? f : f.substring(0, k + q.getLocationName().length()));
					a.setCity(p[6]);
					a.setLatLonPoint(point(p));
					list.add(a);
				}
			}
			// This list holds at most one address, whereas the SDK's geocoding can return several
			// matches.
			final GeocodeResult r = new GeocodeResult(q, list);
			post(() -> listener.onGeocodeSearched(r, 1000));
		}
	}
}
