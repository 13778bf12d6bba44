/*
 * Checks the points wall. It shows the balance held by the QuMiConnect singleton, rereads it when
 * button2 is clicked, opens the offer wall dialog from button3 and goes to search from
 * NavigateHome. The balance is reset after each test because the singleton keeps its value from
 * one test to the next.
 */
package com.zenroro.meituba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneno.sdkoffer.QuMiConnect;
import com.valneno.sdkoffer.QuMiDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class JifenTest extends AppTestBase {

	@After
	public void resetPoints() {
		QuMiConnect.getQumiConnectInstance().setPoints(0);
	}

	@Test
	public void thePointsWallShowsPointsAndOpensAndClosesTheOfferWall() {
		JifenActivity jifen = start(JifenActivity.class);
		TextView points = (TextView) jifen.findViewById(R.id.pointview);
		// The first text only appears after the balance has been read, so it is waited for rather
		// than read at once.
		waitUntil(() -> "我的积分【coins】:0个".equals(points.getText().toString()));

		QuMiConnect.getQumiConnectInstance().setPoints(30);
		// The new balance of 30 only shows after button2 is clicked, so the screen does not follow
		// the singleton on its own.
		jifen.findViewById(R.id.button2).performClick();
		waitUntil(() -> "我的积分【coins】:30个".equals(points.getText().toString()));

		jifen.findViewById(R.id.button3).performClick();
		Dialog offers = ShadowDialog.getLatestDialog();
		assertTrue(offers instanceof QuMiDialog);
		assertTrue(offers.isShowing());
		((ViewGroup) offers.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertFalse(offers.isShowing());

		jifen.findViewById(R.id.NavigateHome).performClick();
		assertEquals(SearchResultActivity.class.getName(),
				nextStarted(jifen).getComponent().getClassName());
	}
}
