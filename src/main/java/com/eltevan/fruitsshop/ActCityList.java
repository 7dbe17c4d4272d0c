/*
 * Lets the user pick a city from a grouped list, from the currently located city, or from search
 * results. Typing filters the searchable cities into found and swaps which list is visible. Every
 * path ends in eventClick, which returns the name as the "city" extra and, when the type extra is
 * "0", also saves it as a preference.
 */
package com.eltevan.fruitsshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.fruitsshop.Interface.CityClickEvent;
import com.eltevan.fruitsshop.adapter.CityAdapter;
import com.eltevan.fruitsshop.adapter.CityListViewAdapter;
import com.eltevan.fruitsshop.citylist.widget.ContactItemInterface;
import com.eltevan.fruitsshop.utils.CityData;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表: 按字母分组(citylist.txt), 可按汉字或拼音查找(city2.txt)。
 * 选中的城市以 "city" 返回; type "0"(首页)同时存入 "city" 设置。
 */
public class ActCityList extends ActBase implements CityClickEvent {
	String type;
	ListView lvList, lvSearch;
	List<ContactItemInterface> cities;
	List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_city_list);
		initTitle(true, false, "选择城市", this);
		type = getIntent().getStringExtra("type");
		lvList = (ListView) findViewById(R.id.lv_list);
		lvSearch = (ListView) findViewById(R.id.lv_search);
		TextView tvCity = (TextView) findViewById(R.id.tv_city);
		// Tapping the located city does nothing until a city has been located.
		tvCity.setText("当前定位城市：" + (TextUtils.isEmpty(appS.City) ? "未定位" : appS.City));
		tvCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(appS.City))
					eventClick(appS.City);
			}
		});
		// The grouped display gets its own list from getSampleContactList, while searches scan the
		// list kept in cities.
		lvList.setAdapter(new CityListViewAdapter(this, CityData.getSampleContactList(this), this));
		cities = CityData.getContactList(this);
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions index into found, which every filter call rebuilds together with the
				// adapter, so the two stay in step.
				eventClick(found.get(position).getDisplayInfo());
			}
		});
		((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				filter(s.toString().trim());
			}
		});
	}

	// 城市名包含关键字, 或拼音以关键字开头
	private void filter(String kw) {
		found = new ArrayList<ContactItemInterface>();
		for (ContactItemInterface c : cities)
			if (kw.length() > 0 && (c.getDisplayInfo().contains(kw) || c.getItemForIndex().startsWith(kw.toLowerCase())))
				found.add(c);
		lvSearch.setAdapter(new CityAdapter(this, R.layout.city_item, found));
		// An empty keyword gives an empty result and brings back the grouped list.
		lvSearch.setVisibility(kw.length() > 0 ? View.VISIBLE : View.GONE);
		lvList.setVisibility(kw.length() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void eventClick(String cityName) {
		if ("0".equals(type))
			appS.setPrefString("city", cityName);
		setResult(RESULT_OK, new Intent().putExtra("city", cityName));
		finish();
	}
}
