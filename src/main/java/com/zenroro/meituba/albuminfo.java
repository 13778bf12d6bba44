/*
 * Gson-mapped record of an int id, an img string and a nested ImageSize wh, all marked @Expose.
 */
package com.zenroro.meituba;

import com.google.gson.annotations.Expose;

class albuminfo {
	@Expose
	public int id;
	@Expose
	public String img;
	@Expose
	public ImageSize wh;
}
