package com.zenroro.meituba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zenroro.model.News;
import com.zenroro.stubs.StubServer;
import com.zenroro.utils.MyApplication;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against the stand-in server: the server setting (web_dir) points the app at it
 * before the app's start code runs, and the JVM's proxy sends the other hosts to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	/** The data the stand-in server answers from. */
	protected File dataFile() {
		return new File("stubs/sample-data.json");
	}

	/** The sample data with one change, as a new data file. */
	protected static File sampleWith(String key, JsonElement value) throws Exception {
		JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/sample-data.json")))
				.getAsJsonObject();
		data.add(key, value);
		File file = File.createTempFile("data", ".json");
		Files.writeString(file.toPath(), data.toString());
		return file;
	}

	protected static int count(StubServer server, String path) {
		synchronized (server.requests) {
			return (int) server.requests.stream().filter(p -> p.startsWith(path)).count();
		}
	}

	@Before
	public void startServer() throws Exception {
		serve(dataFile());
	}

	/** (Re)starts the stand-in server on the given data and points the app at it. */
	protected void serve(File data) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = new StubServer(data);
		server.useAsProxy();
		ZYActivity.preferences(MyApplication.getInstance()).edit()
				.putString("web_dir", server.url()).commit();
		MyApplication.getInstance().onCreate();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Idles the main looper for a while, for checks that nothing more happens. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 600;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** The News rows that a list shows, header and footer left out. */
	protected static List<News> rows(ListView list) {
		List<News> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof News) {
				rows.add((News) list.getAdapter().getItem(i));
			}
		}
		return rows;
	}

	/** A drag from the top of the list down by 600 px, in steps as a finger moves. */
	protected static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 0, 0));
		for (int y = 20; y <= 600; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
