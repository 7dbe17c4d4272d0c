/*
 * Pages through banner images as a ViewPager adapter, creating a new center-cropped ImageView for
 * each page and removing it when the pager destroys that page. When infinite looping is on and
 * there are items, getCount reports Integer.MAX_VALUE and each position maps to item position %
 * size, so the pager can keep scrolling. A tap on any page calls the EventClick callback with no
 * arguments, and the screen decides from its current page what to open.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.ScrollContentItem;
import com.eltevan.fruitsshop.utils.ListUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页轮播图; 无限循环时第 position 页显示第 position % size 张。点图片回调 eventClick(),
 * 由页面按当前页打开内容。
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<ScrollContentItem> items;
	private EventClick callback;
	private boolean isInfiniteLoop;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_icon_big).showImageOnFail(R.drawable.default_icon_big)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public ImagePagerAdapter(Context context, ArrayList<ScrollContentItem> data, EventClick callback) {
		this.context = context;
		items = data;
		this.callback = callback;
	}

	/**
	 * Returns this, so the setting can be chained right after the constructor.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		int size = ListUtils.getSize(items);
		// With no items the count is 0 even in loop mode, so instantiateItem never takes a modulo
		// by zero.
		return isInfiniteLoop && size > 0 ? Integer.MAX_VALUE : size;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callback.eventClick();
			}
		});
		// With 3 banners, position 7 shows item 7 % 3 = 1. Without looping, every position is
		// below the size and the modulo leaves it unchanged.
		ImageLoader.getInstance().displayImage(items.get(position % items.size()).getImageurl(), iv, options);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
