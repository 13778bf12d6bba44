package com.zenroro.network;

import android.os.AsyncTask;

import com.zenroro.meituba.PicListActivity;
import com.zenroro.model.News;

import java.util.List;

/**
 * 下载图片栏目列表, 参数同 DownNewsListTask
 */
public class DownPicListTask extends AsyncTask<String, Void, List<News>> {
	private PicListActivity activity;

	public DownPicListTask(PicListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<News> doInBackground(String... params) {
		return DownNewsListTask.downList(activity, params);
	}

	@Override
	protected void onPostExecute(List<News> result) {
		activity.setNewsList(result);
	}
}
