/*
 * Gson-mapped record of two string fields, id and name, both marked @Expose.
 */
package com.zenroro.meituba;

import com.google.gson.annotations.Expose;

class pclass {
	@Expose
	public String id;
	@Expose
	public String name;
}
