package com.zenroro.utils;

import android.content.Context;
import android.widget.Toast;

public class ConstUtils {
	/**
	 * Preference keys holding each channel's last update time, one per channel index 0 to 7.
	 */
	public static final String[] CHANNEL = { "channel_time_0",
			"channel_time_1", "channel_time_2", "channel_time_3",
			"channel_time_4", "channel_time_5", "channel_time_6",
			"channel_time_7" };

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
