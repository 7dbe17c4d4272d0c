package com.eltevan.fruitsshop.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltevan.fruitsshop.ctrl.LocalImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 大图查看已选的本地图片
 */
public class AlbumViewPager extends ViewPager {
	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public class LocalViewPagerAdapter extends PagerAdapter {
		private final List<LocalImageHelper.LocalFile> files;

		public LocalViewPagerAdapter(List<LocalImageHelper.LocalFile> files) {
			this.files = files;
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(getContext());
			ImageLoader.getInstance().displayImage("file://" + files.get(position).getDefaultUrl(), iv);
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
