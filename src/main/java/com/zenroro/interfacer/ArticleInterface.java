/*
 * Callback contract that supplies a Context, receives list data, rows and a title for the adapter,
 * and takes per-row share counts.
 */
package com.zenroro.interfacer;

import android.content.Context;

import java.util.List;

/**
 * 文章数据回调接口, 提供获取Activity的Context的功能!
 */
public interface ArticleInterface {
	public Context getContext();

	/** 设置Adapter内容 */
	public void setArticle(final List tData, final List tRows,
			final String title);

	/** 通知某行数据的分享数量发生改变 */
	public void notifyChangeShare(int index, int share);

}
