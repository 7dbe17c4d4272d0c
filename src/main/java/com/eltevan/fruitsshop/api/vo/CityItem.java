/*
 * Adapts a city entry to ContactItemInterface. Each interface method returns a value fixed in the
 * constructor.
 */
package com.eltevan.fruitsshop.api.vo;

import com.eltevan.fruitsshop.citylist.widget.ContactItemInterface;

import java.util.List;

/**
 * 城市列表的一项：显示名、排序用的拼音（或分组标题）和该组的城市。
 */
public class CityItem implements ContactItemInterface {

	String name;
	String pinyin;
	List<String> cityList;

	public CityItem(String name, String pinyin, List<String> cityList) {
		this.name = name;
		this.pinyin = pinyin;
		// The list is stored as passed, not copied, so later changes to it show through
		// getCityList().
		this.cityList = cityList;
	}

	@Override
	public List<String> getCityList(){return cityList;}

	@Override
	public String getDisplayInfo(){return name;}

	@Override
	public String getItemForIndex(){return pinyin;}
}
