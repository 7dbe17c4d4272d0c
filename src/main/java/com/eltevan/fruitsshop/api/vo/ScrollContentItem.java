/*
 * Holds one home-page content entry, such as a carousel slide, block item or topic, with all
 * values as strings set through accessors. HotSaleNoInfo block rows keep lists of these in
 * blockContents.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 首页内容（轮播、版块、专题）。ordered 存的是内容编号（JSON 的 orderid）。
 */
public class ScrollContentItem extends History {

	private static final long serialVersionUID = 1L;
	/**
	 * Named ordered but filled from the JSON orderid, so code that maps the response must pass
	 * that value to setOrdered.
	 */
	String ordered;
	String contenttype;
	String viewcontenttype;
	String imageurl;
	String saleno;
	String contentdetail;
	String title;
	String detailimageurl;

	public void setOrdered(String val){ordered = val;} public String getOrdered(){return ordered;}
	public void setcontenttype(String val){contenttype = val;} public String getcontenttype(){return contenttype;}
	public void setViewcontenttype(String val){viewcontenttype = val;} public String getViewcontenttype(){return viewcontenttype;}
	public void setImageurl(String val){imageurl = val;} public String getImageurl(){return imageurl;}
	public void setSaleno(String val){saleno = val;} public String getSaleno(){return saleno;}
	public void setContentdetail(String val){contentdetail = val;} public String getContentdetail(){return contentdetail;}
	public void setTitle(String val){title = val;} public String getTitle(){return title;}
	public void setDetailimageurl(String val){detailimageurl = val;} public String getDetailimageurl(){return detailimageurl;}
}
