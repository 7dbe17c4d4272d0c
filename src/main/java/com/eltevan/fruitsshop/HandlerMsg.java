/*
 * Defines a flat table of int codes, numbered one after another from 0 to 73 with no gaps or
 * repeats, so each code can be told apart by its value alone. Most codes come in GET/SET pairs
 * with the SET value one above its GET value. Codes 47 to 54 and SET_LOGIN_STATUS at 65 stand
 * alone. That lone code flips the pattern: before it a GET value is odd (GET_USER_INFO is 63),
 * after it a GET value is even (GET_LOGOUT is 66). Code that guesses GET or SET from the parity of
 * a value would therefore go wrong.
 */
package com.eltevan.fruitsshop;

public class HandlerMsg
{
	/**
	 * The lowest code; every other code is at least 1.
	 */
	public final static int APP_EXIT_CANCEL = 0;
	
	public final static int SHOW_LOADING = 1;
	public final static int HIDE_LOADING = 2;
	
	public final static int GET_HOME_HEARD = 3;
	public final static int SET_HOME_HEARD = 4;
	
	public final static int GET_HOT_LIST = 5;
	public final static int SET_HOT_LIST = 6;
	
	public final static int GET_RANK_LIST = 7;
	public final static int SET_RANK_LIST = 8;
	
	public final static int GET_SEARCH_LIST = 9;
	public final static int SET_SEARCH_LIST = 10;
	
	public final static int GET_PANEL_LIST = 11;
	public final static int SET_PANEL_LIST = 12;
	
	public final static int GET_PRODUCT_DETAIL = 13;
	public final static int SET_PRODUCT_DETAIL = 14;
	
	public final static int GET_SHOP_TYPE = 15;
	public final static int SET_SHOP_TYPE = 16;
	
	public final static int GET_SHOP_TYPE_LIST = 17;
	public final static int SET_SHOP_TYPE_LIST = 18;

	public final static int GET_REG_CODE = 19;
	public final static int SET_REG_CODE = 20;
	
	public final static int GET_REG = 21;
	public final static int SET_REG = 22;
	
	public final static int GET_LOGIN = 23;
	public final static int SET_LOGIN = 24;
	
	public final static int GET_FIND_PASSWORD = 25;
	public final static int SET_FIND_PASSWORD = 26;
	
	public final static int GET_DATA = 27;
	public final static int SET_DATA = 28;

	public final static int GET_MODIFY_PASSWORD = 29;
	public final static int SET_MODIFY_PASSWORD = 30;
	
	public final static int GET_ADD_MY_CAR = 31;
	public final static int SET_ADD_MY_CAR = 32;
	
	public final static int GET_SHOP_MY_CAR = 33;
	public final static int SET_SHOP_MY_CAR = 34;
	
	public final static int GET_DEFAULT_ADD=35;
	public final static int SET_DEFAULT_ADD=36;
	
	public static final int GET_SHARE_DETAIL=37;
	public static final int SET_SHARE_DETAIL=38;
	
	public static final int GET_CONFIRM_ORDER=39;
	public static final int SET_CONFIRM_ORDER=40;
	
	public static final int GET_DEFAULT_ADDRESS=41;
	public static final int SET_DEFAULT_ADDRESS=42;
	
	public static final int GET_DEFAULT_CODE=43;
	public static final int SET_DEFAULT_CODE=44;
	
	public static final int GET_MY_CAR_LIST=45; //获取购物车列表信息
	public static final int SET_MY_CAR_LIST=46;
	
	/**
	 * From here to 54 each code has no GET/SET partner.
	 */
	public static final int SET_IMAGE=47;//设置图片
	
	public static final int GET_HOME_BLOCK=48;//获取首页模块数据
	
	public static final int GET_HOME_SUPER_BLOCK=49;//获取首页超级模板数据
	
	public static final int GET_BINDING = 50;//获取大屏绑定码
	
	public static final int GET_BINDING_LOGIN = 51;//获取大屏登录用户信息
	
	public static final int SET_BINDING_LOGIN = 52;//大屏扫描到自己的二维码以后，等于发起了一个扫描事件，那么大屏登录成为成功
	
	public static final int WEIXIN_LOGIN_SUCCESS = 53;//微信登录成功的handler事件
	
	public static final int MAIN_MY_CAR_COUNT = 54;
	
	public static final int GET_DELIVERY_DATA = 55;
	public static final int SET_DELIVERY_DATA = 56;
	
	public static final int GET_CHECK_ZIPCODE_DATA = 57;
	public static final int SET_CHECK_ZIPCODE_DATA = 58;
	
	public static final int GET_COUPONRULE_DATA = 59;
	public static final int SET_COUPONRULE_DATA = 60;
	
	public static final int GET_MAZAI_MENOY = 61;
	public static final int SET_MAZAI_MENOY = 62;
	
	public static final int GET_USER_INFO = 63;
	public static final int SET_USER_INFO = 64;
	
	/**
	 * 0未登录 1登录
	 */
	public static final int SET_LOGIN_STATUS = 65;
	public static final int GET_LOGOUT = 66;
	public static final int SET_LOGOUT = 67;
	
	public static final int GET_TOP_CONTENT = 68;
	public static final int SET_TOP_CONTENT = 69;
	
	public static final int GET_CHANGER_TYPE = 70;
	public static final int SET_CHANGER_TYPE = 71;
	
	/**
	 * GET_SEND is 72 and SET_SEND is 73, so the next free value is 74.
	 */
	public static final int GET_SEND = 72;
	public static final int SET_SEND = 73;
	
}
