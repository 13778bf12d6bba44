package com.zenroro.meituba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.valneno.sdkoffer.QMExitListener;
import com.valneno.sdkoffer.QumiExitAd;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitAdTest extends AppTestBase {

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
	public void aStoredAdShowsItsDownloadedImageAndTheNextIndexIsStored() {
		AboutActivity activity = start(AboutActivity.class);
		StringBuilder ads = new StringBuilder("[");
		for (String name : new String[] { "a", "b", "c", "d" }) {
			ads.append("{\"picture_url\":\"").append(server.url()).append("ad/").append(name)
					.append(".png\"},");
		}
		activity.getSharedPreferences("qupoptuarray", 0).edit()
				.putString("previousarr", ads.append("]").toString()).commit();

		// The first show has no image yet: it downloads this ad's and prefetches the next two.
		showAd(activity);
		assertEquals(1, activity.getSharedPreferences("qupoptu", 0).getInt("previous", 0));
		File folder = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? new File(Environment.getExternalStorageDirectory(), "qumi")
				: new File(activity.getFilesDir(), "qumi");
		waitUntil(() -> count(server, "/ad/c.png") == 1 && new File(folder, "b.png").length() > 0);
		settle();

		ImageView image = showAd(activity);
		assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(2, activity.getSharedPreferences("qupoptu", 0).getInt("previous", 0));
	}
}
