package com.zenroro.network;

import android.os.AsyncTask;

import com.zenroro.interfacer.ArticleInterface;
import com.zenroro.model.Image;
import com.zenroro.utils.Constant;
import com.zenroro.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results are delivered to the ArticleInterface in onPostExecute even after a failure, so the
 * receiver must accept null lists and an empty title.
 */
public class DownArticleTask extends AsyncTask<String, Void, Void> {

	private List<Image> imgList;
	private List<PageArticle> pageList;
	private String title = "";
	ArticleInterface context = null;

	public DownArticleTask(ArticleInterface c) {
		context = c;
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			// params[0] is appended right after "pid=" in the request URL.
			String baseURL = params[0];
			String urlID = params[1];
			getImageContent(baseURL, urlID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(Void v) {
		context.setArticle(imgList, pageList, title);
	}

	public void getImageContent(String baseURL, String urlID) {
		String url = "";// 最终要新闻的地址
		String newsListNetStr = "";// 从网络获取的新闻

		url = Constant.WEB_DIR + Constant.ImageShowUrl + baseURL;
		newsListNetStr = HttpUtil.queryStringForPost(url);
		try {
			JSONArray newsListArray = null;
			JSONObject newsobj = new JSONObject(newsListNetStr);
			JSONObject la = newsobj.getJSONObject("data");
			if (!la.isNull("pics")) {
				newsListArray = la.getJSONArray("pics");
			}
			List<Image> lm = new ArrayList<Image>();
			if (newsListArray != null && newsListArray.length() > 0) {
				JSONObject newsObj;
				for (int i = 0; i < newsListArray.length(); i++) {
					newsObj = newsListArray.getJSONObject(i);
					Image image = new Image();
					// Captions longer than 200 characters are cut to 200 plus "...", so a
					// 250-character alt becomes 203 characters.
					String content = newsObj.getString("alt").length() <= 200 ? newsObj
							.getString("alt")
							: newsObj.getString("alt").substring(0, 200) + "...";
					image.setTitle(content);
					image.setImageURL(newsObj.getString("thumb"));
					lm.add(image);
				}
				imgList = lm;
			} else {
				// A missing or empty "pics" array gives null, not an empty list.
				imgList = null;
			}
			// If parsing throws before this line, title keeps its initial "".
			title = la.getString("title");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
