package com.zenroro.meituba;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.loader.AsyncBitmapLoader;
import com.zenroro.loader.ImageCacher;
import com.zenroro.model.News;
import com.zenroro.network.DownNewsListTask;
import com.zenroro.utils.ConstUtils;
import com.zenroro.utils.Constant;
import com.zenroro.utils.HttpUtil;
import com.zenroro.utils.MyApplication;

import java.net.URLEncoder;
import java.util.List;

/**
 * 搜索: 按关键字列出标题含有它的文章
 */
public class SearchResultActivity extends ZYActivity implements View.OnClickListener {
	private EditText searchText;
	private ListView list;
	private List<News> resultList;
	private ListAdapter lAdapter;
	AsyncBitmapLoader asyncImageLoader = new AsyncBitmapLoader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchresult);
		MyApplication.getInstance().addActivity(this);
		searchText = (EditText) findViewById(R.id.searchText);
		findViewById(R.id.searchBtn).setOnClickListener(this);
		findViewById(R.id.searchClearBtn).setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		lAdapter = new ListAdapter(this);
		list.setAdapter(lAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				News news = resultList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("articleid", news.getId());
				bundle.putString("title", news.getTitle());
				startActivity(new Intent(SearchResultActivity.this, NewsShowActivity.class)
						.putExtras(bundle));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn:
			String key = searchText.getText().toString().trim();
			if (key.length() == 0) {
				ConstUtils.showToast(this, R.string.nokeys);
			} else {
				new SearchTask().execute(key);
			}
			break;
		case R.id.searchClearBtn:
			searchText.setText("");
			break;
		default:
			break;
		}
	}

	class SearchTask extends AsyncTask<String, Void, List<News>> {
		@Override
		protected List<News> doInBackground(String... params) {
			return DownNewsListTask.parseList(HttpUtil.queryStringForGet(Constant.WEB_DIR
					+ Constant.GetSearchPageUrl + "&key=" + URLEncoder.encode(params[0])
					+ "&page=0"));
		}

		@Override
		protected void onPostExecute(List<News> result) {
			resultList = result;
			lAdapter.notifyDataSetChanged();
			if (result == null) {
				Toast.makeText(SearchResultActivity.this, Constant.NETWORKERR,
						Toast.LENGTH_SHORT).show();
			} else if (result.size() == 0) {
				Toast.makeText(SearchResultActivity.this, "没有找到相关文章",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return resultList == null ? 0 : resultList.size();
		}

		@Override
		public Object getItem(int position) {
			return resultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_item, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			News news = resultList.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(news.getTitle());
			Bitmap bitmap = asyncImageLoader.loadBitMap(ImageCacher.EnumImageType.Photo, icon,
					news.getPicurl(), new AsyncBitmapLoader.ImageCallBack() {
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if (bitmap == null) {
				icon.setImageResource(R.drawable.default_thumb);
			} else {
				icon.setImageBitmap(bitmap);
			}
			return convertView;
		}
	}
}
