/*
 * Checks the channel 7 picture list. It pages, refreshes and caches the same way as the news list.
 * It also shows a coin dialog while the QuMiConnect balance is 50 or less, and that dialog's yes
 * button opens the points wall. Points are reset after each test because the singleton keeps its
 * value between tests.
 */
package com.zenroro.meituba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.valneno.sdkoffer.QuMiConnect;
import com.zenroro.utils.ConstUtils;
import com.zenroro.utils.MyApplication;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PicListTest extends AppTestBase {

	@After
	public void resetPoints() {
		QuMiConnect.getQumiConnectInstance().setPoints(0);
	}

	private static ListView list(PicListActivity pics) {
		return (ListView) pics.findViewById(R.id.list_refresh);
	}

	@Test
	public void channelSevenShowsWithTheCoinDialogWhoseYesOpensThePointsWall() {
		PicListActivity pics = start(PicListActivity.class);
		waitUntil(() -> rows(list(pics)).size() == 3);
		assertEquals("明星红毯造型回顾", rows(list(pics)).get(0).getTitle());

		AlertDialog coins = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(coins.isShowing());
		coins.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the looper lets the click's work run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(JifenActivity.class.getName(), nextStarted(pics).getComponent().getClassName());
	}

	@Test
	public void theCoinDialogShowsOnlyWhilePointsAreFiftyOrFewer() {
		QuMiConnect.getQumiConnectInstance().setPoints(51);
		ActivityController<PicListActivity> screen = Robolectric.buildActivity(PicListActivity.class)
				.setup();
		PicListActivity pics = screen.get();
		// A dialog is already showing after setup, so it is dismissed here and the checks below
		// see only what each refresh shows.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		pics.findViewById(R.id.btn_refresh).performClick();
		// At 51 points a refresh shows no dialog.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Setting 50 changes nothing until the screen pauses and resumes. Only then does a refresh
		// show the dialog, so the balance the refresh compares is read on resume and not on click.
		QuMiConnect.getQumiConnectInstance().setPoints(50);
		pics.findViewById(R.id.btn_refresh).performClick();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		screen.pause().resume();
		pics.findViewById(R.id.btn_refresh).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aPullToRefreshAfterTheLastPageLetsScrollingPageAgain() throws Exception {
		// Channel 7 with the twelve articles of channel 1: a page of ten, then two.
		JsonObject channels = JsonParser.parseString(Files.readString(Path.of("stubs/sample-data.json")))
				.getAsJsonObject().getAsJsonObject("channels");
		// Channel 7 gets channel 1's twelve articles, and the changed sample data is served before
		// the screen starts.
		channels.add("7", channels.get("1"));
		serve(sampleWith("channels", channels));
		PicListActivity pics = start(PicListActivity.class);
		ListView list = list(pics);
		waitUntil(() -> rows(list).size() == 10);
		list.setSelection(list.getAdapter().getCount() - 1);
		waitUntil(() -> rows(list).size() == 12);
		list.setSelection(list.getAdapter().getCount() - 1);
		// The third page is empty, so the toast is the sign that paging has stopped at twelve
		// rows.
		waitUntil(() -> pics.getString(R.string.No_morenews).equals(ShadowToast.getTextOfLatestToast()));

		pull(list);
		// The pull reloads page 0, and the scroll after it adds the two rows again.
		waitUntil(() -> rows(list).size() == 10);
		list.setSelection(list.getAdapter().getCount() - 1);
		waitUntil(() -> rows(list).size() == 12);
	}

	@Test
	public void theFooterRowUnderFreshCachedRowsOpensNothing() {
		PicListActivity online = start(PicListActivity.class);
		waitUntil(() -> rows(list(online)).size() == 3);

		PicListActivity cached = start(PicListActivity.class);
		// The pull header, three rows and the loading footer, which stays under rows cached within the hour.
		assertEquals(5, list(cached).getAdapter().getCount());
		// Position 4 is the footer, after the header and three rows.
		list(cached).performItemClick(null, 4, 4);
		assertNull(nextStarted(cached));
	}

	@Test
	public void offlineACachedRowOpensTheArticleThatTheServerGave() {
		PicListActivity online = start(PicListActivity.class);
		waitUntil(() -> rows(list(online)).size() == 3);
		// The cache is more than an hour old and there is no network.
		online.preferences().edit().remove(ConstUtils.CHANNEL[7]).commit();
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		PicListActivity offline = start(PicListActivity.class);
		assertEquals(3, rows(list(offline)).size());
		assertEquals(offline.getString(R.string.Net_Failure), ShadowToast.getTextOfLatestToast());
		// Position 2 is row 1, and the id it opens must match the one the online list held for
		// that row.
		list(offline).performItemClick(null, 2, 2);
		assertEquals(rows(list(online)).get(1).getId(),
				nextStarted(offline).getStringExtra("articleid"));
		assertEquals("电影节后台花絮", rows(list(offline)).get(1).getTitle());
	}
}
