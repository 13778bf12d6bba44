/*
 * Callback contract that supplies a Context and receives a downloaded Bitmap for a list row and a
 * data position.
 */
package com.zenroro.interfacer;

import android.content.Context;
import android.graphics.Bitmap;

public interface DownImageInterface {
	public Context getContext();

	/** 
	 * @param t
	 *            listView的第t行
	 * @param p
	 *            dataList中的标识位置
	 */
	public void notifyChangeImage(final int t, final int p, Bitmap bitmap);
}
