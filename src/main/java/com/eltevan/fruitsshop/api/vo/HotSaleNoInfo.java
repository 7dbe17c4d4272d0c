/*
 * Holds one row of the home-page product list. String fields are set and read back through plain
 * accessors. A block row also carries its ScrollContentItem entries in blockContents. by and count
 * hold wholesale selection state on the object itself: a new row starts unselected with a quantity
 * of one.
 */
package com.eltevan.fruitsshop.api.vo;

import java.util.ArrayList;

/**
 * 商品行；首页列表里 type 为行的种类（1 内容、2 热销、3 分隔、4 版块），blockContents 为版块的内容。
 */
public class HotSaleNoInfo extends History {

	private static final long serialVersionUID = 1L;
	String saleno;
	String salename;
	String price;
	String marketprice;
	String imageurl;
	String orderid;
	String contenttype;
	String viewcontenttype;
	String detailimageurl;
	String type;
	/**
	 * Not initialized here, so it stays null until setblockContents is called; readers must check
	 * for null.
	 */
	ArrayList<ScrollContentItem> blockContents;
	// 批发：是否选中、数量
	boolean by = false;
	/**
	 * Starts at 1, so a newly selected wholesale item has a quantity of one. setCount does no
	 * range check and stores zero or negative values as given.
	 */
	int count = 1;

	public void setSaleno(String val){saleno = val;} public String getSaleno(){return saleno;}
	public void setSalename(String val){salename = val;} public String getSalename(){return salename;}
	public void setPrice(String val){price = val;} public String getPrice(){return price;}
	public void setMarketprice(String val){marketprice = val;} public String getMarketprice(){return marketprice;}
	public void setImageurl(String val){imageurl = val;} public String getImageurl(){return imageurl;}
	/**
	 * These accessors are lower-case, unlike the camel-case ones around them, so callers must use
	 * these exact names.
	 */
	public void setorderid(String val){orderid = val;} public String getorderid(){return orderid;}
	public void setcontenttype(String val){contenttype = val;} public String getcontenttype(){return contenttype;}
	public void setViewcontenttype(String val){viewcontenttype = val;} public String getViewcontenttype(){return viewcontenttype;}
	public void setDetailimageurl(String val){detailimageurl = val;} public String getDetailimageurl(){return detailimageurl;}
	public void setType(String val){type = val;} public String getType(){return type;}
	public void setblockContents(ArrayList<ScrollContentItem> val){blockContents = val;} public ArrayList<ScrollContentItem> getblockContents(){return blockContents;}
	public void setBy(boolean val){by = val;} public boolean getBy(){return by;}
	public void setCount(int val){count = val;} public int getCount(){return count;}
}
