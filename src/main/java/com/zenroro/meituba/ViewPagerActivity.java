package com.zenroro.meituba;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史标签: 左右滑动的两页, HistoryActivity 和 T1Activity 的窗口
 */
@SuppressWarnings("deprecation")
public class ViewPagerActivity extends ActivityGroup {
	private List<View> pages = new ArrayList<View>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewpager);
		pages.add(getLocalActivityManager().startActivity("history",
				new Intent(this, HistoryActivity.class)).getDecorView());
		pages.add(getLocalActivityManager().startActivity("t1",
				new Intent(this, T1Activity.class)).getDecorView());
		((ViewPager) findViewById(R.id.viewpager)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
