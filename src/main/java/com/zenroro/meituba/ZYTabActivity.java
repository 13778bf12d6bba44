package com.zenroro.meituba;

import android.app.TabActivity;

/**
 * 主页各标签的容器基类
 */
@SuppressWarnings("deprecation")
public class ZYTabActivity extends TabActivity {
}
