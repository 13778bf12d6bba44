/*
 * Gson-mapped holder of two int fields, w and h, both marked @Expose.
 */
package com.zenroro.meituba;

import com.google.gson.annotations.Expose;

class ImageSize {
	@Expose
	public int w;
	@Expose
	public int h;
}
