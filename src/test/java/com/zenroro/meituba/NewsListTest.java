/*
 * Checks the channel 1 news list. Rows come in pages of ten from getPicJson.php, and scrolling to
 * the bottom adds the next page until an empty page brings a toast. A pull refresh starts again at
 * page 0, and rows cached within the hour show again without a request. Offline, the stored rows
 * show, ten at most. The adapter holds a pull header before the rows and a loading footer after
 * them, so adapter position p is row p - 1.
 */
package com.zenroro.meituba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenroro.utils.ConstUtils;
import com.zenroro.utils.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsListTest extends AppTestBase {

	private static ListView list(NewsListActivity news) {
		return (ListView) news.findViewById(R.id.list_refresh);
	}

	@Test
	public void channelOneShowsAndARowOpensItsArticle() {
		NewsListActivity news = start(NewsListActivity.class);
		ListView list = list(news);
		waitUntil(() -> rows(list).size() == 10);
		assertEquals("城市夜景摄影作品精选", rows(list).get(0).getTitle());

		// The thumbnail, downloaded or from the cache folder, replaces default_thumb.
		waitUntil(() -> shadowOf(((ImageView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId() == -1);

		// Position 2 is row 1, past the header, which is article 102.
		list.performItemClick(null, 2, 2);
		Intent open = nextStarted(news);
		assertEquals(NewsShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("102", open.getStringExtra("articleid"));
		assertEquals("春日花海航拍组图", open.getStringExtra("title"));

		news.findViewById(R.id.NavigateHome).performClick();
		assertEquals(SearchResultActivity.class.getName(),
				nextStarted(news).getComponent().getClassName());
	}

	@Test
	public void scrollingToTheBottomAppendsPagesUntilAnEmptyOne() {
		NewsListActivity news = start(NewsListActivity.class);
		ListView list = list(news);
		waitUntil(() -> rows(list).size() == 10);

		// Selecting the last adapter item scrolls to the bottom and loads the next page: 10 rows
		// plus 2 gives 12.
		list.setSelection(list.getAdapter().getCount() - 1);
		waitUntil(() -> rows(list).size() == 12);
		assertEquals("老火车站的记忆", rows(list).get(11).getTitle());

		// The next page is empty, so only the toast appears and the row count stays at 12.
		list.setSelection(list.getAdapter().getCount() - 1);
		waitUntil(() -> news.getString(R.string.No_morenews).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list).size());

		// A pull to refresh starts again at page 0, and scrolling pages on from there.
		pull(list);
		// Ten rows after the pull shows that page 0 replaced the twelve rows rather than adding to
		// them.
		waitUntil(() -> rows(list).size() == 10);
		list.setSelection(list.getAdapter().getCount() - 1);
		waitUntil(() -> rows(list).size() == 12);
	}

	@Test
	public void theFooterRowUnderFreshCachedRowsOpensNothing() {
		NewsListActivity online = start(NewsListActivity.class);
		waitUntil(() -> rows(list(online)).size() == 10);

		NewsListActivity cached = start(NewsListActivity.class);
		// The pull header, ten rows and the loading footer, which stays under rows cached within the hour.
		assertEquals(12, list(cached).getAdapter().getCount());
		// Position 11 is the footer, after the header and ten rows. Clicking it opens nothing.
		list(cached).performItemClick(null, 11, 11);
		assertNull(nextStarted(cached));
	}

	@Test
	public void eachChannelButtonShowsItsChannelAndStaysSelected() {
		NewsListActivity news = start(NewsListActivity.class);
		waitUntil(() -> rows(list(news)).size() == 10);
		int[] buttons = { R.id.sexIcon, R.id.qingcunIcon, R.id.meituiIcon, R.id.moteIcon,
				R.id.xiaohuaIcon, R.id.zhentaiIcon };

		// Channel qingcun has two rows. Its button is then selected and disabled, so it cannot be
		// clicked again, while every other button is unselected and enabled.
		news.findViewById(R.id.qingcunIcon).performClick();
		waitUntil(() -> rows(list(news)).size() == 2);
		assertEquals("校园里的樱花季", rows(list(news)).get(0).getTitle());
		for (int id : buttons) {
			assertEquals(id == R.id.qingcunIcon, news.findViewById(id).isSelected());
			assertEquals(id != R.id.qingcunIcon, news.findViewById(id).isEnabled());
		}

		news.findViewById(R.id.zhentaiIcon).performClick();
		// The title check makes the wait end only once the new channel's row has replaced the old
		// ones.
		waitUntil(() -> rows(list(news)).size() == 1
				&& rows(list(news)).get(0).getTitle().equals("黑白人像写真"));
		assertFalse(news.findViewById(R.id.qingcunIcon).isSelected());
	}

	@Test
	public void pullingDownPastTheHeaderRefreshesPageZero() {
		NewsListActivity news = start(NewsListActivity.class);
		ListView list = list(news);
		waitUntil(() -> rows(list).size() == 10);
		// The request count is taken after the first load, so the check below sees exactly the
		// request made by the pull.
		int before = count(server, "/getPicJson.php");

		pull(list);
		// newsPullTime is written when the pull refresh ends, so the request count and rows are
		// read only after that.
		waitUntil(() -> news.preferences().getString("newsPullTime", null) != null);
		assertEquals(before + 1, count(server, "/getPicJson.php"));
		assertEquals(10, rows(list).size());
	}

	@Test
	public void offlineShowsAtMostTenCachedRows() {
		NewsListActivity online = start(NewsListActivity.class);
		waitUntil(() -> rows(list(online)).size() == 10);
		list(online).setSelection(list(online).getAdapter().getCount() - 1);
		waitUntil(() -> rows(list(online)).size() == 12);

		// The cache is more than an hour old and there is no network.
		online.preferences().edit().remove(ConstUtils.CHANNEL[1]).commit();
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Taking the request count here lets the check below prove that the offline start sends
		// nothing.
		int requests = server.requests.size();

		NewsListActivity offline = start(NewsListActivity.class);
		// Twelve rows are stored but only ten show, and they come from storage with no request.
		assertEquals(10, rows(list(offline)).size());
		assertEquals("城市夜景摄影作品精选", rows(list(offline)).get(0).getTitle());
		assertEquals(offline.getString(R.string.Net_Failure), ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(requests, server.requests.size());

		// Position 1 is the first row, 101, since the header takes position 0.
		list(offline).performItemClick(null, 1, 1);
		assertEquals("101", nextStarted(offline).getStringExtra("articleid"));
	}
}
