/*
 * Binds a list of HotSaleNoInfo entries to home-screen rows, where each entry's type string picks
 * which of five sections in one shared row layout is shown. Types "1" and "2" show one large image
 * whose click opens an activity chosen by the entry's view content type. Type "3" only reveals a
 * static section. Types "4" and "5" fill three image slots from the entry's block contents and
 * hand their clicks to the HomeClickInterface given at construction. Images load through the
 * Universal Image Loader singleton with option sets built once in the constructor, and every bound
 * row replays a short fade-in.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.eltevan.fruitsshop.ActHomeDetail;
import com.eltevan.fruitsshop.ActHomeList;
import com.eltevan.fruitsshop.ActWeb;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.HomeClickInterface;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;
import com.eltevan.fruitsshop.api.vo.ScrollContentItem;
import com.eltevan.fruitsshop.product.ActProductDetail;
import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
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
public class HomeHotListtAdapter extends BaseAdapter {

	private ArrayList<HotSaleNoInfo> items;
	/**
	 * Start layer of the cross-fade in CustomBitmapLoadCallBack; being static, one instance is
	 * shared by every adapter.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);
	View mView;
	Context context;
	LayoutInflater li;
	public HashMap<Integer, Boolean> isSelected;
	HomeClickInterface clickInterface;
	/**
	 * Passed only for the three-image block slots of types "4" and "5"; the single large images of
	 * types "1" and "2" load without a listener.
	 */
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * options shows default_icon_01 for an empty URL and default_icon on failure, caches on disc
	 * and scales exactly; optionsNone is the same except it has no empty-URL image.
	 */
	private DisplayImageOptions options, optionsNone;
	Spring spring;
	/**
	 * Origami tension 40 and friction 7, public and static so it can be read without an adapter
	 * instance.
	 */
	public static SpringConfig defaultConfig =  SpringConfig.fromOrigamiTensionAndFriction(40, 7);
	List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	/**
	 * Only swaps the list reference and ignores context, so the caller must still call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setList(Context context, ArrayList<HotSaleNoInfo> data) {
		items = data;
	}
	public ArrayList<HotSaleNoInfo> getArray() {
		return items;
	}

	/**
	 * textViewResourceId and tag are ignored; construction goes through the three-argument
	 * constructor.
	 */
	public HomeHotListtAdapter(Context context, int textViewResourceId,
			ArrayList<HotSaleNoInfo> data, List<String> tag,HomeClickInterface clickInterface) {
		this(context, data, clickInterface);
	}

	/**
	 * data must not be null, since getCount and getItem use it directly; the list is kept by
	 * reference, so later changes to it appear on the next redraw.
	 */
	public HomeHotListtAdapter(Context ctx, ArrayList<HotSaleNoInfo> data,
			HomeClickInterface clickInterface) {
		items = data;
		context = ctx;
		this.clickInterface = clickInterface;
		SpringSystem springSystem=SpringSystem.create();
		spring = springSystem.createSpring();
		// With a null context the inflater and both option sets stay unset, so rows can only be
		// built when a context was given; initImageLoader runs before any displayImage call uses
		// the singleton.
		if (context!=null) {
			li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			AppFruitsShop.initImageLoader(context);
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.default_icon_01)
					.showImageOnFail(R.drawable.default_icon)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
					.imageScaleType(ImageScaleType.EXACTLY).build();
			optionsNone = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.default_icon)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}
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
		ViewHolder holder;
		final HotSaleNoInfo item = items.get(position);
		// A row is inflated once and its views are cached in a ViewHolder on the view tag; a
		// recycled row reuses that holder, including its single AnimationSet.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.view_home_list_item, null);
			mView = convertView;
			holder.ivHot = (ImageView) convertView.findViewById(R.id.iv_hot);
			holder.llHot = (LinearLayout) convertView.findViewById(R.id.ll_hot);
			
			holder.llDesc = (LinearLayout) convertView.findViewById(R.id.ll_hot_desc);

			holder.llBlock = (LinearLayout) convertView.findViewById(R.id.ll_block);
			holder.llSuper = (LinearLayout) convertView.findViewById(R.id.ll_super);
			
			holder.llPannel = (LinearLayout) convertView.findViewById(R.id.ll_pannel);
			holder.ivPannelHot = (ImageView) convertView.findViewById(R.id.iv_pannel_hot);
			
			holder.ivOne = (ImageView) convertView.findViewById(R.id.iv_one);
			holder.ivTwo = (ImageView) convertView.findViewById(R.id.iv_two);
			holder.ivThree = (ImageView) convertView.findViewById(R.id.iv_three);
			holder.ivSOne = (ImageView) convertView.findViewById(R.id.iv_sone);
			holder.ivSTwo = (ImageView) convertView.findViewById(R.id.iv_stwo);
			holder.ivSThree = (ImageView) convertView.findViewById(R.id.iv_sthree);

			// Alpha goes from 0.5 to 1.0 over 100 ms, and fillAfter keeps the end value applied
			// once the animation finishes.
			AnimationSet set = new AnimationSet(false);
			final AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
			alpha.setDuration(100);
			alpha.setFillAfter(true);
			set.addAnimation(alpha);
			holder.set = set;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All five sections are hidden first because a recycled row may still show the section of
		// the entry it held before. An entry whose type matches no branch leaves the row empty,
		// and getType must not be null since equals is called on it.
		holder.llHot.setVisibility(View.GONE);
		holder.llDesc.setVisibility(View.GONE);
		holder.llBlock.setVisibility(View.GONE);
		holder.llSuper.setVisibility(View.GONE);
		holder.llPannel.setVisibility(View.GONE);
		if (item.getType().equals("1")) {//single hot
			holder.llPannel.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.getImageurl(), holder.ivPannelHot, options);
			// The listener reads the entry back from this tag, which is reset on every bind, so a
			// recycled row opens its current entry.
			holder.ivPannelHot.setTag(item);
			holder.ivPannelHot.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HotSaleNoInfo item = (HotSaleNoInfo) v.getTag();
					if (item.getType().equals("3")
							|| item.getType().equals("4")
							|| item.getType().equals("5")) {
						return;
					}
					// View content type "1004" opens nothing.
					if("1004".equals(item.getViewcontenttype())){
						return; 
					}
					Bundle b = new Bundle();
					Intent i = null;
					// A null or empty view content type is routed like "1001", to product detail
					// keyed by saleno; because isEmpty is checked here first, the equals calls in
					// the else branch never see null.
					if ("1001".equals(item.getViewcontenttype())
							|| TextUtils.isEmpty(item.getViewcontenttype())) {
						b.putString("saleno", item.getSaleno());
						i = new Intent(context, ActProductDetail.class);
					} else {
						if (item.getViewcontenttype().equals("1003")) {
							// Type "1" passes the entry's own contenttype, while the type "2"
							// handler below passes the matched literal, such as "1003" for the
							// list screen.
							b.putString("contenttype", item.getcontenttype());
							b.putString("orderid", item.getorderid());
							i = new Intent(context, ActHomeList.class);
						} else if (item.getViewcontenttype().equals("1002")) {
							b.putString("contenttype", item.getcontenttype());
							b.putString("orderid", item.getorderid());
							i = new Intent(context, ActHomeDetail.class);
						} else if (item.getViewcontenttype().equals("1005")) {
							b.putString("url", item.getDetailimageurl());
							i = new Intent(context, ActWeb.class);
							i.putExtras(b);
						}
					}
					// unknown content type: nothing to open
					if (i == null) {
						return;
					}
					// One Bundle serves every branch and is attached here, just before the launch.
					i.putExtras(b);
					context.startActivity(i);
				}
			});
		} else if (item.getType().equals("2")) {//single hot
			holder.llHot.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.getImageurl(), holder.ivHot, options);
			// Tag and listener sit on the llHot container, so a tap anywhere in the section opens
			// the entry.
			holder.llHot.setTag(item);
			holder.llHot.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HotSaleNoInfo item = (HotSaleNoInfo) v.getTag();
					if (item.getType().equals("3")
							|| item.getType().equals("4")
							|| item.getType().equals("5")) {
						return;
					}
					if("1004".equals(item.getViewcontenttype())){
						return; 
					}
					Bundle b = new Bundle();
					Intent i = null;
					if ("1001".equals(item.getViewcontenttype())
							|| TextUtils.isEmpty(item.getViewcontenttype())) {
						b.putString("saleno", item.getSaleno());
						i = new Intent(context, ActProductDetail.class);
					} else {
						if (item.getViewcontenttype().equals("1003")) {
							b.putString("contenttype", "1003");
							b.putString("orderid", item.getorderid());
							i = new Intent(context, ActHomeList.class);
						} else if (item.getViewcontenttype().equals("1002")) {
							b.putString("contenttype", "1002");
							b.putString("orderid", item.getorderid());
							i = new Intent(context, ActHomeDetail.class);
						} else if (item.getViewcontenttype().equals("1005")) {
							b.putString("url", item.getDetailimageurl());
							i = new Intent(context, ActWeb.class);
						}
					}
					// unknown content type: nothing to open
					if (i == null) {
						return;
					}
					i.putExtras(b);
					context.startActivity(i);
				}
			});
		} else if (item.getType().equals("3")) {//hot desc
			// Type "3" only reveals its section; nothing in it is bound or made clickable here.
			holder.llDesc.setVisibility(View.VISIBLE);
		}else if (item.getType().equals("4")) {//hot too
			holder.llBlock.setVisibility(View.VISIBLE);
			// Types "4" and "5" need at least three block contents: get(0) to get(2) throw
			// IndexOutOfBoundsException on fewer, and any beyond the third are not shown.
			ArrayList<ScrollContentItem> block = item.getblockContents();
			ScrollContentItem temp = block.get(0);
			holder.ivOne.setTag(temp);
			// Slot clicks open nothing here; they pass the slot's view content type, saleno,
			// detail image URL and getOrdered value to the HomeClickInterface, which decides what
			// to do.
			holder.ivOne.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ScrollContentItem temp = (ScrollContentItem) v.getTag();
					clickInterface.pannelClick(v,temp.getViewcontenttype(),temp.getSaleno(),temp.getDetailimageurl(),temp.getOrdered());
				}
			});
			// With optionsNone a slot whose URL is empty gets no default_icon_01 placeholder,
			// unlike the type "5" slots that use options.
			ImageLoader.getInstance().displayImage(temp.getImageurl(), holder.ivOne, optionsNone, animateFirstListener);
			
			temp = block.get(1);
			holder.ivTwo.setTag(temp);
			holder.ivTwo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ScrollContentItem temp = (ScrollContentItem) v.getTag();
					clickInterface.pannelClick(v,temp.getViewcontenttype(),temp.getSaleno(),temp.getDetailimageurl(),temp.getOrdered());
				}
			});
			ImageLoader.getInstance().displayImage(temp.getImageurl(), holder.ivTwo, optionsNone, animateFirstListener);
			
			temp = block.get(2);
			holder.ivThree.setTag(temp);
			holder.ivThree.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ScrollContentItem temp = (ScrollContentItem) v.getTag();
					clickInterface.pannelClick(v,temp.getViewcontenttype(),temp.getSaleno(),temp.getDetailimageurl(),temp.getOrdered());
				}
			});
			ImageLoader.getInstance().displayImage(temp.getImageurl(), holder.ivThree, optionsNone, animateFirstListener);
		}else if (item.getType().equals("5")) {//hot super
			// Same three-slot binding as type "4", but on the llSuper views and with the full
			// options set.
			holder.llSuper.setVisibility(View.VISIBLE);
			ArrayList<ScrollContentItem> block = item.getblockContents();
			ScrollContentItem temp = block.get(0);
			holder.ivSOne.setTag(temp);
			holder.ivSOne.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ScrollContentItem temp = (ScrollContentItem) v.getTag();
					clickInterface.pannelClick(v,temp.getViewcontenttype(),temp.getSaleno(),temp.getDetailimageurl(),temp.getOrdered());
				}
			});
			ImageLoader.getInstance().displayImage(temp.getImageurl(), holder.ivSOne, options, animateFirstListener);
			
			temp = block.get(1);
			holder.ivSTwo.setTag(temp);
			holder.ivSTwo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ScrollContentItem temp = (ScrollContentItem) v.getTag();
					clickInterface.pannelClick(v,temp.getViewcontenttype(),temp.getSaleno(),temp.getDetailimageurl(),temp.getOrdered());
				}
			});
			ImageLoader.getInstance().displayImage(temp.getImageurl(), holder.ivSTwo, options, animateFirstListener);
			
			temp = block.get(2);
			holder.ivSThree.setTag(temp);
			holder.ivSThree.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ScrollContentItem temp = (ScrollContentItem) v.getTag();
					clickInterface.pannelClick(v,temp.getViewcontenttype(),temp.getSaleno(),temp.getDetailimageurl(),temp.getOrdered());
				}
			});
			ImageLoader.getInstance().displayImage(temp.getImageurl(), holder.ivSThree, options, animateFirstListener);
		}
		// Runs on every bind, recycled rows included, so each row fades in from half opacity
		// whenever it is bound again.
		convertView.startAnimation(holder.set);
		return convertView;
	}

	class ViewHolder {
		LinearLayout llHot;
		LinearLayout llDesc;
		LinearLayout llBlock;
		LinearLayout llSuper;
		
		LinearLayout llPannel;
		ImageView ivPannelHot;
		
		ImageView ivHot;
		AnimationSet set;
		ImageView ivOne;
		ImageView ivTwo;
		ImageView ivThree;
		
		ImageView ivSOne;
		ImageView ivSTwo;
		ImageView ivSThree;
	}

	/**
	 * xUtils load callback that cross-fades a loaded bitmap in rather than showing it at once.
	 */
	public class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {
		private final ViewHolder holder;

		public CustomBitmapLoadCallBack(ViewHolder holder) {
			this.holder = holder;
		}

		/**
		 * Progress is ignored; nothing changes on screen until the load completes.
		 */
		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {

		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			fadeInDisplay(container, bitmap);
		}

		/**
		 * The TransitionDrawable starts on the transparent layer; the drawable is set on the view
		 * first, then startTransition(300) blends the bitmap in over 300 ms.
		 */
		private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
			final TransitionDrawable transitionDrawable = new TransitionDrawable(
					new Drawable[] {
							TRANSPARENT_DRAWABLE,
							new BitmapDrawable(imageView.getResources(), bitmap) });
			imageView.setImageDrawable(transitionDrawable);
			transitionDrawable.startTransition(300);
		}

	}

}
