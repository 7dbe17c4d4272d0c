/*
 * Ranking tab with three pages in a ViewPager, mirrored by a RadioGroup. Clicking a radio button
 * moves the pager, and swiping checks the matching button. Each page is a RankListFragment given
 * its position as the string id. A second click on price while the price page is showing flips the
 * sort order and broadcasts the new order.
 */
package com.eltevan.fruitsshop.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.rank.RankListFragment;

/**
 * 排行页签: 销量、价格、综合三页(RankListFragment 的 id "0"、"1"、"2");
 * 再点一次"价格"切换升序/降序, 用 LIST_UPDATE 广播通知价格页。
 */
public class RankFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
	ViewPager vpRank;
	RadioGroup rgRank;
	RadioButton rbPrice;
	/**
	 * Starts ascending, and each flip toggles it, so the first repeat click on price sends "desc".
	 */
	boolean bAsc = true;

	public RankFragment() {
	}

	public RankFragment(Context context) {
	}

	@Override
	public void setContentView(ViewGroup container) {
		rootView = mInflater.inflate(R.layout.fragment_rank, container, false);
	}

	@Override
	public void initView() {
		vpRank = (ViewPager) rootView.findViewById(R.id.vp_rank);
		rgRank = (RadioGroup) rootView.findViewById(R.id.rg_rank);
		rbPrice = (RadioButton) rootView.findViewById(R.id.rb_price);
		// Assumes the group's first three children are the buttons in page order; indexOfChild in
		// onClick relies on the same order.
		for (int i = 0; i < 3; i++)
			rgRank.getChildAt(i).setOnClickListener(this);
		// A limit of 2 keeps all three pages in memory, so they are not recreated when the user
		// swipes away and back.
		vpRank.setOffscreenPageLimit(2);
		vpRank.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Fragment getItem(int position) {
				Bundle bundle = new Bundle();
				bundle.putString("id", Integer.toString(position));
				Fragment f = new RankListFragment();
				f.setArguments(bundle);
				return f;
			}
		});
		vpRank.addOnPageChangeListener(this);
	}

	@Override
	public void bindData() {
	}

	@Override
	public void onClick(View v) {
		int index = rgRank.indexOfChild(v);
		// Toggles only when the price page is already current: the first click on price just
		// switches to it, and later clicks flip the order.
		if (index == 1 && vpRank.getCurrentItem() == 1) {
			bAsc = !bAsc;
			rbPrice.setText(bAsc ? "价格↑" : "价格↓");
			Intent intent = new Intent(RankListFragment.LIST_UPDATE);
			intent.putExtra("update", bAsc ? "asc" : "desc");
			getActivity().sendBroadcast(intent);
		}
		// Runs on every click; selecting the page that is already current changes nothing.
		vpRank.setCurrentItem(index);
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) rgRank.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
