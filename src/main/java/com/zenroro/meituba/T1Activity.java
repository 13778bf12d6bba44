/*
 * Lists the browsing history entries of type "1" from the local database, or shows an empty notice
 * when there are none. Tapping a row opens NewsShowActivity with that row's article id and title.
 * A long press offers deleting one entry, deleting all, or cancelling. Each of these rebuilds the
 * list through showHistory, which replaces the open cursor and database; both stay open while the
 * adapter uses them and are closed in onDestroy.
 */
package com.zenroro.meituba;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.db.DBUtils;

/**
 *浏览历史
 */
public class T1Activity extends Activity {
	TextView empty_txt;
	LinearLayout loading_empty;
	SimpleCursorAdapter adapter;
	DBUtils db;
	private ListView list;
	private Cursor myCursor;
	Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub);
		initView();

	}

	private void initView() {
		list = (ListView) findViewById(R.id.listView);
		loading_empty = (LinearLayout) findViewById(R.id.loading_empty);
		empty_txt = (TextView) findViewById(R.id.textView1);
		showHistory();
	}

	private void showHistory() {
		// The list is queried again each time, so the previous cursor and database are closed first.
		if (myCursor != null) {
			myCursor.close();
			db.close();
		}
		db = new DBUtils(this);
		myCursor = db.select_history("1");
		// With no rows neither the adapter nor the long-press menu is set up.
		if (myCursor.getCount() == 0) {
			loading_empty.setVisibility(View.VISIBLE);
			empty_txt.setText("暂无浏览记录");
			list.setVisibility(View.GONE);
		} else {
			list.setVisibility(View.VISIBLE);
			loading_empty.setVisibility(View.GONE);
			adapter = new SimpleCursorAdapter(T1Activity.this,
					R.layout.history_item, myCursor, new String[] { "newsid",
							"title" }, new int[] { R.id.id, R.id.title });

			list.setAdapter(adapter);
			// ListView 的点击
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The shared cursor is moved to the tapped row; column 2 is passed as the
					// article id and column 1 as the title.
					myCursor.moveToPosition(position);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("articleid", myCursor.getString(2));//文章id
					bundle.putString("title", myCursor.getString(1));
					intent.setClass(T1Activity.this, NewsShowActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			setUpLongClickMenu();// 长按，删除单条或者全部历史记录
		}
	}

	private void setUpLongClickMenu() {
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, 0, 0, "删除");
				menu.add(0, 1, 0, "删除ALL");
				menu.add(0, 2, 0, "取消");
			}
		});
	}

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
		// The delete runs on a fresh DBUtils; showHistory then closes it along with the cursor and
		// opens new ones.
		db.close();
		db = new DBUtils(this);
		switch (item.getItemId()) {
		case 0:
			// info.id is the row id the cursor adapter reports, which comes from the cursor's _id
			// column.
			db.delRecord(String.valueOf(info.id), "1");
			Toast.makeText(this, "该记录删除成功！", Toast.LENGTH_SHORT).show();
			showHistory();
			break;
		case 1:
			db.delHistory("1");
			Toast.makeText(this, "所有记录删除成功！", Toast.LENGTH_SHORT).show();
			showHistory();
			break;
		case 2:
			// Cancel deletes nothing but still reloads the list.
			showHistory();
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

}
