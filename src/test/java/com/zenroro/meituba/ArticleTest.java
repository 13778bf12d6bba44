/*
 * Opens the article screen with an article id and title in its intent, then checks what it shows
 * once its picture list has loaded. An article with pictures replaces the passed title with its
 * own heading, gives each picture a caption in the list rows and hides the empty message. An
 * article that comes back without pictures keeps the passed title and shows the no-pictures
 * message instead.
 */
package com.zenroro.meituba;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.model.Image;
import com.zenroro.utils.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArticleTest extends AppTestBase {

	/**
	 * Builds the activity through create, start and resume with the extras "articleid" and
	 * "title". HistoryTest calls it too, to record viewed articles before it reads the history.
	 */
	static NewsShowActivity open(String id, String title) {
		Intent intent = new Intent(MyApplication.getInstance(), NewsShowActivity.class)
				.putExtra("articleid", id).putExtra("title", title);
		return Robolectric.buildActivity(NewsShowActivity.class, intent).setup().get();
	}

	@Test
	public void anArticleShowsItsTitleAndEachPictureWithItsCaption() {
		NewsShowActivity article = open("103", "古镇");
		ListView pictures = (ListView) article.findViewById(R.id.listView);
		// The count only reaches 2 once the load has finished, so waiting on it rather than on
		// time keeps the heading and caption checks from reading an empty screen.
		waitUntil(() -> pictures.getAdapter().getCount() == 2);
		assertEquals("古镇老街的清晨",
				((TextView) article.findViewById(R.id.top_main_text)).getText().toString());
		assertEquals("古镇老街的清晨 第2张", ((Image) pictures.getAdapter().getItem(1)).getTitle());
		View row = pictures.getAdapter().getView(1, null, pictures);
		assertEquals("古镇老街的清晨 第2张",
				((TextView) row.findViewById(R.id.title)).getText().toString());
		// textView1 carries the no-pictures message, so it stays hidden once pictures arrive.
		assertEquals(View.GONE, article.findViewById(R.id.textView1).getVisibility());
	}

	@Test
	public void anArticleThatComesBackWithoutPicturesSaysSo() {
		NewsShowActivity article = open("999", "不存在的文章");
		TextView empty = (TextView) article.findViewById(R.id.textView1);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("该文章暂无图片", empty.getText().toString());
		assertEquals("不存在的文章",
				((TextView) article.findViewById(R.id.top_main_text)).getText().toString());
	}
}
