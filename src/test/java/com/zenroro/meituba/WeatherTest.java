/*
 * Checks the weather feature. Starting the news list looks up the city through ipquery and stores
 * "local_city", "weather" and "weather_time" in the preferences. The weather screen lists the days
 * for the stored city with an icon that matches the climate. Weather is fetched at most once a
 * day. When the lookup fails, stored weather is still used.
 */
package com.zenroro.meituba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroro.utils.MyApplication;

import java.util.HashMap;

import org.junit.Test;

public class WeatherTest extends AppTestBase {

	private static SharedPreferences prefs() {
		return ZYActivity.preferences(MyApplication.getInstance());
	}

	@Test
	public void theCityIsLookedUpAndTheWeatherScreenListsItsDays() {
		start(NewsListActivity.class);
		// The weather is stored only after the city lookup and the weather request have both
		// finished, so waiting on it covers both.
		waitUntil(() -> !prefs().getString("weather", "").isEmpty());
		assertEquals("广东|广州", prefs().getString("local_city", ""));
		assertTrue(prefs().getLong("weather_time", -1) > 0);

		WeatherActivity weather = start(WeatherActivity.class);
		assertEquals("广东|广州",
				((TextView) weather.findViewById(R.id.top_main_text)).getText().toString());
		ListView days = (ListView) weather.findViewById(R.id.listWeather);
		assertEquals(4, days.getAdapter().getCount());
		// Each day is a HashMap item, and its "week" entry gives the weekday shown.
		assertEquals("星期五", ((HashMap<?, ?>) days.getAdapter().getItem(3)).get("week"));
		ImageView icon = (ImageView) days.getAdapter().getView(0, null, days).findViewById(R.id.weather_img);
		// The first day's icon is chosen from its climate, and for this data that is duoyun.
		assertEquals(R.drawable.duoyun, shadowOf(icon.getDrawable()).getCreatedFromResId());

		weather.findViewById(R.id.btn_home).performClick();
		assertTrue(weather.isFinishing());
	}

	@Test
	public void theWeatherIsFetchedOnceADay() {
		NewsListActivity first = start(NewsListActivity.class);
		waitUntil(() -> !prefs().getString("weather", "").isEmpty());
		((View) first.findViewById(R.id.weather_img).getParent()).performClick();
		assertEquals(WeatherActivity.class.getName(), nextStarted(first).getComponent().getClassName());

		NewsListActivity again = start(NewsListActivity.class);
		// The second start looks up the city again, making two ipquery requests, while the weather
		// request count stays at 1 because the stored weather is less than a day old.
		waitUntil(() -> count(server, "/ipquery") == 2);
		settle();
		assertEquals(1, count(server, "/nc/weather/"));
		// The temperature line shows the part of "广东|广州" after the bar, then the range.
		assertEquals("广州 18~25℃", ((TextView) again.findViewById(R.id.temperature)).getText().toString());
	}

	@Test
	public void whenTheLookupFailsTheStoredWeatherIsUsed() throws Exception {
		// An empty ips object makes the lookup fail. With nothing stored yet, the weather screen
		// lists no days.
		serve(sampleWith("ips", new JsonObject()));
		WeatherActivity none = start(WeatherActivity.class);
		assertEquals(0, ((ListView) none.findViewById(R.id.listWeather)).getAdapter().getCount());

		prefs().edit().putString("local_city", "广东|广州")
				.putString("weather", "{\"广东|广州\":[{\"temperature\":\"9℃\",\"climate\":\"雾\"},{}]}")
				.commit();
		NewsListActivity news = start(NewsListActivity.class);
		waitUntil(() -> count(server, "/ipquery") == 1);
		settle();
		// No weather request is made, and the temperature comes from the stored first entry, 9℃.
		assertEquals(0, count(server, "/nc/weather/"));
		assertEquals("广州 9℃", ((TextView) news.findViewById(R.id.temperature)).getText().toString());
		WeatherActivity stored = start(WeatherActivity.class);
		assertEquals(1, ((ListView) stored.findViewById(R.id.listWeather)).getAdapter().getCount());
	}
}
