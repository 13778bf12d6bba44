/*
 * Shows the viewing history from the local database as a list, or an empty-state layout when there
 * are no rows. onCreate and the refresh button both show a progress dialog, then send a message
 * from a new thread to handler. The handler runs showHistory and dismisses the dialog on the main
 * thread. showHistory reopens the database, queries it again, rebinds the adapter and registers
 * the click and context-menu listeners. The cursor and database it opens are shared state, closed
 * on each reload and in onDestroy.
 */
package com.zenroro.meituba;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.db.DBUtils;
import com.zenroro.utils.MyApplication;

public class HistoryActivity extends ZYActivity {
	TextView top_main_text;
	Button btn_refresh;
	private ListView list;
	SimpleCursorAdapter adapter;
	DBUtils db;
	private Cursor myCursor;
	Intent intent = new Intent();
	TextView empty_txt;
	LinearLayout loading_empty;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history);
		MyApplication.getInstance().addActivity(this);
		initView();
		// The dialog must be assigned before the message is sent, because handleMessage dismisses
		// it.
		dialog = ProgressDialog.show(HistoryActivity.this, "正在刷新",
				"Please wait...", true, false);
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private void initView() {
		list = (ListView) findViewById(R.id.listView);
		loading_empty = (LinearLayout) findViewById(R.id.loading_empty);
		top_main_text = (TextView) findViewById(R.id.top_main_text);
		top_main_text.setText("我看过的");
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = ProgressDialog.show(HistoryActivity.this, "正在刷新",
						"Please wait...", true, false);
				new Thread() {
					public void run() {
						handler.sendEmptyMessage(0);
					}
				}.start();
			}
		});
	}

	private void showHistory() {
		// The list is queried again each time, so the previous cursor and database are closed first.
		if (myCursor != null) {
			myCursor.close();
			db.close();
		}
		db = new DBUtils(this);
		myCursor = db.select_history("1");

		// An empty result hides the list and shows loading_empty instead; no adapter or listeners
		// are set in that case.
		if (myCursor.getCount() == 0) {
			loading_empty.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		} else {
			list.setVisibility(View.VISIBLE);
			loading_empty.setVisibility(View.GONE);

			// The newsid and title columns are bound to the id and title views of each
			// history_item row.
			adapter = new SimpleCursorAdapter(this, R.layout.history_item,
					myCursor, new String[] { "newsid", "title" }, new int[] {
							R.id.id, R.id.title });
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The shared cursor is moved to the clicked row; column 2 is passed on as
					// articleid and column 1 as title.
					myCursor.moveToPosition(position);

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("articleid", myCursor.getString(2));
					bundle.putString("title", myCursor.getString(1));
					intent.setClass(HistoryActivity.this,
							NewsShowActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});
			setUpLongClickMenu();

		}
	}

	private void setUpLongClickMenu() {

		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The item ids 0, 1 and 2 are the cases handled in onContextItemSelected.
				menu.add(0, 0, 0, "删除");
				menu.add(0, 1, 0, "删除ALL");
				menu.add(0, 2, 0, "取消");
			}
		});
	}

	/**
	 * Created with the activity, so messages sent from the worker threads are handled on the main
	 * thread, where views may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			showHistory();
			dialog.dismiss();
		}
	};

	@Override
	protected void onDestroy() {
		if (myCursor != null) {
			myCursor.close();
			db.close();
		}
		super.onDestroy();
	}

	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		db.close();
		db = new DBUtils(this);
		switch (item.getItemId()) {
		case 0:
			// info.id is the row id the cursor adapter takes from the _id column, passed to
			// delRecord as a string.
			db.delRecord(String.valueOf(info.id), "1");
			Toast.makeText(HistoryActivity.this, "该记录删除成功！",
					Toast.LENGTH_SHORT).show();
			showHistory();
			break;
		case 1:
			db.delHistory("1");
			Toast.makeText(HistoryActivity.this, "所有记录删除成功！",
					Toast.LENGTH_SHORT).show();
			showHistory();
			break;
		case 2:
			showHistory();
			break;
		}
		return super.onContextItemSelected(item);
	}
}
