/*
 * Binds the 果圈 list, where each CommentItem is drawn either as a pinned item or as a user comment
 * in the same row layout. A non-empty viewcontenttype marks a pinned item: it shows a title, a
 * subtitle and at most one full image URL, with the avatar and counters hidden. Any other item
 * shows an avatar, a name, a formatted date, its text, and like and reply counts. When its type is
 * "1" it also shows up to three images, whose paths are prefixed with defaultImgUrl. Each image
 * view carries its row in its id and its slot in its tag, so the EventClick callback knows which
 * picture was tapped.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.CommentItem;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 果圈: 置顶内容(有 viewcontenttype: 标题、副标题、一张图)和评论(头像、昵称、时间、内容、
 * 至多三张图、赞数、回复数)。点图片回调 eventClick(v): v 的 id 是行号, tag 是第几张图。
 */
public class CommentAdapter extends BaseAdapter {
	/**
	 * Kept by reference and read on every getView, so changes the caller makes to the list show up
	 * after notifyDataSetChanged.
	 */
	private ArrayList<CommentItem> items;
	Context context;
	EventClick callback;
	/**
	 * Shared by the avatar and the image slots: an empty URI or a failed load shows default_icon,
	 * and loaded images are cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public CommentAdapter(Context ctx, ArrayList<CommentItem> data, EventClick callback) {
		items = data;
		context = ctx;
		this.callback = callback;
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
		CommentItem item = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_comment_item, parent, false);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvZan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.llComment = convertView.findViewById(R.id.ll_comment);
			holder.ivs = new ImageView[] { (ImageView) convertView.findViewById(R.id.iv_news_one),
					(ImageView) convertView.findViewById(R.id.iv_news_two),
					(ImageView) convertView.findViewById(R.id.iv_news_three) };
			// Listeners are attached once per inflated row. They read the id and tag from the
			// clicked view at click time, so they stay correct when the row is recycled for
			// another position.
			for (ImageView iv : holder.ivs)
				iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						callback.eventClick(v);
					}
				});
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		String[] urls;
		// Pinned rows leave the avatar, tvZan and tvComment unset, because their views are hidden
		// below.
		boolean top = !TextUtils.isEmpty(item.getviewcontenttype());
		if (top) {
			holder.tvName.setText(item.gettitle());
			holder.tvDate.setText("");
			holder.tvContent.setText(item.getsubtitle());
			// An empty image URL means no image slot is shown for the pinned item.
			urls = TextUtils.isEmpty(item.getimageurl()) ? null : new String[] { item.getimageurl() };
		} else {
			ImageLoader.getInstance().displayImage(item.geticonPath(), holder.ivIcon, options);
			holder.tvName.setText(item.getcustomer());
			holder.tvDate.setText(Utils.formatDisplayTime(item.getCommentdate(), "yyyy-MM-dd HH:mm"));
			holder.tvContent.setText(item.getCommentdesc());
			holder.tvZan.setText(context.getString(R.string.adp_likes, item.getlikes()));
			holder.tvComment.setText(context.getString(R.string.adp_replies, item.getsubcomments()));
			// Only type "1" comments get images; the loop below shows at most the first three
			// paths from getList.
			urls = "1".equals(item.gettype()) ? item.getList() : null;
		}
		holder.ivIcon.setVisibility(top ? View.GONE : View.VISIBLE);
		holder.llComment.setVisibility(top ? View.GONE : View.VISIBLE);
		for (int i = 0; i < 3; i++) {
			ImageView iv = holder.ivs[i];
			// Slot i is visible only when a URL exists for it; for example, two paths show slots 0
			// and 1 and hide slot 2.
			iv.setVisibility(urls != null && i < urls.length ? View.VISIBLE : View.GONE);
			if (iv.getVisibility() == View.VISIBLE) {
				// 评论图片是路径, 加上图片服务器地址
				ImageLoader.getInstance().displayImage(top ? urls[i] : AppFruitsShop.getInstance().defaultImgUrl + urls[i], iv, options);
				// Replacing the view's id does not break the row, because the holder keeps direct
				// references to its views. The callback reads the row from getId() and the slot
				// from getTag().
				iv.setId(position);
				iv.setTag(i);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvName, tvDate, tvContent, tvZan, tvComment;
		View llComment;
		ImageView[] ivs;
	}
}
