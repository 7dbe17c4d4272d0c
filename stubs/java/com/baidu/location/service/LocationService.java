// Stand-in for the Baidu location demo's LocationService wrapper (not served by any registry). The app
// only declares a field of this type; its location runs through AMapLocationService.
package com.baidu.location.service;

public class LocationService {
}
