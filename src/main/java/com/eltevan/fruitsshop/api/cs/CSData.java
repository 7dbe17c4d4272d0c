/*
 * Prepares one shop API call. The constructor turns an API index into an action name, builds the
 * request URL from it, and sets the timeout and POST. It then adds the parameters shared by each
 * call: device model, app version, OS, device id, a timestamp and a key derived from them. The
 * timestamp passes through the application object's last-call time so that two requests built in
 * the same millisecond still differ. The inherited connect and getters from JsonToJson then do the
 * exchange, and getResultCode maps the reply's result field, or the connection failure, to a code
 * through GenericType.
 */
package com.eltevan.fruitsshop.api.cs;

import android.os.Build;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.api.GenericType;
import com.eltevan.fruitsshop.api.HttpData;
import com.eltevan.fruitsshop.api.JsonToJson;
import com.eltevan.fruitsshop.utils.Utils;

public class CSData extends JsonToJson {

	protected static final int API_TIMEOUT = 10000;
	/**
	 * Static and rewritten by every constructor, so it holds the URL of the most recently
	 * constructed request and is shared by all instances; the %s slot takes the action name.
	 */
	protected static String API_URL	= "http://appd.shop.example:7002/jtvshop/%s.action";
	protected static final String API_VERSION = "1.0";

	/**
	 * Action name for this request; index 24 gives "addOrder". It also serves as the interface
	 * code in GenericType lookups and in the failure dialog text that JsonToJson.connect builds.
	 */
	private String interfaceCode;	// interface code

	protected CSData(int apiIndex) {
		
		// An index with no case gives an empty name, so the URL's action segment is empty and the
		// interface code is "".
		interfaceCode = getMethod(apiIndex);
		
		API_URL = String.format("http://appd.shop.example:7002/jtvshop/%s.action",getMethod(apiIndex));
		setURL(API_URL);

		setTimeout(API_TIMEOUT);
		setInterface(interfaceCode);
		setMethod(HttpData.Method.POST);

		long currentMillis = System.currentTimeMillis();

		// The application object keeps the last request time across instances, so the tie check
		// below spans all requests built through it.
		AppFruitsShop app = AppFruitsShop.getInstance();

		// 保证每次调用接口得到的currentMillis不一样
		long lastMillis = app.getLastMillisHttp();// 上次接口调用时间
		// Zero means no earlier time is recorded, so the current time is stored unchanged.
		if(lastMillis == 0)
		{
			app.setLastMillisHttp(currentMillis);
		}
		else
		{
			// Only an exact tie is bumped: with last 1700 and current 1700 the timestamp becomes
			// 1701; any other current time is kept as is.
			if(currentMillis == lastMillis)
				currentMillis = currentMillis + 1;
			// The stored value is the one sent below, so the next request compares against it.
			app.setLastMillisHttp(currentMillis);
		}

		// Model and OS release are joined without a separator; a model "X1" on release "9" gives
		// "X19".
		putParameter("devicetype", Build.MODEL + Build.VERSION.RELEASE);
		putParameter("version", Utils.getPackageVer(app.getApplicationContext()));
		putParameter("os", "ANDROID");
		// Read once so that the same id goes into both the deviceid parameter and the key.
		String deviceID =app.getDeviceID();
		putParameter("deviceid", deviceID);
		putParameter("timestamp", currentMillis + "");
		// Computed by Utils.getGeneralKey from the same timestamp text that is sent, a fixed salt
		// string and the device id, so the timestamp and key always come from one value.
		putParameter("key", Utils.getGeneralKey(String.valueOf(currentMillis),"API_SALT_PLACEHOLDER",deviceID));

	}

	@Override
	public boolean isSuccess() {
		// Always true for outside callers; JsonToJson.connect and getResultCode reach the
		// inherited result through super calls, so this override does not affect their checks.
		return true;
	}

	public String getResultCode() {
		// super.isSuccess() bypasses the override above. On success the reply's result field is
		// mapped; otherwise the request object itself is passed to GenericType instead.
		if(super.isSuccess()) {
			return GenericType.getErrorCode(getString("result"), this.interfaceCode);
		}
		else {
			return GenericType.getErrorCode(this, this.interfaceCode);
		}
	}

	@Override
	public String getInterfaceCode() {
		return this.interfaceCode;
	}

