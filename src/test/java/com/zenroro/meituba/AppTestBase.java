package com.zenroro.meituba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenroro.stubs.StubServer;
import com.zenroro.utils.MyApplication;

import java.io.File;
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

	@Before
	public void startServer() throws Exception {
		server = new StubServer(dataFile());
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
			shadowOf(Looper.getMainLooper()).idle();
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

	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
