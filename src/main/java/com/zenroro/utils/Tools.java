package com.zenroro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.util.HashMap;

public class Tools {
	/**
	 * 判断是否有网络连接
	 */
	public static boolean CheckNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Screen class by the shorter side: 1 up to 240 px, 2 up to 320, 3 up to 480, else 4.
	 */
	public static int getScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w = Math.min(dm.widthPixels, dm.heightPixels);
		if (w <= 240) {
			return 1;
		} else if (w <= 320) {
			return 2;
		} else if (w <= 480) {
			return 3;
		}
		return 4;
	}

	/**
	 * 屏幕宽高, 键 "w" 和 "h"
	 */
	public static HashMap<String, Integer> getWidth_Height(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("w", dm.widthPixels);
		map.put("h", dm.heightPixels);
		return map;
	}
}
