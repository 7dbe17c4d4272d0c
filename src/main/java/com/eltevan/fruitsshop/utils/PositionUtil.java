package com.eltevan.fruitsshop.utils;

/** 坐标转换: 火星坐标(GCJ-02, 高德)与百度坐标(BD-09) */
public class PositionUtil {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/** GCJ-02 -> BD-09, 返回 {纬度, 经度} */
	public static double[] bd_encrypt(double lat, double lon) {
		double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
		return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
	}

	/** BD-09 -> GCJ-02 */
	public static Gps bd09_To_Gcj02(double lat, double lon) {
		double x = lon - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new Gps(z * Math.sin(theta), z * Math.cos(theta));
	}
}
