/*
 * Stand-in for the ad SDK's Qmmt (outside code): picks the next ad of a list and downloads an
 * ad image into the /qumi/ folder where QumiExitAd looks for it.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;

public class Qmmt {
	/**
	 * The first entry at or after from (a negative from starts at 0); past the end the search goes
	 * on from the start of the list. -1 only when the list has no entry.
	 */
	public static int getptoshownum(Context context, JSONArray ads, int from) {
		int index = Math.max(from, 0);
		return ads.length() == 0 ? -1 : index < ads.length() ? index : 0;
	}

	public static void downimg(Context context, String url) {
		try {
			String name = url.substring(url.lastIndexOf('/') + 1);
			File dir = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED) ? new File(Environment
					.getExternalStorageDirectory(), "qumi") : new File(
					context.getFilesDir(), "qumi");
			dir.mkdirs();
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
