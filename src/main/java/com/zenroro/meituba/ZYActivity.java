package com.zenroro.meituba;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.valneno.sdkoffer.QuMiConnect;
import com.zenroro.utils.Tools;

/**
 * 所有界面的基类: 共用的配置文件, 网络判断, 积分回调
 */
public class ZYActivity extends Activity implements QuMiConnect.PointsNotifier {
	private static final String PREFS_NAME = "meituba";

	public SharedPreferences preferences() {
		return preferences(this);
	}

	public static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean isConnectNetWork() {
		return Tools.CheckNetwork(this);
	}

	/** 积分查询成功回调, 需要积分的界面覆盖它 */
	@Override
	public void getUpdatePoints(int pointTotal) {
	}

	/** 积分查询失败回调 */
	@Override
	public void getUpdatePointsFailed(String error) {
	}
}
