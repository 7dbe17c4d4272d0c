/*
 * Lists products with a select box, minus and plus buttons and a cover image, and edits the
 * HotSaleNoInfo items in place. A single onClick serves all three controls. Each control's tag
 * holds its row's item, so a tap updates that item's selection or count, then sums the counts of
 * the selected items into tvCarCount and redraws. Cover taps go to the EventClick callback, with
 * the row position stored in the view's id. getArray returns the same list, so the caller can read
 * the selections and counts.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 批发商品: 勾选、加减数量, tvCarCount 显示已选商品的总数量; 点图片回调 eventClick(v), v 的 id 是行号
 */
public class SubProductListtAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * onClick changes the items in place, so the caller sees the edits in the list it passed in.
	 */
	private ArrayList<HotSaleNoInfo> items;
	Context context;
	TextView tvCarCount;
	EventClick callback;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public SubProductListtAdapter(Context ctx, ArrayList<HotSaleNoInfo> data, TextView tvCarCount, EventClick callback) {
		items = data;
		context = ctx;
		this.tvCarCount = tvCarCount;
		this.callback = callback;
	}

	public ArrayList<HotSaleNoInfo> getArray() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotSaleNoInfo item = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_shop_product_item, parent, false);
			holder.cbSel = (CheckBox) convertView.findViewById(R.id.cb_sel);
			holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			holder.ivMinis = convertView.findViewById(R.id.iv_minis);
			holder.ivPls = convertView.findViewById(R.id.iv_pls);
			// The adapter itself is the listener, attached once per inflated row. getView
			// refreshes the tags on every bind, so a recycled row acts on its current item.
			holder.cbSel.setOnClickListener(this);
			holder.ivMinis.setOnClickListener(this);
			holder.ivPls.setOnClickListener(this);
			holder.ivCover.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					callback.eventClick(v);
				}
			});
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// The checkbox state is set from the item on every bind, so a recycled row does not keep
		// another row's check.
		holder.cbSel.setChecked(item.getBy());
		holder.tvTitle.setText(item.getSalename());
		holder.tvPrice.setText(context.getString(R.string.adp_price, item.getPrice()));
		holder.tvCount.setText(String.valueOf(item.getCount()));
		// Replacing the cover's id does not break the row, because the holder keeps the reference;
		// the callback reads the position back from getId().
		holder.ivCover.setId(position);
		holder.cbSel.setTag(item);
		holder.ivMinis.setTag(item);
		holder.ivPls.setTag(item);
		ImageLoader.getInstance().displayImage(item.getImageurl(), holder.ivCover, options);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		HotSaleNoInfo item = (HotSaleNoInfo) v.getTag();
		// The checkbox has already toggled by the time onClick runs, so isChecked gives its new
		// state.
		if (v.getId() == R.id.cb_sel)
			item.setBy(((CheckBox) v).isChecked());
		else
			item.setCount(Math.max(1, item.getCount() + (v.getId() == R.id.iv_pls ? 1 : -1)));
		// Only selected items count toward the total: items with counts 2 (checked), 5 (unchecked)
		// and 3 (checked) give 5.
		int total = 0;
		for (HotSaleNoInfo temp : items)
			if (temp.getBy())
				total += temp.getCount();
		tvCarCount.setText(String.valueOf(total));
		// Redraws the list so the changed count or check state appears in its row.
		notifyDataSetChanged();
	}

	class ViewHolder {
		CheckBox cbSel;
		ImageView ivCover;
		TextView tvTitle, tvPrice, tvCount;
		View ivMinis, ivPls;
	}
}
