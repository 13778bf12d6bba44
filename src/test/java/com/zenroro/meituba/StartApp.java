/*
 * Starts whichever activity the package declares as its launcher and waits until the current tab's
 * list holds rows. It prints the app name with the activity and tab class names, a line for the
 * tab bar and each news title. It then draws the whole window into a bitmap and writes it as a
 * PNG.
 */
package com.zenroro.meituba;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.model.News;
import com.zenroro.utils.MyApplication;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): opens the app's launcher activity as a user would, against the stand-in
 * server and its sample data, prints its first screen and saves it as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MyApplication app = MyApplication.getInstance();
		// The launch intent comes from the manifest's launcher entry, so this test follows the
		// manifest and names no activity of its own.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		// The launcher activity is treated as an ActivityGroup so its current tab can be reached.
		Activity tab = ((ActivityGroup) home).getCurrentActivity();
		ListView list = (ListView) tab.findViewById(R.id.list_refresh);
		waitUntil(() -> list.getAdapter().getCount() > 1);
		// Settling after the rows arrive lets pending image loads finish before the screen is
		// drawn.
		settle();

		StringBuilder bar = new StringBuilder("Tabs:");
		for (int id : new int[] { R.id.tab_home, R.id.tab_at, R.id.tab_msg, R.id.tab_hall }) {
			View t = home.findViewById(id);
			// The selected tab's label is put in brackets and the others are padded with spaces,
			// so the labels keep the same spacing either way.
			bar.append(t.isSelected() ? " [" : "  ")
					.append(((TextView) ((ViewGroup) t).getChildAt(0)).getText())
					.append(t.isSelected() ? "]" : " ");
		}
		System.out.println(home.getString(R.string.app_name) + " - "
				+ home.getClass().getSimpleName() + " / " + tab.getClass().getSimpleName());
		System.out.println(bar);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			// Only News items are printed, which skips the header and footer rows.
			if (row instanceof News) {
				System.out.println("  " + ((News) row).getTitle());
			}
		}

		View root = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; drawing into it needs the native
		// graphics mode declared on the class.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/start-screen.png");
	}
}
