package com.zenroro.utils;

import android.app.Activity;
import android.app.Application;

import com.zenroro.meituba.ZYActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口: 保存单例, 记录打开的Activity, 启动时读取设置里的服务器地址
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The address saved by SystemConfigActivity replaces the built-in WEB_DIR.
		Constant.WEB_DIR = ZYActivity.preferences(this).getString("web_dir",
				Constant.WEB_DIR);
	}

	/** 添加Activity到容器中 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
