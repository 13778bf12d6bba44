/*
 * Downloads an article's picture list on a background thread and hands it to an ArticleInterface
 * on the UI thread. doInBackground takes two ids and calls getImageContent, which requests the
 * image-list URL and parses the JSON "data" object. That parse fills the imgList and title fields,
 * and onPostExecute later passes those fields to setArticle.
 */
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
			// params needs at least two entries. A shorter array throws inside this try, and the
			// error is only printed, so onPostExecute still reports the initial field values.
			String articleId = params[0];
			String urlID = params[1];
			getImageContent(articleId, urlID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(Void v) {
		context.setArticle(imgList, pageList, title);
	}

	public void getImageContent(String articleId, String urlID) {
		String url = Constant.WEB_DIR + Constant.ImageShowUrl + articleId;// 最终要新闻的地址
		String response = HttpUtil.queryStringForPost(url);// 从网络获取的新闻
		try {
			JSONArray picArray = null;
			// Any JSON parse failure is caught below. Fields not yet assigned keep their earlier
			// values, such as title staying "".
			JSONObject root = new JSONObject(response);
			JSONObject data = root.getJSONObject("data");
			if (!data.isNull("pics")) {
				picArray = data.getJSONArray("pics");
			}
			List<Image> images = new ArrayList<Image>();
			if (picArray != null && picArray.length() > 0) {
				JSONObject picObj;
				for (int i = 0; i < picArray.length(); i++) {
					picObj = picArray.getJSONObject(i);
					Image image = new Image();
					// Captions longer than 200 characters are cut to the first 200 plus "...". For
					// example, a 250-character alt becomes 203 characters.
					String content = picObj.getString("alt").length() <= 200 ? picObj
							.getString("alt")
							: picObj.getString("alt").substring(0, 200) + "...";
					image.setTitle(content);
					image.setImageURL(picObj.getString("thumb"));
					images.add(image);
				}
				imgList = images;
			} else {
				// A missing, null or empty "pics" array gives setArticle a null list rather than
				// an empty one.
				imgList = null;
			}
			title = data.getString("title");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