	/**
	 * Maps an API index to its action name. Indices 15 and 53 both give checkExistsTelephone, and
	 * 79 and 102 both give checkZipcodeAllowSr. Every index from 0 to 119 has a case, and any
	 * other value, negatives included, gives an empty string.
	 */
	private String getMethod(int api) {
		String method = "";

		switch(api) {
		case 0: method = "searchScrollContent"; break;//轮播
		case 1: method = "searchHotSalenoInfoList2"; break;//根据关键字查询商品 。或者是点击了二级分类显示客户的可售商品
		case 2: method = "searchSalenoInfoList"; break;//商品列表查询
		case 3: method = "searchSalenoInfoListBySaleno"; break;//根据商品id查询商品列表。商铺查询
		case 4: method = "searchSalenoInfoListBySalename"; break;//根据名称查询商品，模糊查询
		case 5: method = "searchSalenoInfoDetail"; break;
		case 6: method = "searchLargeClassList"; break;
		case 7: method = "searchPanelContent"; break;
		case 8: method = "searchTelephone"; break;

		case 9: method = "searchParaContent"; break;
		case 10: method = "searchAddressList_level2"; break;

		case 11: method = "searchAddressList_level3"; break;
		case 12: method = "searchAddressList_level4"; break;
		case 13: method = "searchAddressList_level5"; break;

		case 14: method = "searchDeliveryAddressList"; break;
		case 15: method = "checkExistsTelephone"; break;//判断是否注册了账号
		case 16: method = "addCustomer"; break;//微信登录成功并且完善了微信信息，就直接调用这个方法注册、登录、保存数据
		case 17: method = "addAddress"; break;

		case 18: method = "searchSalenoInfoListByLclass"; break;//根据大的分类查询商品列表
		case 19: method = "addSmsVerifyCode"; break;
		case 20: method = "chkMobileLogin"; break;


		case 21: method = "sendCustomerPwd"; break;

		case 22: method = "modPassword"; break;

		case 23: method = "searchTelephone_Buy"; break;  //添加订单前的电话存在查询  
		case 24: method = "addOrder"; break; //结算兑换
		case 25: method = "searchCustomerCardList"; break; //结算兑换 单个客户的可售
		case 26: method = "deleteOrder"; break;		 	   //删除购物车里的数据
		case 27: method = "addPreOrder"; break;            //创建用户购物车数据
		case 28: method = "searchCustomerCardList2"; break;//查看用户购物车包含商品
		case 29: method = "deletePreOrder"; break;		   //删除用户购物车数据
		case 30: method = "searchSharePara"; break;
		case 31: method = "addFeedback"; break;
		case 32: method = "addUserPreOrder"; break;
		case 33: method = "searchCustomerCardList3"; break;//我的订单关联商品信息
		case 34: method = "addComment"; break;//添加订单反馈意见
		case 35: method = "searchCommentList"; break;//反馈意见查询
		case 36: method = "removeShopCard"; break;

		case 37: method = "removeUserCard"; break;//删除用户的待支付 
		case 38: method = "deleteUserPreOrder"; break;//删除用户购物车数据

		case 39: method = "saveOrder"; break;//微信支付成功后调用,保存订单信息
		case 40: method = "confirmPreOrder"; break;


		case 41: method = "searchMyOrderList"; break;//所有订单数据
		case 42: method = "searchAddressInfo"; break;//查询订单地址信息
		case 43: method = "searchCustomerInfo"; break;//查询用户信息
		case 44: method = "searchOrderCommentListBySaleno"; break;

		case 45: method = "deleteUserAddress"; break;
		case 46: method = "modDeliveryAddressid"; break;
		case 47: method = "orderCancel"; break;//订单取消


		case 48: method = "paySuccess"; break;// 加入余额付款成功后把支付状态改为已支付
		case 49: method = "searchMyOrderList_Finish"; break; //已完成订单
		case 50: method = "searchMyOrderList_Cancel"; break;//已取消订单
		case 51: method = "searchHomeContentDetail"; break; //查询热点活动详情内容-----新品 推荐 活动

		case 52: method = "searchHomeSalenoInfoList"; break; //查询热点活动详情内容关联的商品

		case 53: method = "checkExistsTelephone"; break;
		case 54: method = "modAddress"; break;//修改地址信息
		case 55: method = "searchOrderDetail"; break;//订单详情访问
		case 56: method = "deleteComment"; break;//删除评论审核未通过订单

		case 57: method = "searchBlockContent"; break;
		case 58: method = "searchSuperSaleBlockContent"; break;

		case 59: method = "bindUser"; break;//web链接用户和配送员的关系
		case 60: method = "searchHomeContentList"; break;
		case 61: method = "addCommentLikes"; break; //评论-1，点赞+1
		case 62: method = "searchSubCommentList"; break; //下拉评论加载更多
		case 63: method = "modCustomer"; break; //更新昵称和密码，更新支付密码
		case 64: method = "payDeposit"; break; //支付保证金完成后调用得到保证金的数据
		case 65: method = "searchDeliverInfo"; break; //  按照手机号判断数据库中是否存在配送员id
		case 66: method = "searchSendOrderBySr"; break; //查询全部订单数据-待接订单,售后订单
		case 67: method = "searchDeliveryModeList"; break; //查询平台有的配送方式
		case 68: method = "searchCommentBySr"; break;
		case 69: method = "assignOrder"; break; //接订单
		case 70: method = "addDeliverComment"; break; //添加配送员评论
		case 71: method = "searchDepositList"; break; //查询保证金余额信息
		case 72: method = "get_discount_list"; break; //查询配送员可用优惠券
		case 73: method = "updateSrPos"; break; //更新配送员经纬度信息
		case 74: method = "searchFinishOrderBySr"; break;
		case 75: method = "withDraw"; break; //提现申请
		case 76: method = "shippingOrder"; break; //发货
		case 77: method = "searchShipFinishOrderBySr"; break; //已完成订单
		case 78: method = "deliveryConfirm"; break; //确认配送
		case 79: method = "checkZipcodeAllowSr"; break; //查询是否在配送范围内
		case 80: method = "checkZipcodeBySr"; break; //判断邮编是否存在
		case 81: method = "searchSrPos"; break; //查询配送员应该出现的位置
		case 82: method = "searchCouponrule"; break; //查询奖励规则
		case 83: method = "pickupOrder"; break; //提货
		case 84: method = "searchSrDeposit"; break; //查询配送员保证金等数据
		case 85: method = "searchCartypeList"; break; //查询汽车类型
		case 86: method = "searchWarehouseList"; break; //查询仓库
		case 87: method = "searchBonusList"; break; //查询账单
		case 88: method = "searchRouteList"; break; //查询线路
		case 89: method = "addRouteRequest"; break;
		case 90: method = "searchAddressList_level6"; break;
		case 91: method = "searchOrderPayInfo"; break; //查询订单需要支付的信息并返回给用户
		case 92: method = "paySuccessZfb"; break; //支付宝支付成功后调用
		case 93: method = "paySuccessWx"; break; //微信支付成功后调用
		case 94: method = "searchOrdertaking"; break; //查询接单状态
		case 95: method = "setOrdertaking"; break; //设置接单状态
		case 96: method = "addAddressByPos"; break; //添加地址，并返回地址编码
		case 97: method = "modAddressByPos"; break; //修改地址，并返回地址编码
		case 98: method = "userLogOut"; break; //退出登录
		case 99: method = "searchGuoquanTopContent"; break; //查询果圈二级分类
		case 100: method = "saveOrderByPos"; break; //预下单id生成订单
		case 101: method = "searchCommentDetail"; break; //查询二级评论详情
		case 102:  method = "checkZipcodeAllowSr";break;//检查邮编是否在该配置员配送范围内
		case 103: method = "searchOrderServicesList"; break; //查询某配送员的服务记录
		case 104: method = "searchShopsContent"; break; //查询果圈二级分类下商铺
		case 105: method = "changePaymentType"; break; //查询订单果圈订单并更改支付方式
		case 106: method = "searchHomeDeliveryOrder"; break; //查询待接配送单
		case 107: method = "searchSendOrderBySrWarehouse"; break; //查询全部订单数据-待接订单,售后订单
		case 108: method = "homeDelivery"; break;
		case 109: method = "searchFinishHomeDeliveryOrder"; break; //查询完成配送单
		case 110: method = "searchCanOrderBySrWarehouse"; break; //查询可接果圈订单
		case 111: method = "searchFinishOrderBySrWarehouse"; break; //查询已完成果圈订单
		case 112: method = "orderReject"; break; //拒绝配送单
		case 113: method = "searchSrWarehouseBalance"; break; //查询余额
		case 114: method = "searchWarehouseBankList"; break; //查询银行账户列表
		case 115: method = "searchBanknameList"; break; //查询银行
		case 116: method = "addSrBank"; break; //库管银行添加
		case 117: method = "delSrBank"; break; //库管银行删除
		case 118: method = "searchWarehouseIncomeList"; break; //查询收入
		case 119: method = "searchWarehouseWithDrawList"; break; //查询提现列表

		}

		// Empty when no case matched; the constructor uses the result without checking it.
		return method;
	}
}
