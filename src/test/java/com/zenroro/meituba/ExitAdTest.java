/*
 * Shows the exit ad dialog on the About screen and checks which image it holds. The ad list is
 * read from "previousarr" in the "qupoptuarray" preferences, and the position of the ad to show is
 * kept as "previous" in "qupoptu". With no stored list a placeholder drawable shows. With a list,
 * each show displays the image downloaded earlier and fetches more, and the position wraps after
 * the last ad.
 */
package com.zenroro.meituba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.valneno.sdkoffer.QMExitListener;
import com.valneno.sdkoffer.QumiExitAd;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitAdTest extends AppTestBase {

	/**
	 * Idling the main looper lets the posted dialog appear before it is asserted to be showing;
	 * its image is then found by the fixed view id the ad code gives it.
	 */
	private static ImageView showAd(AboutActivity activity) {
		new QumiExitAd(activity).showAd(activity, new QMExitListener() {
		});
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ad.isShowing());
		return (ImageView) ad.findViewById(1789535535);
	}

	@Test
	public void withNoStoredAdListThePlaceholderShows() {
		ImageView image = showAd(start(AboutActivity.class));
		assertEquals(R.drawable.arr_left, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void storedAdsShowTheirDownloadedImagesInTurnAndStartAgainAfterTheLast() {
		AboutActivity activity = start(AboutActivity.class);
		String[] names = { "a", "b", "c" };
		JSONArray ads = new JSONArray();
		for (String name : names) {
			ads.put(new JSONObject(Map.of("picture_url", server.url() + "ad/" + name + ".png")));
		}
		activity.getSharedPreferences("qupoptuarray", 0).edit()
				.putString("previousarr", ads.toString()).commit();

		// The first show has no image yet: it downloads this ad's and prefetches the next two.
		showAd(activity);
		// The waits are for 3, 5 and 7 ad requests in turn. Show 1 displays b and stores previous
		// 2, show 2 displays c and stores 3, and show 3 wraps to a and stores 1, which is what
		// show % 3 gives.
		for (int show = 1; show <= 3; show++) {
			// Each show's downloads are over before the next one reads the cached images.
			int downloads = 1 + 2 * show;
			waitUntil(() -> count(server, "/ad/") == downloads);
			// Settling once the downloads are counted keeps the next show from racing work that is
			// still pending from them.
			settle();
			ImageView image = showAd(activity);
			// The expected first pixel is worked out from the hash of that ad's path, so each of
			// the three images has its own colour and a wrong image fails the check.
			int colour = ("/ad/" + names[show % 3] + ".png").hashCode() | 0xff404040;
			assertEquals(colour, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
			assertEquals(show % 3 + 1, activity.getSharedPreferences("qupoptu", 0).getInt("previous", 0));
		}
	}
}
