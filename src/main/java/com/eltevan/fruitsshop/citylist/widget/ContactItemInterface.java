/*
 * Contract for list entries; getItemForIndex supplies the key ContactItemComparator sorts by.
 */
package com.eltevan.fruitsshop.citylist.widget;

import java.util.List;

public interface ContactItemInterface {

	/**
	 * 获得城市列表
	 */
	List<String> getCityList();

	String getDisplayInfo();

	String getItemForIndex();

}
