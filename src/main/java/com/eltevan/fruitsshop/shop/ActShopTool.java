/*
 * Shows a merchant-functions menu whose five rows share one click listener, each opening its own
 * screen: ziti orders, peisong orders, bank withdrawal (ActShopResult), ActZhifubaoTixian, and the
 * bill list.
 */
package com.eltevan.fruitsshop.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.R;

public class ActShopTool extends ActBase
{
	LinearLayout llZiti,llPeisong,llTixian,llZhifubao,llBill;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shop_tixian);
		this.initTitle(true, false, "商家功能", this);

		initView();
	}

	/**
	 * Must run after setContentView so findViewById can find the rows in the layout.
	 */
	private void initView()
	{
		llZiti=(LinearLayout) findViewById(R.id.ll_ziti);
		llPeisong=(LinearLayout) findViewById(R.id.ll_peisong);
		llTixian=(LinearLayout) findViewById(R.id.ll_tixian);
		llZhifubao=(LinearLayout) findViewById(R.id.ll_tixian_zhifubao);
		llBill=(LinearLayout) findViewById(R.id.ll_bill);
		llBill.setOnClickListener(clickListener);
		llTixian.setOnClickListener(clickListener);
		llZiti.setOnClickListener(clickListener);
		llPeisong.setOnClickListener(clickListener);
		llZhifubao.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			// Rows are told apart by view id; an id not listed here is ignored.
			switch (v.getId())
			{
			case R.id.ll_ziti:
				startActivity(new Intent(ActShopTool.this, ActZitiOrder.class));
				break;
			case R.id.ll_peisong:
				startActivity(new Intent(ActShopTool.this, ActPeisongOrder.class));
				break;
			case R.id.ll_tixian:
				startActivity(new Intent(ActShopTool.this, ActShopResult.class));
				break;
			case R.id.ll_tixian_zhifubao:
				startActivity(new Intent(ActShopTool.this, ActZhifubaoTixian.class));
				break;
			case R.id.ll_bill:
				startActivity(new Intent(ActShopTool.this, ActBillList.class));
				break;
			}
		}
	};

}
