package com.zenroro.model;

/**
 * 文章中的一张图片及其说明
 */
public class Image {
	private String title;
	private String imageURL;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
