package com.zenroro.meituba;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.zenroro.utils.ConstUtils;
import com.zenroro.utils.Constant;

/**
 * 设置: 服务器地址 Constant.WEB_DIR, 保存在配置文件 "web_dir", 启动时由 MyApplication 读取
 */
public class SystemConfigActivity extends ZYActivity {
	private EditText webDir;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sysconfig);
		webDir = (EditText) findViewById(R.id.text);
		webDir.setText(Constant.WEB_DIR);
		findViewById(R.id.bu_setTime).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dir = webDir.getText().toString().trim();
				if (dir.length() == 0) {
					Toast.makeText(SystemConfigActivity.this, "服务器地址不能为空",
							Toast.LENGTH_SHORT).show();
					webDir.setText(Constant.WEB_DIR);
					return;
				}
				// Relative URLs are appended to WEB_DIR, so it keeps its trailing slash.
				Constant.WEB_DIR = dir.endsWith("/") ? dir : dir + "/";
				preferences().edit().putString("web_dir", Constant.WEB_DIR).commit();
				ConstUtils.showToast(SystemConfigActivity.this, R.string.setting_su);
			}
		});
	}
}
