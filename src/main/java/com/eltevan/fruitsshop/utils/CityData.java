/*
 * Builds city item lists from two bundled asset text files. getSampleContactList groups the lines
 * of citylist.txt under short heading lines, while getContactList turns each line of city2.txt
 * into one item with its pinyin. Both print any read error and return whatever was built before
 * it.
 */
package com.eltevan.fruitsshop.utils;

import android.content.Context;

import com.eltevan.fruitsshop.api.vo.CityItem;
import com.eltevan.fruitsshop.citylist.widget.ContactItemInterface;
import com.eltevan.fruitsshop.pinyin.PinYin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CityData {


	public static List<ContactItemInterface> getSampleContactList(Context ctx) {

		List<ContactItemInterface> kids = new ArrayList<ContactItemInterface>();

		try {
			InputStreamReader inputReader = new InputStreamReader(ctx.getResources().getAssets().open("citylist.txt"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			String title="";
			List<String> cityList = null;
			while((line = bufReader.readLine()) != null){

				line = line.trim();
				if (line.length() > 0) {

				}
				// A line of more than two characters is a city added to the current group;
				// anything shorter is a heading that closes the previous group and starts a fresh
				// list.
				if (line.length() > 2) {
					//city
					cityList.add(line);

				} else {
					//title
					if (line.contains("#")) {
						// A heading containing '#' is renamed and, unlike other headings, does not
						// add the previous group before starting its own.
						line = "热门";
					}
					else {
						if (cityList != null && cityList.size() > 0) {
							kids.add(new CityItem(title, title, cityList));
						}
					}
					title=line;
					cityList = new ArrayList<String>();
					continue;
				}
			}

			// The loop only adds a group when the next heading arrives, so the last group is added
			// here after the file ends.
			kids.add(new CityItem(title, title, cityList));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return kids;
	}

	public static List<ContactItemInterface> getContactList(Context ctx) {

		List<ContactItemInterface> kids = new ArrayList<ContactItemInterface>();

		try {
			InputStreamReader inputReader = new InputStreamReader(ctx.getResources().getAssets().open("city2.txt"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			List<String> cityList = null;
			while((line = bufReader.readLine()) != null){
				line = line.trim();
				// Each trimmed line becomes one item whose second field is its pinyin; no sub-list
				// is read for these items.
				kids.add(new CityItem(line, PinYin.getPinYin(line), cityList));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return kids;
	}
}
