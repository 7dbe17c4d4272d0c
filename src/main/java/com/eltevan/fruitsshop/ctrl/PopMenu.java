/*
 * Drop-down menu made of a ListView inside a focusable PopupWindow, sized to the anchor's width.
 * Items come as strings or as car types, whose domain names become the labels. Callers attach a
 * click listener, call showAsDropDown and later dismiss.
 */
package com.eltevan.fruitsshop.ctrl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltevan.fruitsshop.api.vo.carTypeItem;

import java.util.List;

/**
 * 下拉选择菜单, 宽度同 anchor
 */
public class PopMenu {
	private final PopupWindow popup;
	private final ListView listView;

	public PopMenu(Context context, String[] items, View anchor) {
		listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Sets black text so the items contrast with the white popup background set below.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(Color.BLACK);
				return tv;
			}
		});
		// An anchor that has not been laid out yet has width 0, so wrap content is used instead.
		int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
		// Passing true makes the popup focusable, so it receives touches and key input while
		// shown.
		popup = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
	}

	/** 车型名称 */
	public PopMenu(Context context, List<carTypeItem> items, View anchor) {
		this(context, names(items), anchor);
	}

	/**
	 * The label at index i matches items.get(i), so a clicked position maps straight back to the
	 * car type list.
	 */
	private static String[] names(List<carTypeItem> items) {
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).getdomainname();
		}
		return names;
	}

	public void showAsDropDown(View anchor) {
		popup.showAsDropDown(anchor);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		listView.setOnItemClickListener(l);
	}

	public void dismiss() {
		popup.dismiss();
	}
}
