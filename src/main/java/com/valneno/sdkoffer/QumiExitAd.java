/*
 * Shows a pop-up image ad in an AlertDialog, choosing the ad from a JSON list cached in SA storage
 * and a stored rotation index. showAd asks Qmmt.getptoshownum for the entry to show and the two
 * after it, schedules background downloads for those two, and loads the chosen image from a local
 * qumi cache directory. If that image is not cached yet, it clears QuMiConnect.popReady and
 * schedules its download. The dialog is shown through mHandler, and the saved index is one past
 * the chosen entry, so the next call starts from there.
 */
package com.valneno.sdkoffer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenroro.meituba.R;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QumiExitAd extends Dialog {
	private Context mctx;
	private Button btn1, btn2, btn3;
	private RelativeLayout container;
	private ImageView adImage;

	Handler mHandler = new Handler();
	/**
	 * This is the cache directory under the storage root; each cached file takes the last path
	 * segment of its URL.
	 */
	private static String TEMP_STORAGE_PATH_DIR = "/qumi/";
	private static String popUpAdURLParams;
	private Dialog alertDialog;
	private String filesavepath = "";
	/**
	 * Every getBitmapFromLocal call rewrites this with the relative path of the image it just
	 * looked up.
	 */
	private String TEMP_STORAGE_PATH_FILE = null;

	public QumiExitAd(Context context) {
		super(context);
		mctx = context;
		container = new RelativeLayout(mctx);
		adImage = new ImageView(mctx);
		btn1 = new Button(mctx);
		btn2 = new Button(mctx);
		btn3 = new Button(mctx);
		popUpAdURLParams = QuMiConnect.displayAdURLParams;
		// External storage is used when mounted, otherwise the app's internal files directory;
		// getBitmapFromLocal makes the same choice.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filesavepath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			filesavepath = mctx.getFilesDir().getPath();
		}
	}

	public void showAd(Context context, QMExitListener exitListener) {
		mctx = context;
		// A fresh container is made on every call so views from an earlier showAd do not carry
		// over.
		if (container != null) {
			container.removeAllViews();
			container = new RelativeLayout(mctx);
		} else {
			container = new RelativeLayout(mctx);
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		DisplayMetrics dm = mctx.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The swap makes width the shorter side, so 1920x1080 becomes width 1080 and height 1920
		// in either orientation.
		if (screenWidth > screenHeight) {
			int ttemp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = ttemp;
		}
		RelativeLayout.LayoutParams layoutparentimg = new RelativeLayout.LayoutParams(
				(screenWidth * 7 / 10), (screenHeight * 7 / 10));

		RelativeLayout.LayoutParams imageSize = new RelativeLayout.LayoutParams(400,
				400);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) imageSize);
		// Centres the 400x400 image in the container.
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		// This default image stays only when no ad list is cached.
		adImage.setImageResource(R.drawable.arr_left);

		String image_url = null;
		SA adListCache = new SA(mctx,
				"qupoptuarray");
		String tempStr = adListCache.getValue("previousarr");
		SA adIndexCache = new SA(mctx,
				"qupoptu");

		// This is the index written at the end of the previous showAd call.
		int lastShown = adIndexCache.getInt("previous");
		int toshownum = 0;

		if (tempStr != null) {
			try {
				JSONArray adList = new JSONArray(tempStr);
				// Wraps the stored index back into range once. For example, with 5 entries and a
				// stored value of 6, lastShown becomes 1.
				if (lastShown >= adList.length()) {
					lastShown = lastShown - adList.length();
				}

				toshownum = Qmmt.getptoshownum(mctx, adList, lastShown);

				int nexttoshownum = Qmmt.getptoshownum(mctx, adList,
						toshownum + 1);
				int thirdtoshownum = Qmmt.getptoshownum(mctx, adList,
						nexttoshownum + 1);

				// When no candidate is found, the stored index is used directly.
				if (toshownum == -1) {
					toshownum = lastShown;
				}

				JSONObject adToShow = (JSONObject) adList.get(toshownum);
				image_url = adToShow.getString("picture_url");

				// Prefetch the next two ad images in the background. They are read after the image
				// to show, so a candidate of -1 (none found) stops only the prefetch.
				JSONObject nextAd = (JSONObject) adList.get(nexttoshownum);
				final String image_url2 = nextAd.getString("picture_url");
				JSONObject thirdAd = (JSONObject) adList.get(thirdtoshownum);
				final String image_url3 = thirdAd.getString("picture_url");

				// Each Timer runs its task on its own thread and cancels itself after one run; the
				// 1 and 2 second delays stagger the two prefetches.
				final Timer nextTimer = new Timer();
				nextTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						Qmmt.downimg(mctx, image_url2);
						nextTimer.cancel();
					}
				}, 1000);

				final Timer thirdTimer = new Timer();
				thirdTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						Qmmt.downimg(mctx, image_url3);
						thirdTimer.cancel();
					}
				}, 2000);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The new ImageView replaces the default, so a null bitmap leaves the image blank
			// until a later call finds the cached file.
			adImage = new ImageView(mctx);

			Bitmap bitmapImage = getBitmapFromLocal(image_url);
			final String urlToDownload = image_url;
			if (bitmapImage == null) {
				QuMiConnect.popReady = false;
				final Timer showTimer = new Timer();
				showTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						Qmmt.downimg(mctx, urlToDownload);
						showTimer.cancel();
					}
				}, 1000);
			}

			adImage.setImageBitmap(bitmapImage);

		}

		adImage.setId(1789535535);
		container.addView(adImage, imageParams);

		// This applies to this dialog's own window, while the content is shown in the separate
		// alertDialog built next.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog = new AlertDialog.Builder(mctx).setView(container).create();
		// mHandler is bound to the looper of the thread that constructed this object, so the
		// dialog is shown on that thread.
		mHandler.post(mUpdateResults);
		// With toshownum 3 the next call starts at 4, and the wrap check above brings the index
		// back into range.
		adIndexCache.putInt("previous", toshownum + 1);
	}

	// Loads the locally cached image for the given URL, creating the cache directory if it is missing
	private Bitmap getBitmapFromLocal(String image_url) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		FileInputStream fips = null;
		File filetocr;
		URL downloadURL;
		// Any failure here, such as a null or malformed URL or an unreadable file, is caught and
		// null is returned.
		try {
			downloadURL = new URL(image_url);
			String[] urlArr = downloadURL.toString().split("/");
			int lastIndex = urlArr.length - 1;
			// A URL ending in /img/ad1.png maps to /qumi/ad1.png under the storage root.
			TEMP_STORAGE_PATH_FILE = TEMP_STORAGE_PATH_DIR
					+ urlArr[lastIndex];
			String mfilepath;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				mfilepath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + TEMP_STORAGE_PATH_FILE;
			} else {
				mfilepath = mctx.getFilesDir().getPath() + TEMP_STORAGE_PATH_FILE;
			}
			File fs = new File(mfilepath);

			// When the file is missing, the directory is created so a later download has a place
			// to go, and the second exists check below then returns null.
			if (fs.exists()) {
				fips = new FileInputStream(fs);
				long amount = fips.available();
				fips.close();
			} else {

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					filetocr = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ TEMP_STORAGE_PATH_DIR);
				} else {
					filetocr = new File(mctx.getFilesDir().getPath(), "/qumi");

				}
				filetocr.mkdirs();
			}

			if (fs.exists()) {
				fis = new FileInputStream(fs);

				bitmap = BitmapFactory.decodeStream(fis);
				fis.close();} else{
				bitmap = null;
			}
		} catch (Exception e) {
			
		}

		return bitmap;
	}

	protected void updateResultsInUi() {
		alertDialog.show();
	}

	
	final Runnable mUpdateResults = new Runnable() {
		@Override
		public void run() {
			updateResultsInUi();
		}
	};

}
