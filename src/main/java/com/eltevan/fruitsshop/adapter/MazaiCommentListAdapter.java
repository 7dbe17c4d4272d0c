/*
 * Fills each rating row with the service and speed scores through adp_rating, the memo decoded
 * from Base64 as UTF-8, and the created date, reusing rows through RowListAdapter.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.CommentBySrItem;

import java.util.ArrayList;

/**
 * 顾客对配送员的评价: 服务和速度星数、评价内容、日期
 */
public class MazaiCommentListAdapter extends RowListAdapter<CommentBySrItem> {

	public MazaiCommentListAdapter(Context ctx, ArrayList<CommentBySrItem> data, int type) {
		super(ctx, data, R.layout.view_mazai_comment_item);
	}

	@Override
	protected void bind(View row, CommentBySrItem item, int position) {
		((TextView) row.findViewById(R.id.tv_point)).setText(context.getString(R.string.adp_rating, item.getservice(), item.getdeliveryspeed()));
		// 评价内容以 Base64 提交(ActMazaicomment), 显示时还原
		String memo = item.getmemo();
		// Any exception during decoding, such as a memo that is not valid Base64, leaves the raw
		// memo to be shown unchanged.
		try {
			memo = new String(Base64.decode(memo, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
		}
		((TextView) row.findViewById(R.id.tv_desc)).setText(memo);
		((TextView) row.findViewById(R.id.tv_date)).setText(item.getcreateddate());
	}
}
