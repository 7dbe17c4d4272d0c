package com.eltevan.fruitsshop.product;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.OrderCommentItem;
import com.eltevan.fruitsshop.utils.AlbumViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大图查看评论的图片: extras "comment"(OrderCommentItem, list 为图片路径), "index" 起始页。
 */
public class ActAlbumView extends Activity {
	String[] urls;
	TextView mCountView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_album_view);
		Bundle bundle = getIntent().getExtras();
		OrderCommentItem item = bundle == null ? null : (OrderCommentItem) bundle.getSerializable("comment");
		urls = item == null || item.getList() == null ? new String[0] : item.getList();
		int index = 0;
		try {
			index = Integer.parseInt(bundle.getString("index"));
		} catch (Exception e) {
		}
		mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
		findViewById(R.id.tv_backup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AlbumViewPager viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ActAlbumView.this);
				ImageLoader.getInstance().displayImage(AppFruitsShop.getInstance().defaultImgUrl + urls[position], iv);
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCountView.setText((position + 1) + "/" + urls.length);
			}
		});
		index = Math.max(0, Math.min(index, urls.length - 1));
		viewpager.setCurrentItem(index);
		mCountView.setText(urls.length == 0 ? "0/0" : (index + 1) + "/" + urls.length);
	}
}
