/*
 * Checks the search screen. A keyword lists the articles whose titles contain it, a blank keyword
 * is refused with a toast and no request, a miss shows a toast, and the clear button empties the
 * field. The result list has no header row, so adapter positions match row indexes.
 */
package com.zenroro.meituba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenroro.model.News;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

	private static List<String> search(SearchResultActivity search, String key) {
		ListView list = (ListView) search.findViewById(R.id.list);
		((EditText) search.findViewById(R.id.searchText)).setText(key);
		// The toast count is taken before the click, so the wait can end on a new toast when no
		// results come.
		int toasts = ShadowToast.shownToastCount();
		search.findViewById(R.id.searchBtn).performClick();
		// && binds tighter than ||, so the wait ends on a new toast, or on a list whose every
		// title has the key. The second test keeps rows left from an earlier search from ending
		// the wait too early.
		waitUntil(() -> ShadowToast.shownToastCount() > toasts || !rows(list).isEmpty()
				&& rows(list).stream().allMatch(n -> n.getTitle().contains(key)));
		return rows(list).stream().map(News::getTitle).collect(Collectors.toList());
	}

	@Test
	public void aKeywordListsTheMatchingArticlesAndAResultOpensIt() {
		SearchResultActivity search = start(SearchResultActivity.class);
		assertEquals(List.of("古镇老街的清晨", "雪山脚下的湖泊", "秋天的银杏大道", "沙漠中的星空",
				"草原上的牧马人", "港口灯塔的黄昏", "老火车站的记忆", "校园里的樱花季"),
				search(search, "的"));
		assertEquals(List.of("春日花海航拍组图", "校园里的樱花季", "电影节后台花絮"), search(search, "花"));

		((ListView) search.findViewById(R.id.list)).performItemClick(null, 1, 1);
		Intent open = nextStarted(search);
		assertEquals(NewsShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("校园里的樱花季", open.getStringExtra("title"));
		assertEquals("113", open.getStringExtra("articleid"));
	}

	@Test
	public void anEmptyKeywordIsRefusedAndAMissSaysSo() {
		SearchResultActivity search = start(SearchResultActivity.class);
		int requests = server.requests.size();
		// A keyword of spaces counts as empty. It brings the nokeys toast and sends no request.
		assertTrue(search(search, "  ").isEmpty());
		assertEquals(search.getString(R.string.nokeys), ShadowToast.getTextOfLatestToast());
		assertEquals(requests, server.requests.size());

		assertTrue(search(search, "火山").isEmpty());
		assertEquals("没有找到相关文章", ShadowToast.getTextOfLatestToast());

		// The clear button empties the search field.
		search.findViewById(R.id.searchClearBtn).performClick();
		assertEquals("", ((EditText) search.findViewById(R.id.searchText)).getText().toString());
	}
}
