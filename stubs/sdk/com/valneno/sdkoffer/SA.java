/*
 * Stand-in for the ad SDK's SA (outside code): a named preference store.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.SharedPreferences;

public class SA {
	private final SharedPreferences prefs;

	public SA(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The stored string, or null. */
	public String getValue(String key) {
		return prefs.getString(key, null);
	}

	/** The stored int, or 0. */
	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
}
