/*
 * Shows one center-cropped image per page for the welcome pager, loading each item's image URL and
 * removing the view when the page is destroyed. Every page shares the single click listener given
 * to the constructor, and with a null listener the images get no listener at all.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.MainPagerItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 欢迎页: 每页一张图片, 点图片交给 listener(可为空)
 */
public class IntroPagerAdapter extends PagerAdapter {
	private ArrayList<MainPagerItem> items;
	private Context context;
	private View.OnClickListener listener;
	/**
	 * Only a failed load shows default_icon_big, since no empty-URI image is set; loaded images
	 * are cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.default_icon_big).cacheInMemory(true).cacheOnDisk(true).build();

	public IntroPagerAdapter(ArrayList<MainPagerItem> data, Context context, View.OnClickListener listener) {
		items = data;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// The count follows the list size directly, so the list passed in must not be null.
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (listener != null)
			iv.setOnClickListener(listener);
		ImageLoader.getInstance().displayImage(items.get(position).getImageurl(), iv, options);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
