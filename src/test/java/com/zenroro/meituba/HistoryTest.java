/*
 * Checks the browsing history that viewing an article records. The history tab of
 * ViewPagerActivity lists viewed articles newest first, and viewing one again moves it to the top
 * without adding a second row. The long-press menu removes one row, removes all rows or does
 * nothing. The list items are Cursor rows, and T1Activity in the same pager lists the history as
 * well.
 */
package com.zenroro.meituba;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class HistoryTest extends AppTestBase {

	private static ListView list(android.app.Activity page) {
		return (ListView) page.findViewById(R.id.listView);
	}

	private static String title(ListView list, int position) {
		// The assertions compare titles, which sit in column 1 of each cursor row.
		return ((Cursor) list.getAdapter().getItem(position)).getString(1);
	}

	/** The long-press menu's item on one row. */
	private static RoboMenuItem menuItem(int itemId, ListView list, int position) {
		// The position and adapter id in this info are what onContextItemSelected uses to find the
		// row to act on; the view is left null because nothing reads it here.
		AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(
				null, position, list.getAdapter().getItemId(position));
		// The returned item answers getMenuInfo with the info built above, as a real long press
		// would.
		return new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	@Test
	public void viewedArticlesAreListedNewestFirstAndOpenAgain() {
		ArticleTest.open("101", "城市夜景摄影作品精选");
		ArticleTest.open("102", "春日花海航拍组图");
		ViewPagerActivity pager = start(ViewPagerActivity.class);
		HistoryActivity history = (HistoryActivity) pager.getLocalActivityManager().getActivity("history");
		waitUntil(() -> list(history).getAdapter() != null && list(history).getAdapter().getCount() == 2);
		assertEquals("春日花海航拍组图", title(list(history), 0));

		// Position 1 is the older article, 101, because the list is newest first and this list has
		// no header row.
		list(history).performItemClick(null, 1, 0);
		assertEquals("101", nextStarted(history).getStringExtra("articleid"));

		// Viewing 101 again and refreshing puts it first while the count stays 2, so a repeat
		// visit replaces its old row.
		ArticleTest.open("101", "城市夜景摄影作品精选");
		history.findViewById(R.id.btn_refresh).performClick();
		waitUntil(() -> title(list(history), 0).equals("城市夜景摄影作品精选"));
		assertEquals(2, list(history).getAdapter().getCount());

		// T1's list was loaded when the pager started, before 101 was viewed again, so its first
		// row still opens 102.
		T1Activity t1 = (T1Activity) pager.getLocalActivityManager().getActivity("t1");
		list(t1).performItemClick(null, 0, 0);
		assertEquals("102", nextStarted(t1).getStringExtra("articleid"));
	}

	@Test
	public void theLongPressMenuDeletesOneOrAllOrCancels() {
		ArticleTest.open("101", "城市夜景摄影作品精选");
		ArticleTest.open("102", "春日花海航拍组图");
		ArticleTest.open("103", "古镇老街的清晨");
		HistoryActivity history = start(HistoryActivity.class);
		waitUntil(() -> list(history).getAdapter() != null);

		// With 103, 102 and 101 listed, item 0 deletes the row at position 1 (102) and leaves 101
		// second. Item 2 keeps both rows, and item 1 clears everything, which hides the list and
		// shows loading_empty.
		history.onContextItemSelected(menuItem(0, list(history), 1));
		assertEquals(2, list(history).getAdapter().getCount());
		assertEquals("城市夜景摄影作品精选", title(list(history), 1));

		history.onContextItemSelected(menuItem(2, list(history), 0));
		assertEquals(2, list(history).getAdapter().getCount());

		history.onContextItemSelected(menuItem(1, list(history), 0));
		assertEquals(View.VISIBLE, history.findViewById(R.id.loading_empty).getVisibility());
		assertEquals(View.GONE, list(history).getVisibility());
	}

	@Test
	public void withNoHistoryTheEmptyViewShows() {
		// With nothing viewed, the empty view shows its no-history message straight after start,
		// with no wait needed.
		T1Activity t1 = start(T1Activity.class);
		assertEquals(View.VISIBLE, t1.findViewById(R.id.loading_empty).getVisibility());
		assertEquals("暂无浏览记录", ((TextView) t1.findViewById(R.id.textView1)).getText().toString());
	}
}
