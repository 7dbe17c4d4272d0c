/*
 * Fills a city-list row by overriding ContactListAdapter's populateDataForRow. It finds the
 * cityName text view inside the row's infoRowContainer and writes the item's display text into it.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.citylist.widget.ContactItemInterface;
import com.eltevan.fruitsshop.citylist.widget.ContactListAdapter;

import java.util.List;

public class CityAdapter extends ContactListAdapter {

	Context _context;

	public CityAdapter(Context _context, int _resource,
			List<ContactItemInterface> _items) {
		super(_context, _resource, _items);
		this._context = _context;
	}

	@Override
	public void populateDataForRow(View parentView, ContactItemInterface item,
			int position) {

		TextView cityNameView;

		View rowContainer = parentView
				.findViewById(R.id.infoRowContainer);
		cityNameView = (TextView) rowContainer
				.findViewById(R.id.cityName);

		cityNameView.setText(item.getDisplayInfo());
	}

}
