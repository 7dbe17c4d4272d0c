/*
 * Immutable guide-page entry: the constructor fixes the image address and title, and only getters
 * expose them.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 引导页的一页：图片地址和标题。
 */
public class MainPagerItem extends History {

	private static final long serialVersionUID = 1L;
	String imageurl;
	String title;

	public MainPagerItem(String imageurl, String title) {
		this.imageurl = imageurl;
		this.title = title;
	}

	public String getImageurl(){return imageurl;}
	public String getTitle(){return title;}
}
