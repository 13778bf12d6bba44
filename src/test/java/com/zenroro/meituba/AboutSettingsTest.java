package com.zenroro.meituba;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.zenroro.stubs.StubServer;
import com.zenroro.utils.Constant;
import com.zenroro.utils.MyApplication;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AboutSettingsTest extends AppTestBase {

	@Test
	public void aboutShowsTheAppNameAndVersion() {
		AboutActivity about = start(AboutActivity.class);
		assertEquals("图片新闻", ((TextView) about.findViewById(R.id.name)).getText().toString());
		assertEquals("版本: 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void theServerAddressIsKeptAcrossARestartAndUsedByTheNextRequest() throws Exception {
		StubServer other = new StubServer(new File("stubs/sample-data.json"));
		try {
			SystemConfigActivity settings = start(SystemConfigActivity.class);
			EditText address = (EditText) settings.findViewById(R.id.text);
			assertEquals(server.url(), address.getText().toString());
			String otherUrl = other.url();
			address.setText(otherUrl.substring(0, otherUrl.length() - 1));
			settings.findViewById(R.id.bu_setTime).performClick();
			assertEquals(settings.getString(R.string.setting_su), ShadowToast.getTextOfLatestToast());

			Constant.WEB_DIR = null;
			MyApplication.getInstance().onCreate();
			assertEquals(otherUrl, Constant.WEB_DIR);

			int before = server.requests.size();
			SearchResultActivity search = start(SearchResultActivity.class);
			((EditText) search.findViewById(R.id.searchText)).setText("夜景");
			search.findViewById(R.id.searchBtn).performClick();
			waitUntil(() -> count(other, "/getPicJson.php") == 1);
			assertEquals(before, server.requests.size());
		} finally {
			other.stop();
			server.useAsProxy();
		}
	}

	@Test
	public void anEmptyAddressIsRefusedAndTheOldOneKept() {
		String old = Constant.WEB_DIR;
		SystemConfigActivity settings = start(SystemConfigActivity.class);
		((EditText) settings.findViewById(R.id.text)).setText(" ");
		settings.findViewById(R.id.bu_setTime).performClick();
		assertEquals("服务器地址不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(old, Constant.WEB_DIR);
		assertEquals(old, settings.preferences().getString("web_dir", null));
		assertEquals(old, ((EditText) settings.findViewById(R.id.text)).getText().toString());
	}
}
