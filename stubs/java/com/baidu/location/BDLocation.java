// Stand-in for the Baidu location SDK's BDLocation (not served by any registry): a location fix.
// The app takes its fixes from AMap; nothing here produces one.
package com.baidu.location;

import java.util.List;

public class BDLocation {
	public static final int TypeServerError = 167;
	private int locType;
	private double latitude, longitude;
	private String province, city, district, street;
	private List<Poi> poiList;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}
}
