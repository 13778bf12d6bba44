/*
 * Checks IndexActivity, the tab host the app starts in, which holds the news, picture, pager and
 * points screens as tabs. The tests cover switching tabs and keeping their selected state, the
 * options menu that opens About and settings, and the first back press, which only asks again.
 */
package com.zenroro.meituba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

	@Test
	public void tabsSwitchAndOnlyTheClickedTabStaysSelected() {
		IndexActivity home = start(IndexActivity.class);
		TabHost tabHost = home.getTabHost();
		NewsListActivity news = (NewsListActivity) home.getLocalActivityManager().getActivity("tab1");
		ListView list = (ListView) news.findViewById(R.id.list_refresh);
		// Waiting for the first tab's news to arrive, past its header row, keeps that load from
		// still running while the tabs are clicked.
		waitUntil(() -> list.getAdapter().getCount() > 1);

		int[] tabs = { R.id.tab_home, R.id.tab_at, R.id.tab_msg, R.id.tab_hall };
		Class<?>[] screens = { NewsListActivity.class, PicListActivity.class,
				ViewPagerActivity.class, JifenActivity.class };
		// Clicking from the last tab back to the first means each tab is clicked while another one
		// is current. Every click must make that tab the current one and leave it as the only
		// selected tab.
		for (int i = tabs.length - 1; i >= 0; i--) {
			home.findViewById(tabs[i]).performClick();
			assertEquals(i, tabHost.getCurrentTab());
			assertEquals(screens[i], home.getCurrentActivity().getClass());
			for (int j = 0; j < tabs.length; j++) {
				assertEquals(i == j, home.findViewById(tabs[j]).isSelected());
			}
		}
	}

	@Test
	public void menuOpensAboutAndSettings() {
		IndexActivity home = start(IndexActivity.class);
		RoboMenu menu = new RoboMenu(home);
		home.onPrepareOptionsMenu(menu);
		assertEquals(home.getString(R.string.menu_about), menu.getItem(0).getTitle().toString());

		// Menu item ids 1 and 2 open About and settings; nextStarted returns the intent each click
		// started.
		home.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals(AboutActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		home.onOptionsItemSelected(new RoboMenuItem(2));
		assertEquals(SystemConfigActivity.class.getName(),
				nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void firstBackPressAsksAgain() {
		IndexActivity home = start(IndexActivity.class);
		// A single back press shows the press-again toast and leaves the activity running.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.base_again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}
}
