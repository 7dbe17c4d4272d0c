/*
 * Runs keyword searches and keeps a search history in SearchLogDB, which is opened in onCreate and
 * closed in onDestroy. Each search first stores the word and reloads the history list. It then
 * fetches matching products on a background thread, and the handler shows them under code 28.
 * Tapping a history entry runs that search again, and tapping a result opens its product detail.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.eltevan.fruitsshop.adapter.RankListtAdapter;
import com.eltevan.fruitsshop.api.cs.searchHotSalenoInfoList;
import com.eltevan.fruitsshop.db.SearchLogDB;
import com.eltevan.fruitsshop.product.ActProductDetail;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.ArrayList;

/**
 * 商品搜索: 关键字查询(1), 搜索历史存在 SearchLogDB
 */
public class ActSearch extends ActBase {
	EditText etSearch;
	ListView lvHistory, lvList;
	View llHistory;
	SearchLogDB db = new SearchLogDB();
	ArrayList<String> history = new ArrayList<String>();
	ArrayAdapter<String> historyAdapter;
	/**
	 * Replaced by the worker thread on each search and read by case 28 and the result click
	 * listener; the click uses the list from the most recent search.
	 */
	searchHotSalenoInfoList HotSalenoInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);
		initTitle(true, false, "搜索", this);
		etSearch = (EditText) findViewById(R.id.et_search);
		lvHistory = (ListView) findViewById(R.id.lv_history);
		lvList = (ListView) findViewById(R.id.lv_list);
		llHistory = findViewById(R.id.ll_history);
		findViewById(R.id.tv_search).setOnClickListener(clickListener);
		findViewById(R.id.tv_clear).setOnClickListener(clickListener);
		db.LogDB(this);
		db.open();
		historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, history);
		lvHistory.setAdapter(historyAdapter);
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Putting the word in the box first lets search() trim and store it like typed
				// input, so the entry is inserted into the log again.
				etSearch.setText(history.get(position));
				search();
			}
		});
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActSearch.this, ActProductDetail.class);
				intent.putExtra("saleno", HotSalenoInfoList.get(position).getSaleno());
				startActivity(intent);
			}
		});
		loadHistory();
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	private void loadHistory() {
		history.clear();
		Cursor c = db.fetchSearchList();
		// Reads column 0 of each row until the cursor passes the last row; the cursor is closed
		// right after.
		for (; !c.isAfterLast(); c.moveToNext())
			history.add(c.getString(0));
		c.close();
		historyAdapter.notifyDataSetChanged();
	}

	private void search() {
		String word = etSearch.getText().toString().trim();
		if (TextUtils.isEmpty(word)) {
			Utils.ShowToast(this, "请输入关键字");
			return;
		}
		// The word is inserted before loadHistory, so it appears in the history list right away.
		db.insertListMap(0, word);
		loadHistory();
		mHandler.obtainMessage(27, word).sendToTarget();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_search) {
				search();
			} else {
				// Clearing deletes all log rows and reloads, which leaves the history list empty.
				db.deleteLogList();
				loadHistory();
			}
		}
	};

	/**
	 * 1 显示加载, 2 隐藏, 27 开始查询, 28 显示结果
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActSearch.this, "正在搜索...");
				break;
			case 2:
				hideLoading();
				break;
			case 27:
				final String word = (String) msg.obj;
				// The network call runs off the UI thread; messages 1, 2 and 28 are posted in that
				// order, so loading is hidden before results are drawn.
				new Thread() {
					public void run() {
						mHandler.sendEmptyMessage(1);
						HotSalenoInfoList = searchHotSalenoInfoList.getInstance(word);
						mHandler.sendEmptyMessage(2);
						mHandler.sendEmptyMessage(28);
					}
				}.start();
				break;
			case 28:
				if (HotSalenoInfoList.size() == 0)
					Utils.ShowToast(ActSearch.this, "没有找到相关商品");
				// The history panel is shown again only when the search finds nothing; with
				// results it is hidden and the list takes its place.
				llHistory.setVisibility(HotSalenoInfoList.size() == 0 ? View.VISIBLE : View.GONE);
				lvList.setAdapter(new RankListtAdapter(ActSearch.this, HotSalenoInfoList.getList()));
				break;
			}
		}
	};
}
