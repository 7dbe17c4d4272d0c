/*
 * Fills each row of an order's product list from a MyOrderItem: title, saleno, amount times
 * quantity and a cover image loaded through the shared ImageLoader. The type string given at
 * construction decides how the comment label and the tvMazai label are shown. Taps on those labels
 * start ActEvaluate, ActAddEvaluate, ActMazaiLocation or ActMazaicomment, passing the row's
 * saleno, orderid, itemid and sr in a Bundle. Each clickable view carries its row position as its
 * id, so the click handlers look the row up in items when the tap happens.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.MyOrderItem;
import com.eltevan.fruitsshop.mazai.ActMazaiLocation;
import com.eltevan.fruitsshop.mazai.ActMazaicomment;
import com.eltevan.fruitsshop.product.ActAddEvaluate;
import com.eltevan.fruitsshop.product.ActEvaluate;
import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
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
public class MyOrderProductListAdapter extends BaseAdapter {

	private ArrayList<MyOrderItem> items;
	Context context;
	LayoutInflater li;
	String type;
	public ImageLoader loader;
	private DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	public HashMap<Integer, Boolean> isSelected;
	public int index;

	/**
	 * Sets only items; getView needs context, li and loader, and only the four-argument
	 * constructor sets those.
	 */
	public MyOrderProductListAdapter(Context context, int resource,
			ArrayList<MyOrderItem> objects, List<String> typeFace) {
		this.items = objects;
	}

	public MyOrderProductListAdapter(Context ctx,
			ArrayList<MyOrderItem> objects, String type, int index) {
		this.items = objects;
		this.context = ctx;
		this.type = type;
		this.index = index;
		li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = ImageLoader.getInstance();
		// Shows ic_launcher while loading, for an empty URI and on failure, caches in memory and
		// on disk, and leaves the image unscaled.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.NONE).build();
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must call it for the
	 * rows to redraw.
	 */
	public void setList(Context ctx, ArrayList<MyOrderItem> objects) {

		this.items = objects;
	}

	public ArrayList<MyOrderItem> getArray() {
		return this.items;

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

		// Rows are recycled: the layout is inflated and its views found once, then the ViewHolder
		// in the tag is reused, so any state set below has to be set again on each call.
		final MyOrderItem item = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.view_order_sub_item, null);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.ivCover = (ImageView) convertView
					.findViewById(R.id.iv_cover);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tvSaleno = (TextView) convertView
					.findViewById(R.id.tv_saleno);
			holder.tvCount = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tvMazai= (TextView) convertView.findViewById(R.id.tv_mazai);	
			holder.ivShopIcon=(ImageView) convertView.findViewById(R.id.iv_shop_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 回收的行先恢复布局里的文字, 以免未评价的商品显示上一行的"已评价"
		holder.tvComment.setText("评价");
		// With type "1" the label is shown, and tvMazai is hidden when sr is non-empty; with an
		// empty sr, tvMazai keeps whatever visibility it had.
		if("1".equals(type)){
			holder.tvComment.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(item.getsr())){
				holder.tvMazai.setVisibility(View.GONE);
			}
		}else{
			// For any other type the label is INVISIBLE and tvMazai is GONE whether sr is empty,
			// "0" or set; a set sr only changes the label text to "马仔位置".
			if(TextUtils.isEmpty(item.getsr())||"0".equals(item.getsr())){
				holder.tvMazai.setVisibility(View.GONE);
				holder.tvComment.setVisibility(View.INVISIBLE);
			}else{
				holder.tvComment.setVisibility(View.INVISIBLE);
				holder.tvComment.setText("马仔位置");
				holder.tvMazai.setVisibility(View.GONE);
			}
		}

		if("Y".endsWith(item.getispreorder())){
			holder.ivShopIcon.setVisibility(View.GONE);
		}else{
			holder.ivShopIcon.setVisibility(View.GONE);
		}
		
		// The position as id lets the handler find its row with items.get(v.getId()), which
		// assumes items is unchanged between binding and the tap.
		holder.tvMazai.setId(position);
		holder.tvMazai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				MyOrderItem item=items.get(v.getId());
				Bundle bundle = new Bundle();
				bundle.putString("saleno", item.getsaleno());
				bundle.putString("orderid", item.getorderid());
				bundle.putString("itemid", item.getitemid());
				bundle.putString("sr", item.getsr());
				Intent actComment=new Intent(context,ActMazaicomment.class);
				// NEW_TASK lets the start succeed when context is not an Activity.
				actComment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				actComment.putExtras(bundle);
				context.startActivity(actComment);
				
			}
		});
		
		holder.tvComment.setId(position);

		// A reviewed item shows "已评价"; its tap opens ActEvaluate only for type "1" and does
		// nothing for other types.
		if ("Y".equals(item.getiscomment())) {
			holder.tvComment.setText("已评价");
			holder.tvComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyOrderItem item = items.get(v.getId());
					Bundle bundle = new Bundle();
					bundle.putString("saleno", item.getsaleno());
					bundle.putString("orderid", item.getorderid());
					bundle.putString("itemid", item.getitemid());
					bundle.putString("sr", item.getsr());
					if ("1".equals(type)) {
						
						Intent actEvaluate = new Intent(context,
								ActEvaluate.class);
						actEvaluate.putExtras(bundle);
						context.startActivity(actEvaluate);
					}
				}
			});
		} else {
			// An unreviewed item opens ActAddEvaluate for type "1" and ActMazaiLocation for any
			// other type, with the same four extras.
			holder.tvComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyOrderItem item = items.get(v.getId());
					Bundle bundle = new Bundle();
					bundle.putString("saleno", item.getsaleno());
					bundle.putString("orderid", item.getorderid());
					bundle.putString("itemid", item.getitemid());
					bundle.putString("sr", item.getsr());
					if ("1".equals(type)) {
						Intent intent = new Intent(context,
								ActAddEvaluate.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else{
						Intent intent=new Intent(context, ActMazaiLocation.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});
		}

		holder.tvTitle.setText(item.getsalename());
		holder.tvSaleno.setText(item.getsaleno());
		// Shows amount then quantity; for example, amount "12.5" and quantity "3" give "12.5x3".
		holder.tvCount.setText(item.getorderamount()+"x"+item.getorderqty());

		// The URL is trimmed before loading, and animateFirstListener is shared by all rows.
		loader.displayImage(item.getimageurl().trim(),
				holder.ivCover, options, animateFirstListener);

		convertView.setId(position);
		
		if("1005".equals(item.getdeliverymode())){
		}
		
		return convertView;
	}


	/**
	 * Holds a row's looked-up views in that row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tvDate;
		ImageView ivCover;
		TextView tvTitle;
		TextView tvSaleno;
		TextView tvCount;
		TextView tvComment;
		TextView tvMazai;
		ImageView ivShopIcon;
	}
}
