/*
 * Stand-in for the offer-wall/ad SDK's QuMiConnect (outside code, not rebuilt here). No ad
 * service is reached: the points are 0 (unpaid) unless a test's own call to setPoints changes
 * them, and the offer wall is a plain QuMiDialog.
 */
package com.valneno.sdkoffer;

import android.content.Context;

public class QuMiConnect {
	/** Receives the result of showpoints. */
	public interface PointsNotifier {
		void getUpdatePoints(int pointTotal);

		void getUpdatePointsFailed(String error);
	}

	public static String displayAdURLParams = "";
	public static boolean popReady = false;

	private static final QuMiConnect instance = new QuMiConnect();
	private static QuMiDialog offerDialog;
	private int points = 0;

	public static QuMiConnect getQumiConnectInstance() {
		return instance;
	}

	/** For tests only; the app never calls it. */
	public void setPoints(int points) {
		this.points = points;
	}

	public void showpoints(Context context) {
		if (context instanceof PointsNotifier) {
			((PointsNotifier) context).getUpdatePoints(points);
		}
	}

	public void showOffers(Context context) {
		offerDialog = new QuMiDialog(context);
		offerDialog.show();
	}

	public static void canceldialog() {
		if (offerDialog != null) {
			offerDialog.dismiss();
			offerDialog = null;
		}
	}
}
