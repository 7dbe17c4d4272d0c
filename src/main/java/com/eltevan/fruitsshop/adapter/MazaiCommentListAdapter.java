package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.CommentBySrItem;

import java.util.ArrayList;

/**
 * 顾客对配送员的评价: 服务和速度星数、评价内容、日期
 */
public class MazaiCommentListAdapter extends BaseAdapter {
	private ArrayList<CommentBySrItem> items;
	Context context;

	public MazaiCommentListAdapter(Context ctx, ArrayList<CommentBySrItem> data, int type) {
		items = data;
		context = ctx;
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
		CommentBySrItem item = items.get(position);
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.view_mazai_comment_item, parent, false);
		((TextView) convertView.findViewById(R.id.tv_point)).setText(context.getString(R.string.adp_rating, item.getservice(), item.getdeliveryspeed()));
		// 评价内容以 Base64 提交(ActMazaicomment), 显示时还原
		String memo = item.getmemo();
		try {
			memo = new String(Base64.decode(memo, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
		}
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(memo);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getcreateddate());
		return convertView;
	}
}
