/*
 * Holds one feed entry as string fields, plus a string array for list. The fields cover both a
 * comment and a pinned content item. Each accessor assigns or returns its field unchanged. The
 * last seven fields repeat those of GuoquanTopContentItem, with the same names and accessors.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 果圈的一条：评论（commentid…），或置顶内容（title、viewcontenttype…）。
 * list 为评论图片的路径（type 为 "1" 时有图）。
 */
public class CommentItem extends History {

	private static final long serialVersionUID = 1L;
	String commentid;
	String customerid;
	String customer;
	String iconPath;
	String commentdesc;
	String commentdate;
	/**
	 * likes and subcomments are strings, so counts must be parsed before any arithmetic.
	 */
	String likes;
	String subcomments;
	String type;
	/**
	 * The array is stored and returned as the same reference, so editing the array from getList()
	 * changes this item. It stays null until setList is called.
	 */
	String[] list;
	String title;
	String subtitle;
	String orderid;
	String viewcontenttype;
	String saleno;
	String imageurl;
	String detailimageurl;

	/**
	 * Accessor casing is mixed, for example setCommentid but setcustomer, so callers must match
	 * each name exactly.
	 */
	public void setCommentid(String val){commentid = val;} public String getCommentid(){return commentid;}
	public void setCustomerid(String val){customerid = val;} public String getCustomerid(){return customerid;}
	public void setcustomer(String val){customer = val;} public String getcustomer(){return customer;}
	public void seticonPath(String val){iconPath = val;} public String geticonPath(){return iconPath;}
	public void setCommentdesc(String val){commentdesc = val;} public String getCommentdesc(){return commentdesc;}
	public void setCommentdate(String val){commentdate = val;} public String getCommentdate(){return commentdate;}
	public void setlikes(String val){likes = val;} public String getlikes(){return likes;}
	public void setsubcomments(String val){subcomments = val;} public String getsubcomments(){return subcomments;}
	public void settype(String val){type = val;} public String gettype(){return type;}
	public void setList(String[] val){list = val;} public String[] getList(){return list;}
	public void settitle(String val){title = val;} public String gettitle(){return title;}
	public void setsubtitle(String val){subtitle = val;} public String getsubtitle(){return subtitle;}
	public void setorderid(String val){orderid = val;} public String getorderid(){return orderid;}
	public void setviewcontenttype(String val){viewcontenttype = val;} public String getviewcontenttype(){return viewcontenttype;}
	public void setsaleno(String val){saleno = val;} public String getsaleno(){return saleno;}
	public void setimageurl(String val){imageurl = val;} public String getimageurl(){return imageurl;}
	public void setdetailimageurl(String val){detailimageurl = val;} public String getdetailimageurl(){return detailimageurl;}
}
