/*
 * Gson data holder for server replies; every field is marked @Expose, so each is kept when Gson is
 * limited to exposed fields.
 */
package com.zenroro.meituba;

import com.google.gson.annotations.Expose;

public class Json {

	@Expose
	public boolean ok;
	@Expose
	public boolean err;
	@Expose
	public String msg;
	@Expose
	public String sessionid;
	@Expose
	public String encodepass;
	@Expose
	public String title;
	@Expose
	public String userid;
	@Expose
	public albuminfo[] albumlist;
	@Expose
	public int albumid;
	@Expose
	public photoinfo[] photolist;

}
