/*
 * Shows the user's points from QuMiConnect and offers buttons to refresh them or open its offers
 * list. onResume and the refresh button request the points. The result arrives through
 * getUpdatePoints or getUpdatePointsFailed, which store the text in qumiPointsText and post
 * mUpdateResults to mHandler, so the TextView is set on the main thread.
 */
package com.zenroro.meituba;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valneno.sdkoffer.QuMiConnect;

public class JifenActivity extends ZYActivity implements View.OnClickListener {
	String qumiPointsText;
	TextView pointView, NavigateHome, top_main_text;
	Intent intent = new Intent();
	Button refreshPointsButton, offersButton;

	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			if (pointView != null) {
				pointView.setText(qumiPointsText);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jifen);

		pointView = (TextView) findViewById(R.id.pointview);
		top_main_text = (TextView) findViewById(R.id.top_main_text);
		top_main_text.setText("美女币");
		refreshPointsButton = (Button) findViewById(R.id.button2);
		offersButton = (Button) findViewById(R.id.button3);
		NavigateHome = (TextView) findViewById(R.id.NavigateHome);
		NavigateHome.setOnClickListener(this);
		// 积分墙中心
		refreshPointsButton.setOnClickListener(this);
		// 积分墙列表
		offersButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Points are requested each time the screen comes to the front, so returning to it
		// refreshes the shown total.
		QuMiConnect.getQumiConnectInstance().showpoints(this);
		super.onResume();
	}

	@Override
	public void getUpdatePoints(final int pointTotal) {
		// For pointTotal 25 the text reads 我的积分【coins】:25个.
		qumiPointsText = "我的积分【coins】:" + pointTotal + "个";
		mHandler.post(mUpdateResults);
	}

	@Override
	public void getUpdatePointsFailed(final String error) {
		// On failure the error string is shown in place of the points.
		qumiPointsText = error;
		mHandler.post(mUpdateResults);
	}
	
	@Override
	public void onClick(View anchor) {
		// Only clicks on Button instances are handled; other views fall through without action.
		if (anchor instanceof Button) {
			switch (anchor.getId()) {
			// 搜索首页
			case R.id.NavigateHome:
				intent.setClass(JifenActivity.this,
						SearchResultActivity.class);
				startActivity(intent);
				break;
			// 积分墙中心
			case R.id.button2:
				QuMiConnect.getQumiConnectInstance().showpoints(this);
				break;
			// 积分墙列表
			case R.id.button3:
				QuMiConnect.getQumiConnectInstance().showOffers(this);
				break;
			default:
				break;
			}
		}
	}

}
