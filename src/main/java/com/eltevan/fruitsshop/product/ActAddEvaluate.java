/*
 * Screen for reviewing a purchased product with a star score, required text and up to nine photos,
 * sent as one multipart upload. Photos are picked in the album screen through the shared
 * LocalImageHelper. Its list and count are reset on create and updated after every change.
 * pictures and the thumbnail views in picContainer stay in the same order, with the add button
 * last. The upload calls back getResult, which closes the screen with RESULT_OK on success or
 * shows the server's message.
 */
package com.eltevan.fruitsshop.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.LocalAlbum;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.ctrl.FilterImageView;
import com.eltevan.fruitsshop.ctrl.LocalImageHelper;
import com.eltevan.fruitsshop.utils.HttpMultipartPost;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONValue;

/**
 * 评价已购商品：星级、文字、图片(最多9张)，上传到 addOrderComment。
 * extras: saleno, orderid, itemid, sr
 */
public class ActAddEvaluate extends ActBase implements HttpMultipartPost.CalInterface {
	RatingBar rbPoint;
	EditText etComment;
	FilterImageView fiView;
	LinearLayout picContainer;
	TextView picRemain;
	/**
	 * Kept index-aligned with the thumbnail views in picContainer, so a tapped view's index also
	 * removes the right file.
	 */
	List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();
	/**
	 * Thumbnail side length in pixels, read from the dimension resource; a tenth of it becomes the
	 * gap between thumbnails.
	 */
	int size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_product_comment);
		initTitle(true, false, "商品评价", this);
		rbPoint = (RatingBar) findViewById(R.id.rb_point);
		etComment = (EditText) findViewById(R.id.et_comment);
		fiView = (FilterImageView) findViewById(R.id.post_add_pic);
		picContainer = (LinearLayout) findViewById(R.id.post_pic_container);
		picRemain = (TextView) findViewById(R.id.post_pic_remain);
		fiView.setOnClickListener(clickListener);
		findViewById(R.id.btn_send).setOnClickListener(clickListener);
		size = (int) getResources().getDimension(R.dimen.size_100);
		// Clears selections left in the shared singleton by an earlier screen, so they are not
		// added here.
		LocalImageHelper.getInstance().getCheckedItems().clear();
		LocalImageHelper.getInstance().setCurrentSize(0);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.post_add_pic) {
				Intent intent = new Intent(ActAddEvaluate.this, LocalAlbum.class);
				intent.putExtra("type", "1");
				startActivityForResult(intent, 2);
			} else if (v.getId() == R.id.btn_send) {
				if (TextUtils.isEmpty(etComment.getText().toString().trim())) {
					Utils.ShowToast(ActAddEvaluate.this, "请输入评价内容");
					return;
				}
				Bundle b = getIntent().getExtras();
				Map<String, String> params = new HashMap<String, String>();
				params.put("customerid", appS.employeeno);
				params.put("saleno", b.getString("saleno"));
				params.put("orderid", b.getString("orderid"));
				params.put("itemid", b.getString("itemid"));
				// The rating is truncated to an int, so 3.5 stars is sent as 3.
				params.put("point", Integer.toString((int) rbPoint.getRating()));
				// The text is encoded from the platform default charset. The DEFAULT flag inserts
				// line breaks into long output.
				params.put("commentdesc", Base64.encodeToString(etComment.getText().toString().getBytes(), Base64.DEFAULT));
				List<String> paths = new ArrayList<String>();
				for (LocalImageHelper.LocalFile file : pictures)
					paths.add(file.getDefaultUrl());
				// 方法号 1 上传到 addOrderComment
				new HttpMultipartPost(ActAddEvaluate.this, params, paths, 0, 1, ActAddEvaluate.this).execute();
			} else {
				// 点已选图片删除它
				int i = picContainer.indexOfChild(v);
				// Only thumbnails reach this branch, and they sit before the add button, so index
				// i matches the picture at i.
				picContainer.removeViewAt(i);
				pictures.remove(i);
				showCount();
			}
		}
	};

	private void showCount() {
		picRemain.setText(pictures.size() + "/9");
		// Hides the add button at 9 pictures and shows it again once a removal drops the count
		// below 9.
		fiView.setVisibility(pictures.size() >= 9 ? View.GONE : View.VISIBLE);
		// Stores the current count in the shared helper for the album screen to read.
		LocalImageHelper.getInstance().setCurrentSize(pictures.size());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is ignored; the helper's resultOk flag, set by the album, decides
		// whether anything was picked.
		if (requestCode != 2 || !LocalImageHelper.getInstance().isResultOk())
			return;
		// Reset first, so a later return with no new selection does not add the same images again.
		LocalImageHelper.getInstance().setResultOk(false);
		for (LocalImageHelper.LocalFile file : LocalImageHelper.getInstance().getCheckedItems()) {
			// Stops at nine even if the album returned more; the extra selections are dropped by
			// the clear below.
			if (pictures.size() >= 9)
				break;
			FilterImageView iv = new FilterImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = size / 10;
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(file.getThumbnailUri(), iv);
			iv.setOnClickListener(clickListener);
			// Inserted before the last child, the add button, so the button stays at the end.
			picContainer.addView(iv, picContainer.getChildCount() - 1);
			pictures.add(file);
		}
		LocalImageHelper.getInstance().getCheckedItems().clear();
		showCount();
	}

	@Override
	public void getResult(String response) {
		// An empty response parses as an empty object and leads to the failure toast. Text that
		// cannot be parsed yields null.
		Map<?, ?> obj = (Map<?, ?>) JSONValue.parse(TextUtils.isEmpty(response) ? "{}" : response);
		// Success requires the success value to be exactly the string "true".
		if (obj != null && "true".equals(obj.get("success"))) {
			Utils.ShowToast(this, "评价成功");
			setResult(RESULT_OK);
			finish();
		} else {
			// Shows the server's msg when it is present, otherwise a generic failure text.
			Utils.ShowToast(this, obj != null && obj.get("msg") != null ? (String) obj.get("msg") : "提交失败");
		}
	}
}
