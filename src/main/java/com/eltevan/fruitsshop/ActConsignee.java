/*
 * Walks the user down an address hierarchy of up to five levels, one list per level, and returns
 * the joined names of the picks to the calling screen. iType is the shared level index. Item
 * clicks record the picked name and zipcode, raise iType and post message 27, while back
 * navigation lowers it and posts 27 again. Message 27 starts ThreadGetData, which fetches that
 * level off the UI thread keyed by the previous pick's zipcode, then posts 28 so setData binds the
 * list on mHandler's thread. An empty fetch, or iType reaching 5, ends in ResultActivity; a search
 * box filters the current level by name or pinyin.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltevan.fruitsshop.adapter.AddListAdapter;
import com.eltevan.fruitsshop.api.cs.searchAddressList;
import com.eltevan.fruitsshop.api.vo.AddressItem;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ActConsignee extends ActBase 
{
	/**
	 * Used only to post eChanged, so the filter runs after the current text-change callback has
	 * returned.
	 */
	Handler handler = new Handler();
	/**
	 * Fetched results for levels 0 to 4, written by ThreadGetData and read by setData.
	 */
	searchAddressList Province, City, Area, AreaXian, ArJiedao;
	
	ListView lvList;
	AddListAdapter adapter;
	EditText etSearch;
	LinearLayout llSearch;
	
	/**
	 * Picked names per level, concatenated in level order by ResultActivity; they start empty so
	 * levels not reached add nothing.
	 */
	String strProvince = "", strCity = "", strArea = "", strAreaXian = "", strJie = "";
	/**
	 * Parent keys for the next fetch: level 1 uses strProvinceZip, level 2 strCityZip, and levels
	 * 3 and 4 both use strAreaCode, which each later pick overwrites.
	 */
	String strProvinceZip, strCityZip, strAreaCode, strAreaXianZip;
	/**
	 * When false, the next afterTextChanged skips filtering once and sets it back to true, so a
	 * setText("") from an item click does not trigger a filter run.
	 */
	boolean bSearch = true;
	/**
	 * Current level, 0 to 4; 5 means every level has been picked.
	 */
	int iType = 0;
	
	/**
	 * Full unfiltered lists per level, so every filter starts from the complete level rather than
	 * from an earlier narrowed result.
	 */
	ArrayList<AddressItem> arProvince = new ArrayList<AddressItem>();
	ArrayList<AddressItem> arCity = new ArrayList<AddressItem>();
	ArrayList<AddressItem> arArea = new ArrayList<AddressItem>();
	ArrayList<AddressItem> arAreaXian = new ArrayList<AddressItem>();
	ArrayList<AddressItem> arJiedao = new ArrayList<AddressItem>();
	ArrayList<AddressItem> mData = new ArrayList<AddressItem>();
	ArrayList<AddressItem> mTempData = new ArrayList<AddressItem>();
	
	Runnable eChanged = new Runnable()
	{
		public void run()
		{
			String data = etSearch.getText().toString();
			
			// Matching is a plain case-sensitive contains, so the query is uppercased first and
			// lowercase letters in a name or pinyin cannot match it.
			data = data.toUpperCase();
			
			// The mData argument is not read; the result is always built from the current level's
			// full list.
			mData = getmDataSub(mData, data);
			adapter.setList(ActConsignee.this, mData);
			adapter.notifyDataSetChanged();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_consignee);
		
		initTitle(true, false, getResources().getString(R.string.filed_select_area), this);
		
		tvLeft.setOnClickListener(clickListener);
		
		llSearch = (LinearLayout)findViewById(R.id.ll_search);
		// The search bar stays hidden at the top levels and is shown by clicks made at level 2 or
		// deeper.
		llSearch.setVisibility(View.GONE);
		
		etSearch = (EditText)findViewById(R.id.et_list_search);
		etSearch.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				if (bSearch)
					handler.post(eChanged);
				else
					bSearch = true;
			}
		});
		
		lvList = (ListView)findViewById(R.id.lv_list);
		
		// Starts the fetch of level 0.
		mHandler.sendEmptyMessage(27);
	}
	
	/**
	 * Picks the full list for iType and keeps the items whose name or pinyin contains the query.
	 * For example, with the query "BEI", an item whose pinyin contains "BEI" is kept. An empty
	 * query returns the level's list object itself rather than a copy. When iType is outside 0 to
	 * 4, length stays 0, so a non-empty query yields an empty list.
	 */
	private ArrayList<AddressItem> getmDataSub(ArrayList<AddressItem> mDataSubs, String data) 
	{
		ArrayList<AddressItem> result = new ArrayList<AddressItem>();
		int length = 0;
		
		if (iType == 0)
		{
			length = arProvince.size();
			mTempData = arProvince;
		}
		else if (iType == 1)
		{
			length = arCity.size();
			mTempData = arCity;
		}
		else if (iType == 2)
		{
			length = arArea.size();
			mTempData = arArea;
		}
		else if (iType == 3)
		{
			length = arAreaXian.size();
			mTempData = arAreaXian;
		}
		else if (iType == 4)
		{
			length = arJiedao.size();
			mTempData = arJiedao;
		}
		
        if (!TextUtils.isEmpty(data)) 
        {
            for (int i = 0; i < length; i++) 
            {
            	AddressItem item = mTempData.get(i);

                if (item.getAddressname().contains(data) || item.getpinyin().contains(data)) 
                {
                	result.add(item);
                }
            }
        } 
        else 
        {
            result = mTempData;
        }
        return result;
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) 
		{
			if (iType == 0)
				finish();
			else
			{
				iType--;
				if (iType >= 2)
					llSearch.setVisibility(View.VISIBLE);
				else
					llSearch.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(27);
			}
		}
		// Returns false without calling super, after handling the back key itself.
		return false;
	}
	
	/**
	 * Runs on mHandler after message 28: it stores the fetched list as the level's full list,
	 * makes it the shown list, and builds a new adapter for it at each level change.
	 */
	private void setData()
	{
		if (iType == 0)
		{
			mData.clear();
			mData = Province.getList();
			arProvince = Province.getList();
			adapter = new AddListAdapter(this, mData, iType);
			lvList.setAdapter(adapter);
			lvList.setOnItemClickListener(itemClickListener);
		}
		else if (iType == 1)
		{
			mData.clear();
			mData = City.getList();
			arCity = City.getList();
			adapter = new AddListAdapter(this, mData, iType);
			lvList.setAdapter(adapter);
			lvList.setOnItemClickListener(itemClickListener);
		}
		else if (iType == 2)
		{
			mData.clear();
			mData = Area.getList();
			arArea = Area.getList();
			adapter = new AddListAdapter(this, mData, iType);
			lvList.setAdapter(adapter);
			lvList.setOnItemClickListener(itemClickListener);
		}
		else if (iType == 3)
		{
			mData.clear();
			mData = AreaXian.getList();
			arAreaXian = AreaXian.getList();
			adapter = new AddListAdapter(this, mData, iType);
			lvList.setAdapter(adapter);
			lvList.setOnItemClickListener(itemClickListener);
		}
		else if (iType == 4)
		{
			mData.clear();
			mData = ArJiedao.getList();
			arJiedao = ArJiedao.getList();
			adapter = new AddListAdapter(this, mData, iType);
			lvList.setAdapter(adapter);
			lvList.setOnItemClickListener(itemClickListener);
		}
	}
	/**
	 * Joins the picks in level order; picks "A", "B" and "C" with nothing deeper give the extra
	 * "ABC". ThreadGetData also calls it from its background thread.
	 */
	private void ResultActivity()
	{
		Intent intent = new Intent(this, ActAddAddress.class);
		
		if (TextUtils.isEmpty(strJie))
			strJie = "";
		intent.putExtra("address", strProvince + strCity + strArea
				+ strAreaXian + strJie);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Mirrors the back key for the title's back control, but shows the search bar from level 1
	 * rather than level 2.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.tv_backup:
			{
				if (iType == 0)
					finish();
				else
				{
					iType--;
					if (iType >= 1)
						llSearch.setVisibility(View.VISIBLE);
					else
						llSearch.setVisibility(View.GONE);
					mHandler.sendEmptyMessage(27);
				}
			}
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * 1 and 2 show and hide loading, 27 starts a fetch for the current iType, and 28 binds the
	 * fetched list.
	 */
	private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 1:
				showLoading(ActConsignee.this, "");
				break;
				
			case 2:
				hideLoading();
				break;
				
			case 27:// 获取数据
				ThreadGetData getData = new ThreadGetData();
				getData.start();
				break;
				
			case 28:
				setData();
				break;
				
			default:
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// Set before any setText("") below so clearing the box does not refilter the list.
			bSearch = false;
			
			// Tested before iType is raised, so a click made at level 2 or deeper shows the search
			// bar.
			if (iType >= 2)
				llSearch.setVisibility(View.VISIBLE);
			else
				llSearch.setVisibility(View.GONE);
			
			// Levels 0 and 1 clear the deeper picks, so a changed top-level choice cannot carry
			// stale lower names into the result.
			if (iType == 0)
			{
				etSearch.setText("");
				AddressItem item = mData.get(position);
				strProvince = item.getAddressname();
				strProvinceZip = item.getZipcode();
				strCity = "";
				strCityZip = "";
				strArea = "";
				strAreaCode = "";
				strAreaXian = "";
				strAreaCode = "";
				
				iType = iType + 1;
				mHandler.sendEmptyMessage(27);
			}
			else if (iType == 1)
			{
				etSearch.setText("");
				AddressItem item = mData.get(position);
				strCity = item.getAddressname();
				strCityZip = item.getZipcode();
				strArea = "";
				strAreaCode = "";
				strAreaXian = "";
				
				iType = iType + 1;
				mHandler.sendEmptyMessage(27);
			}
			else if (iType == 2)
			{
				// Unlike the other levels, this branch leaves the search text as it is.
				iType = iType + 1;
				AddressItem item = mData.get(position);
				strArea = item.getAddressname();
				strAreaCode = item.getZipcode();
				strAreaXian = "";
				
				mHandler.sendEmptyMessage(27);
			}
			else if (iType == 3)
			{
				etSearch.setText("");
				iType = iType + 1;
				AddressItem item = mData.get(position);
				strAreaXian = item.getAddressname();
				strAreaCode = item.getZipcode();
				
				mHandler.sendEmptyMessage(27);
			}
			else if (iType == 4)
			{
				etSearch.setText("");
				iType = iType + 1;
				AddressItem item = mData.get(position);
				strJie = item.getAddressname();
				strAreaCode = item.getZipcode();
				
				mHandler.sendEmptyMessage(27);
			}
			else
				ResultActivity();
		}
	};
	
	/**
	 * Fetches the current level with its request code and parent key. A null or empty result ends
	 * selection early with the picks made so far: if level 3 returns nothing, the result holds the
	 * names from levels 0 to 2. Loading is shown with message 1 and hidden with message 2 before
	 * message 28 is posted.
	 */
	private class ThreadGetData extends Thread 
	{
		public ThreadGetData() 
		{
			
		}
		
		@Override
		public void run() 
		{
			mHandler.sendEmptyMessage(1);
			
			if (iType == 0)// 省
			{
				Province = searchAddressList.getInstance(10);
				
				if (Province == null || Province.size() <= 0)
				{
					mHandler.sendEmptyMessage(2);
					ResultActivity();
					return;
				}
			}
			else if (iType == 1)// 市
			{
				City = searchAddressList.getInstance(11, strProvinceZip, "");
				
				if (City == null || City.size() <= 0)
				{
					mHandler.sendEmptyMessage(2);
					ResultActivity();
					return;
				}
			}
			else if (iType == 2)// 区
			{
				Area = searchAddressList.getInstance(12, strCityZip, "");
				
				if (Area == null || Area.size() <= 0)
				{
					mHandler.sendEmptyMessage(2);
					ResultActivity();
					return;
				}
			}
			else if (iType == 3)// 县
			{
				AreaXian = searchAddressList.getInstance(13, strAreaCode, "");
				
				if (AreaXian == null || AreaXian.size() <= 0)
				{
					mHandler.sendEmptyMessage(2);
					ResultActivity();
					return;
				}
			}
			else if (iType == 4)// 街道
			{
				ArJiedao = searchAddressList.getInstance(90, strAreaCode, "");
				
				if (ArJiedao == null || ArJiedao.size() <= 0)
				{
					mHandler.sendEmptyMessage(2);
					ResultActivity();
					return;
				}
			}
			else if (iType == 5)
			{
				// Every level has been picked, so the result is returned without a fetch.
				ResultActivity();
				return;
			}
			
			mHandler.sendEmptyMessage(2);
			
			mHandler.sendEmptyMessage(28);
		}
	}
}
