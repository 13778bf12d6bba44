package com.zenroro.network;

import android.content.Context;
import android.os.AsyncTask;

import com.zenroro.db.DBUtils;
import com.zenroro.meituba.NewsListActivity;
import com.zenroro.model.News;
import com.zenroro.utils.Constant;
import com.zenroro.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载新闻列表. 参数: 栏目id, needUpdate, "3", "4", 页码
 */
public class DownNewsListTask extends AsyncTask<String, Void, List<News>> {
	private NewsListActivity activity;

	public DownNewsListTask(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<News> doInBackground(String... params) {
		return downList(activity, params);
	}

	@Override
	protected void onPostExecute(List<News> result) {
		activity.setNewsList(result);
	}

	/**
	 * Fetches page params[4] of channel params[0] and keeps its rows in the database cache. Null
	 * on failure.
	 */
	public static List<News> downList(Context context, String... params) {
		List<News> list = parseList(HttpUtil.queryStringForGet(Constant.WEB_DIR
				+ Constant.NewsListInfoUrl + params[4] + "&cid=" + params[0]));
		if (list != null) {
			DBUtils db = new DBUtils(context);
			db.saveNews(params[0], list);
			db.close();
		}
		return list;
	}

	/**
	 * {"data":[{"id","title","picurl","desc","posttime"}, ...]} to News; null if it can't be read.
	 */
	public static List<News> parseList(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			List<News> list = new ArrayList<News>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				News news = new News();
				news.id = obj.getString("id");
				news.title = obj.getString("title");
				news.picurl = obj.optString("picurl");
				news.desc = obj.optString("desc");
				news.posttime = obj.optString("posttime");
				list.add(news);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
