/*
 * Shows hot-sale products as rows with a cover image, name, product number, current price and
 * struck-through market price. The two-argument constructor prepares the inflater, the shared
 * image loader and the display options. Rows are recycled via a ViewHolder in the view tag, and
 * each call rewrites every text field and the cover's visibility. Covers load asynchronously from
 * their trimmed URL, and rows without a URL hide the cover.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;
import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("InflateParams")
public class RankListtAdapter extends BaseAdapter {
	
	/**
	 * Held by reference and returned by getArray; it must be non-null before the list asks for
	 * rows.
	 */
	private ArrayList<HotSaleNoInfo> items;
	Context context;
	LayoutInflater li;
	public ImageLoader loader;
	private DisplayImageOptions options;
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	public HashMap<Integer, Boolean> isSelected;

	
	/**
	 * Swaps the list without notifying; the context argument is not used.
	 */
	public void setList(Context context,ArrayList<HotSaleNoInfo> objects){
		items = objects;
	}
	
	public RankListtAdapter(Context context, int textViewResourceId,
			ArrayList<HotSaleNoInfo> objects, List<String> data) {
		items = objects;
		
	}
	
	public RankListtAdapter(Context context,ArrayList<HotSaleNoInfo> objects){
		items = objects;
		this.context = context;
		 li = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = ImageLoader.getInstance();		
		// No placeholder images are set. ImageScaleType.NONE keeps the decoded bitmap at its
		// original size, and ARGB_8888 keeps full colour plus alpha at 4 bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(android.graphics.Bitmap.Config.ARGB_8888)
		.imageScaleType(ImageScaleType.NONE)
		.build();
	}
	
	public ArrayList<HotSaleNoInfo> getArray(){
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
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotSaleNoInfo item = items.get(position);
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.view_rank_list_item_new, null);
			holder.ivCover = (ImageView)convertView.findViewById(R.id.iv_cover);
			holder.tvGuige = (TextView)convertView.findViewById(R.id.tv_guige);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tvUnitPrice = (TextView)convertView.findViewById(R.id.tv_unit_price);
			holder.tvEmployeeprice = (TextView)convertView.findViewById(R.id.tv_employeeprice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag(); 
		}
		holder.tvTitle.setText(item.getSalename());
		// The product number gets a fixed label prefix, so saleno 1002 shows as "商品编号:1002".
		holder.tvGuige.setText("商品编号:"+item.getSaleno());
		holder.tvUnitPrice.setText("￥"+item.getPrice());
		// The price colour depends on the sale name: Utils.getColor yields a colour resource id,
		// which is resolved here through the context's resources.
		holder.tvUnitPrice.setTextColor(context.getResources().getColor(Utils.getColor(item.getSalename())));
		holder.tvEmployeeprice.setText("￥"+item.getMarketprice());
		// Paint.setFlags overwrites the whole flag set, so this paint ends up with
		// STRIKE_THRU_TEXT_FLAG as its only flag.
		holder.tvEmployeeprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		String imgUrl = item.getImageurl();
		// For a null or empty URL no load is started, and the cover is hidden while keeping its
		// space.
		if(TextUtils.isEmpty(imgUrl)){
			holder.ivCover.setVisibility(View.INVISIBLE);
		}else{
			// a recycled row may have hidden the cover before
			holder.ivCover.setVisibility(View.VISIBLE);
			// The URL is trimmed so that surrounding whitespace does not become part of the
			// request.
			loader.displayImage(imgUrl.trim(), holder.ivCover, options, animateFirstListener); 

		}
		return convertView;
	}
	class ViewHolder{
		TextView tvTitle;
		TextView tvGuige;
		TextView tvUnitPrice;
		ImageView ivCover;
		TextView tvEmployeeprice;

	}
	
}
