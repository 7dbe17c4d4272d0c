/*
 * Discount screen of the user area. It sets up the shared ImageLoader and shows the user's icon
 * when one is set. Taps on the voucher row and the points row go to ActLogin when no employeeno is
 * stored, or else to ActDiscountList and ActPointList. The points path first normalises the global
 * bonusbalance string, so the list screen gets a value of at least zero.
 */
package com.eltevan.fruitsshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ActMyYouhui extends ActBase {
	public ImageLoader loader;
	LinearLayout llJuan,llPoint, llVersion, llAddress, llPassword, llBirthday,
	llXinbbie;
	View view;
	String sex = "",birthday = "";
	TextView tvVersion,tvSex,tvBirthday;
	ImageView ivSave,ivIcon,ivIconBg;
	PopupWindow PopMenu;EditText etName;
	private DisplayImageOptions options,optionsIcon;
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_youhui);
		// Configures the global ImageLoader before initView uses it. Loads run at thread priority
		// 3 (NORM_PRIORITY 5 minus 2), newest request first, with disk files named by MD5 and only
		// one cached size per image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		loader = ImageLoader.getInstance();
		initTitle(true, false,
				getResources().getString(R.string.filed_user_discount), this);
		initView();
	}

	private void initView() {
		llJuan = (LinearLayout) findViewById(R.id.ll_guowujuan);
		llPoint = (LinearLayout) findViewById(R.id.ll_point);
		llJuan.setOnClickListener(clickListener);
		llPoint.setOnClickListener(clickListener);
		ivIcon = (ImageView)findViewById(R.id.iv_icon);
		ivIconBg = (ImageView)findViewById(R.id.iv_icon_bg);
		if (TextUtils.isEmpty(AppFruitsShop.getInstance().sIconFileName))
			ivIconBg.setVisibility(View.GONE);
		else
			ivIconBg.setVisibility(View.VISIBLE);
		// A value starting with http is loaded as a remote URL; anything else is treated as a
		// local file path and prefixed with file:/ before loading.
		if (!TextUtils.isEmpty(appS.sIconFileName)) {
			String url;
			if (appS.sIconFileName.startsWith("http")) {
				url = appS.sIconFileName;
			} else
				url = "file:/" + appS.sIconFileName;
			ivIconBg.setVisibility(View.VISIBLE);
			// Clearing the drawable first keeps a previous image from showing while the new one
			// loads.
			ivIcon.setImageDrawable(null);
			loader.displayImage(url, ivIcon, options, animateFirstListener);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_guowujuan:
				// Without an employeeno the user is sent to login. This row passes type as an int
				// and waits for a result with request code 1000, while the points row passes type
				// as the string "0" and starts login without a result.
				if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 0);
					Intent intent = new Intent(ActMyYouhui.this, ActLogin.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1000);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("type", "0");
					Intent intent = new Intent(ActMyYouhui.this,
							ActDiscountList.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.ll_point:
				if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
					Bundle bundle = new Bundle();
					bundle.putString("type", "0");
					Intent intent = new Intent(ActMyYouhui.this, ActLogin.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else {
					// Example: an empty balance, or one such as -2.5, is stored back as "0", while
					// 12.5 is left unchanged.
					if(!TextUtils.isEmpty(AppFruitsShop.getInstance().bonusbalance))
					{
						if(Float.parseFloat(AppFruitsShop.getInstance().bonusbalance)<=0)
							AppFruitsShop.getInstance().bonusbalance = "0";//余额不大于0时按0显示
					}else
						AppFruitsShop.getInstance().bonusbalance = "0";
					startActivity(new Intent(ActMyYouhui.this,ActPointList.class));
				}
				break;
			default:
				break;
			}
		}
	};
}
