/*
 * Lets the user pick images from the device's media store in a grid, up to a limit, then hands the
 * picks to LocalImageHelper. onCreate builds the grid and the "完成" button, then posts message 27.
 * The handler runs a background query for image paths, newest modified first, and returns them as
 * message 28, which swaps in the list and toggles the empty view. Taps toggle a path in checked
 * and refuse new picks at max. The button replaces the helper's checked items with file entries in
 * pick order, marks the result ok and finishes.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.ctrl.LocalImageHelper;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册: 从手机图片中选图, 完成后放入 LocalImageHelper 的 checkedItems 并 setResultOk(true)。
 * 可选张数: extra "max", 默认 9 减去界面上已有的张数。
 */
public class LocalAlbum extends ActBase {
	/**
	 * Replaced wholesale when message 28 arrives, and empty until then, so the grid starts out
	 * blank.
	 */
	List<String> paths = new ArrayList<String>();
	/**
	 * Picked paths in tap order; both the grid's check marks and the button's count read from this
	 * list.
	 */
	List<String> checked = new ArrayList<String>();
	int max;
	BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_album);
		initTitle(true, false, "选择图片", this);
		// Without a "max" extra, the limit is 9 minus the helper's current size; for example, 3
		// images already present leave room for 6.
		max = getIntent().getIntExtra("max", 9 - LocalImageHelper.getInstance().getCurrentSize());
		initAdd(this, "完成");
		tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
				// Clearing first makes the result exactly this selection instead of adding it to
				// an earlier one.
				files.clear();
				for (String path : checked) {
					LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
					file.setDefaultUrl(path);
					file.setThumbnailUri("file://" + path);
					files.add(file);
				}
				LocalImageHelper.getInstance().setResultOk(true);
				finish();
			}
		});
		GridView gv = (GridView) findViewById(R.id.gv_album);
		adapter = new BaseAdapter() {
			public int getCount() {
				return paths.size();
			}

			public Object getItem(int position) {
				return paths.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View v, ViewGroup parent) {
				if (v == null)
					v = getLayoutInflater().inflate(R.layout.item_album, parent, false);
				ImageView iv = (ImageView) v.findViewById(R.id.iv_album);
				ImageLoader.getInstance().displayImage("file://" + paths.get(position), iv);
				((CheckBox) v.findViewById(R.id.cb_album)).setChecked(checked.contains(paths.get(position)));
				return v;
			}
		};
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// Unchecking is always allowed. Only adding a new path is blocked at the limit,
				// with a toast and no redraw.
				if (checked.contains(path))
					checked.remove(path);
				else if (checked.size() >= max) {
					Utils.ShowToast(LocalAlbum.this, "最多选择" + max + "张图片");
					return;
				} else
					checked.add(path);
				tvAdd.setText("完成(" + checked.size() + "/" + max + ")");
				adapter.notifyDataSetChanged();
			}
		});
		// Loading starts through the handler, so the query runs on a worker thread and its results
		// come back on the handler's thread.
		mHandler.sendEmptyMessage(27);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27:
				new Thread() {
					public void run() {
						// 手机里的图片, 新的在前
						List<String> list = new ArrayList<String>();
						// The DATA column holds each file path, sorted by modification date
						// descending. A null cursor simply leaves the list empty.
						Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media.DATA }, null, null,
								MediaStore.Images.Media.DATE_MODIFIED + " desc");
						if (c != null) {
							while (c.moveToNext())
								list.add(c.getString(0));
							c.close();
						}
						// Passes the list to the handler, so paths and the adapter change on the
						// handler's thread and not on this worker.
						mHandler.obtainMessage(28, list).sendToTarget();
					}
				}.start();
				break;
			case 28:
				// Message 28 only ever carries the List<String> built in case 27.
				paths = (List<String>) msg.obj;
				adapter.notifyDataSetChanged();
				((TextView) findViewById(R.id.tv_msg)).setText("手机里没有图片");
				findViewById(R.id.ll_empty).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			}
		}
	};
}
