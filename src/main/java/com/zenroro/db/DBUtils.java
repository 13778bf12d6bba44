package com.zenroro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenroro.model.News;

import java.util.List;

/**
 * 数据库: 新闻列表缓存(news, 以文章id为键)和浏览历史(history)
 */
public class DBUtils {
	private static final String DB_NAME = "meituba.db";
	public SQLiteDatabase database;
	private DBHelper helper;

	public DBUtils(Context context) {
		helper = new DBHelper(context);
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * 某些栏目的缓存新闻, 最新的在前. cids 为带括号的栏目列表, 如 "(7)" 或 "(1,2)"
	 */
	public static Cursor getChannelNews(Context context,
			SQLiteDatabase db, String cids) {
		String[] ids = cids.replaceAll("[()\\s]", "").split(",");
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < ids.length; i++) {
			marks.append(",?");
		}
		return db.rawQuery("SELECT _id, p_id, p_title, p_picurl, p_desc, p_date FROM news"
				+ " WHERE p_cid IN (" + marks + ") ORDER BY p_date DESC, _id DESC", ids);
	}

	/** 缓存一页新闻, 同一文章只留一行 */
	public void saveNews(String cid, List<News> list) {
		for (News news : list) {
			ContentValues values = new ContentValues();
			values.put("_id", news.id);
			values.put("p_id", news.id);
			values.put("p_cid", cid);
			values.put("p_title", news.title);
			values.put("p_picurl", news.picurl);
			values.put("p_desc", news.desc);
			values.put("p_date", news.posttime);
			database.replace("news", null, values);
		}
	}

	/** 浏览历史, 列依次为 _id, title, newsid, 最近看的在前 */
	public Cursor select_history(String type) {
		return database.rawQuery("SELECT _id, title, newsid FROM history"
				+ " WHERE type = ? ORDER BY _id DESC", new String[] { type });
	}

	/** 记录浏览历史, 同一文章只留最近一次 */
	public void add_history(String newsid, String title, String type) {
		database.delete("history", "newsid = ? AND type = ?", new String[] {
				newsid, type });
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("newsid", newsid);
		values.put("type", type);
		database.insert("history", null, values);
	}

	public void delRecord(String id, String type) {
		database.delete("history", "_id = ? AND type = ?", new String[] { id,
				type });
	}

	public void delHistory(String type) {
		database.delete("history", "type = ?", new String[] { type });
	}

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE news (_id INTEGER PRIMARY KEY, p_id TEXT, p_cid TEXT,"
					+ " p_title TEXT, p_picurl TEXT, p_desc TEXT, p_date TEXT)");
			db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " title TEXT, newsid TEXT, type TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
