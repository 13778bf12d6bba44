/*
 * Hosts four tab pages, each an activity started from an Intent, with four RelativeLayouts acting
 * as the tab bar. onClick marks the pressed layout selected, deselects the others and switches to
 * the tab at the same index. The options menu opens the about and settings screens. Back must be
 * pressed twice within 2000 ms to exit, and the static isExit flag is shared between the key
 * handler and a Timer task.
 */
package com.zenroro.meituba;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.zenroro.utils.ConstUtils;

import java.util.Timer;
import java.util.TimerTask;

public class IndexActivity extends ZYTabActivity implements View.OnClickListener {

	/**
	 * isExit marks the first back press, and a task clears it again.
	 */
	private static Boolean isExit = false;
	private TabHost tabHost;
	/**
	 * Index i here matches the tab added i-th in setUpTabHost, which onClick relies on.
	 */
	private RelativeLayout[] tabLayouts = new RelativeLayout[4];

	Timer tExit = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index);
		tabHost=getTabHost();
		setUpTabHost();

	}

	private void setUpTabHost() {
		tabLayouts[0] = (RelativeLayout)findViewById(R.id.tab_home);
		tabLayouts[1] = (RelativeLayout)findViewById(R.id.tab_at);
		tabLayouts[2] = (RelativeLayout)findViewById(R.id.tab_msg);
		tabLayouts[3] = (RelativeLayout)findViewById(R.id.tab_hall);

		for (RelativeLayout relativeLayout : tabLayouts) {
			relativeLayout.setOnClickListener(this);
		}

		// Tabs are added in order tab1 to tab4, so tag tabN sits at index N-1.
		TabHost.TabSpec spec=tabHost.newTabSpec("tab1").setIndicator("tab1");
		Intent intent=new Intent(this,NewsListActivity.class);
		spec.setContent(intent);
		tabHost.addTab(spec);
		
		spec=tabHost.newTabSpec("tab2").setIndicator("tab2");
		intent=new Intent(this,PicListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spec.setContent(intent);
		tabHost.addTab(spec);
		
		spec=tabHost.newTabSpec("tab3").setIndicator("tab3");
		intent=new Intent(this,ViewPagerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spec.setContent(intent);
		tabHost.addTab(spec);
		
		spec=tabHost.newTabSpec("tab4").setIndicator("tab4");
		intent=new Intent(this,JifenActivity.class);
		spec.setContent(intent);
		tabHost.addTab(spec);
		
		tabHost.setCurrentTab(0);
		
		tabLayouts[0].setSelected(true);
	}
	

	@Override
	public void onClick(View v) {
		
		for (int i=0,len=tabLayouts.length;i<len;i++) {
				// The clicked layout is found by looking up its id; for a click on tab_msg,
				// tabLayouts[2] is selected and tab index 2, tag tab3, is shown, while the others
				// are deselected.
				if ( tabLayouts[i] == findViewById(v.getId())) {
					tabLayouts[i].setSelected(true);
					tabHost.setCurrentTab(i);
				} else {
					tabLayouts[i].setSelected(false);
				}
			}

		// Setting the tab by tag here points at the same tab the loop chose by index.
		switch (v.getId()) {
		case R.id.tab_home:
			tabHost.setCurrentTabByTag("tab1");
			break;

		case R.id.tab_at:
			tabHost.setCurrentTabByTag("tab2");
			break;

		case R.id.tab_msg:
			tabHost.setCurrentTabByTag("tab3");
			break;
		case R.id.tab_hall:
			tabHost.setCurrentTabByTag("tab4");
			break;

		default:
			break;
		}
	}


	public boolean onPrepareOptionsMenu(Menu menu) {

		// onPrepareOptionsMenu runs before each display of the menu, so clearing first keeps the
		// two items from piling up.
		menu.clear();

		menu.add(0, 1, 0, R.string.menu_about).setShortcut('4', 'd')
				.setIcon(R.drawable.ic_menu_about);
		menu.add(0, 2, 0, R.string.menu_setting).setShortcut('4', 'd')
				.setIcon(R.drawable.ic_menu_setting);
		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Cases 1 and 2 are the item ids added in onPrepareOptionsMenu.
		case 1:
			startActivity(new Intent(IndexActivity.this, AboutActivity.class));
			break;
		case 2:
			startActivity(new Intent(IndexActivity.this,
					SystemConfigActivity.class));
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying this activity ends the whole process, not just the screen.
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first press only sets the flag and shows a toast; a second press while the flag is
			// still true finishes the activity and exits the process.
			if (!isExit) {
				isExit = true;
				ConstUtils.showToast(this, R.string.base_again_exit);
				// 2000 ms is the window for the second back press that exits. A TimerTask can be
				// scheduled only once, so each first press schedules a new one.
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				finish();
				System.exit(0);

			}
		}
		return false;
	}
}
