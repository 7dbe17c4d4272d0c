/*
 * Binds order comments to list rows: each row shows the customer, date, comment text and a score.
 * For comments of type "1" it also shows up to three thumbnails fetched through the shared
 * Universal Image Loader instance. The two- and three-argument constructors prepare the inflater,
 * loader and display options that getView relies on, while the four-argument one stores only the
 * list. Rows are recycled through a ViewHolder kept in the view tag, so getView resets every field
 * it may change before filling it. Thumbnails fade in on the first display of each URI, tracked in
 * a process-wide list.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.OrderCommentItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("InflateParams")
public class OrderCommentListAdapter extends BaseAdapter {
	
	/**
	 * Backing list, held by reference and handed back by getArray; it must be non-null before
	 * getCount or getView runs.
	 */
	private ArrayList<OrderCommentItem> items;
	Context context;
	LayoutInflater li;
	public ImageLoader loader;
	private DisplayImageOptions options;
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	public HashMap<Integer, Boolean> isSelected;
	boolean isZhuanti ;
	/**
	 * Only the list is stored; the context, resource id and image list arguments are not kept.
	 */
	public OrderCommentListAdapter(Context context, int textViewResourceId,
			ArrayList<OrderCommentItem> objects, List<String> image) {
		items = objects;
	}
	
	public OrderCommentListAdapter(Context context,ArrayList<OrderCommentItem> objects){
		items = objects;
		this.context = context;
		li = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = ImageLoader.getInstance();	
		// default_icon stands in while loading, for an empty URI and on failure. RGB_565 uses 2
		// bytes per pixel instead of 4 for ARGB_8888, and EXACTLY decodes down to the target
		// view's size.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_icon)
		.showImageForEmptyUri(R.drawable.default_icon)
		.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
		.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
		.build();

	}
	public OrderCommentListAdapter(Context context,ArrayList<OrderCommentItem> objects, boolean zhuanti)
	{
		items = objects;
		this.context = context;
		this.isZhuanti = zhuanti;
		li = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = ImageLoader.getInstance();	
		// Same setup as the two-argument constructor, but with ic_launcher as the placeholder, the
		// default bitmap config, and EXACTLY_STRETCHED, which also scales images up to fill the
		// view.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
		.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.build();
	}

	/**
	 * Only swaps the backing list; the context argument is ignored and no change notification is
	 * sent, so callers refresh the view themselves.
	 */
	public void setList(Context context,ArrayList<OrderCommentItem> objects){
		items = objects;
	}
	public ArrayList<OrderCommentItem> getArray(){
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
		OrderCommentItem item = items.get(position);
		
		// A fresh holder is built on each call, but it is replaced by the tagged one when
		// convertView is recycled.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = li.inflate(R.layout.view_order_comment_item, null);
			holder.llImages = (LinearLayout)convertView.findViewById(R.id.ll_images);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tv_date);
			holder.tvPoint = (TextView)convertView.findViewById(R.id.tv_point);
			holder.ivOne = (ImageView)convertView.findViewById(R.id.iv_news_one);
			holder.ivTwo = (ImageView)convertView.findViewById(R.id.iv_news_two);
			holder.ivThree = (ImageView)convertView.findViewById(R.id.iv_news_three);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag(); 
		}
		// All three thumbnails start hidden so a recycled row does not keep pictures from an
		// earlier item that had more of them. INVISIBLE rather than GONE keeps their space in the
		// layout.
		holder.ivOne.setVisibility(View.INVISIBLE);
		holder.ivTwo.setVisibility(View.INVISIBLE);
		holder.ivThree.setVisibility(View.INVISIBLE);
		holder.tvTime.setText(item.getcommentdate());
		holder.tvName.setText(item.getcustomer());
		holder.tvTitle.setText(item.getcommentdesc());
		String point = item.getpoint();
		// A null or empty score falls back to "5", so the label reads "5分".
		if(TextUtils.isEmpty(point)){
			point = "5";
		}
		holder.tvPoint.setText(point+"分");
		
		String type = item.gettype();
		// Only type "1" shows the image strip; any other type, null included, collapses it with
		// GONE.
		if("1".equals(type)){
			holder.llImages.setVisibility(View.VISIBLE);
			String[] url = item.getList();
			if(url!=null){
				// Each URL goes to the ImageView matching its index, so only the first three are
				// shown and later entries fall to the default case. A null array leaves the strip
				// visible with all three images hidden.
				for(int i=0;i<url.length;i++){
					String imageUrl = url[i];
					// The stored value is a relative path: it gets the application's default image
					// base URL as a prefix and a fixed query string as a suffix.
					imageUrl=AppFruitsShop.getInstance().defaultImgUrl+imageUrl+"?w=60"+"h=100";
					switch (i) {
					case 0:
						loader.displayImage(imageUrl, holder.ivOne,options, animateFirstListener);
						holder.ivOne.setVisibility(View.VISIBLE);
						break;
					case 1:
						loader.displayImage(imageUrl, holder.ivTwo,options, animateFirstListener);
						holder.ivTwo.setVisibility(View.VISIBLE);
						break;
					case 2:
						loader.displayImage(imageUrl, holder.ivThree,options, animateFirstListener);
						holder.ivThree.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
			}
			
		}else{
			holder.llImages.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder{
		ImageView ivIcon;
		ImageView ivOne;
		ImageView ivTwo;
		ImageView ivThree;
		TextView tvTitle;
		TextView tvName;
		TextView tvTime;
		TextView tvPoint;
		LinearLayout llImages;
	}
	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading, and ignores a
	 * null bitmap. The static list lives for the whole process, so later displays of the same URI,
	 * in any row or adapter instance, appear without the animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * Public copy of the same first-display fade logic with its own static list, so URIs recorded
	 * here and in AnimateFirstDisplayListener are tracked separately.
	 */
	public static class ImageLoadingListenerImpl extends
	SimpleImageLoadingListener {
		public static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap bitmap) {
			if (bitmap != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
