package com.zenroro.model;

/**
 * 列表中的一条新闻
 */
public class News {
	public String id;
	public String title;
	public String picurl;
	public String desc;
	public String posttime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicurl() {
		return picurl;
	}
}
