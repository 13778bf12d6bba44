package com.zenroro.meituba;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zenroro.utils.Constant;

/**
 * 关于: 应用名称和版本
 */
public class AboutActivity extends ZYActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.name)).setText(Constant.getAppName(this));
		((TextView) findViewById(R.id.version)).setText("版本: "
				+ Constant.getVerName(this, getPackageName()));
	}
}
