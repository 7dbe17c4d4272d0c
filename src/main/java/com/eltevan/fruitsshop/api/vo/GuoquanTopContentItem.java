/*
 * Holds one pinned feed item as seven string fields, each with a setter and getter that assign and
 * return the value unchanged. CommentItem carries the same seven fields under the same accessor
 * names.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 果圈置顶内容。
 */
public class GuoquanTopContentItem extends History {

	private static final long serialVersionUID = 1L;
	String title;
	String subtitle;
	String orderid;
	/**
	 * Stored as received; nothing in this class interprets the value.
	 */
	String viewcontenttype;
	String saleno;
	String imageurl;
	String detailimageurl;

	public void settitle(String val){title = val;} public String gettitle(){return title;}
	public void setsubtitle(String val){subtitle = val;} public String getsubtitle(){return subtitle;}
	public void setorderid(String val){orderid = val;} public String getorderid(){return orderid;}
	public void setviewcontenttype(String val){viewcontenttype = val;} public String getviewcontenttype(){return viewcontenttype;}
	public void setsaleno(String val){saleno = val;} public String getsaleno(){return saleno;}
	public void setimageurl(String val){imageurl = val;} public String getimageurl(){return imageurl;}
	public void setdetailimageurl(String val){detailimageurl = val;} public String getdetailimageurl(){return detailimageurl;}
}
