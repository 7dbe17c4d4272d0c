/*
 * Finds warehouses near a point and lists them nearest first. getInstance stores the caller's
 * coordinates in the static lat and lng fields, then puts them as parameters and connects. connect
 * reads those static fields to compute each row's distance with Utils.getDistance and to build a
 * label in metres or kilometres. The rows go into parsed, which is sorted by descending distance
 * when coordinates were given, and are then copied in reverse into histories, the list the
 * accessors expose.
 */
package com.eltevan.fruitsshop.api.cs;

import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.eltevan.fruitsshop.api.vo.WarehouseItem;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class searchWarehouseList extends CSData {
	private List<WarehouseItem> histories;
	/**
	 * Working list in parse order; the accessors read only histories.
	 */
	private List<WarehouseItem> parsed;
	/**
	 * Shared by every instance. connect reads whatever the latest getInstance stored, so these
	 * fields must be set before connect runs.
	 */
	static String lat;
	static String lng;

	private searchWarehouseList(int code) {
		super(code);
		histories = new ArrayList<WarehouseItem>();
		parsed = new ArrayList<WarehouseItem>();
	}

	public static searchWarehouseList getInstance(int Code, String longitude, String latitude) {
		searchWarehouseList api = new searchWarehouseList(Code);
		lng = longitude;
		lat = latitude;
		api.putParameter("latitude", latitude);
		api.putParameter("longitude", longitude);
		api.putParameter("limit", "9999");
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
		if (isSuccess() && list != null) {
			for (Map<String, Object> obj : list) {
				WarehouseItem history = new WarehouseItem();
				try {
					history.setwarehouseid((String) obj.get("warehouseid"));
					history.setwarehousename((String) obj.get("warehousename"));
					history.setaddress((String) obj.get("address"));
					history.setlongitude((String) obj.get("longitude"));
					history.setlatitude((String) obj.get("latitude"));
					history.setcontactphoneno((String) obj.get("contactphoneno"));
					// Distance is computed only when both caller coordinates are non-empty. A row
					// with unparsable coordinates throws here, is caught, and keeps its fields but
					// gets no distance.
					if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
						LatLng llA = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
						LatLng llB = new LatLng(Double.parseDouble((String) obj.get("latitude")), Double.parseDouble((String) obj.get("longitude")));
						history.setDistance("" + Utils.getDistance(llA, llB));
					}

					// Distances under 1000 are shown in metres and all others in kilometres, both
					// with two decimals. For example, 250 gives 250.00M and 1534.7 gives 1.53Km.
					if (!TextUtils.isEmpty(history.getDistance())) {
						if (Double.parseDouble(history.getDistance()) < 1000) {
							history.setsDistance(String.format("%.2f", Double.parseDouble(history.getDistance())) + "M");
						} else {
							history.setsDistance(String.format("%.2f", Double.parseDouble(history.getDistance()) / 1000) + "Km");
						}
					}

				} catch (Exception e) {
					System.err.println("Rank history parsing error: " + e);
				}
				parsed.add(history);
			}
			// Without caller coordinates no sort takes place, and the reverse copy below leaves
			// the rows in reverse response order.
			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
				sortInfo();
			}

			// Reversing the descending sort gives ascending order. Distances of 300, 1200 and none
			// sort to none, 1200, 300 and end up in histories as 300, 1200, none.
			for (int ii = parsed.size() - 1; ii >= 0; ii--) {
				histories.add(parsed.get(ii));
			}

		}
	}

	private void sortInfo() {
		Collections.sort(parsed, new Comparator<WarehouseItem>() {
			@Override
			public int compare(WarehouseItem lhs, WarehouseItem rhs) {
				// A row without a distance counts as the farthest, so it is listed last.
				Double rScore = TextUtils.isEmpty(rhs.getDistance()) ? Double.MAX_VALUE : Double.parseDouble(rhs.getDistance());
				Double lScore = TextUtils.isEmpty(lhs.getDistance()) ? Double.MAX_VALUE : Double.parseDouble(lhs.getDistance());
				return rScore.compareTo(lScore);
			}
		});
	}

	public Integer size() {
		return histories.size();
	}

	public WarehouseItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<WarehouseItem> getList() {
		return (ArrayList<WarehouseItem>) histories;
	}
}
