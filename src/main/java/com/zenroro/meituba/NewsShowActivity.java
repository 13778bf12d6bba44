package com.zenroro.meituba;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.db.DBUtils;
import com.zenroro.interfacer.ArticleInterface;
import com.zenroro.loader.AsyncBitmapLoader;
import com.zenroro.loader.ImageCacher;
import com.zenroro.model.Image;
import com.zenroro.network.DownArticleTask;
import com.zenroro.utils.MyApplication;

import java.util.List;

/**
 * 文章: 标题和每张图片及其说明. 打开即记入浏览历史
 */
public class NewsShowActivity extends ZYActivity implements ArticleInterface {
	private TextView top_main_text;
	private TextView empty_txt;
	private ListView listView;
	private List<Image> imgList;
	private AsyncBitmapLoader asyncImageLoader = new AsyncBitmapLoader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newshow);
		MyApplication.getInstance().addActivity(this);
		String articleid = getIntent().getStringExtra("articleid");
		String title = getIntent().getStringExtra("title");

		top_main_text = (TextView) findViewById(R.id.top_main_text);
		top_main_text.setText(title);
		empty_txt = (TextView) findViewById(R.id.textView1);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ImageAdapter(this));
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// "1" is the history type that HistoryActivity and T1Activity list.
		DBUtils db = new DBUtils(this);
		db.add_history(articleid, title, "1");
		db.close();
		new DownArticleTask(this).execute(articleid, articleid);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void setArticle(List tData, List tRows, String title) {
		if (title != null && title.length() > 0) {
			top_main_text.setText(title);
		}
		imgList = tData;
		if (imgList == null) {
			empty_txt.setText("该文章暂无图片");
			empty_txt.setVisibility(View.VISIBLE);
		}
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void notifyChangeShare(int index, int share) {
	}

	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		ImageAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return imgList == null ? 0 : imgList.size();
		}

		@Override
		public Object getItem(int position) {
			return imgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.image_item, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView01);
			Image image = imgList.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(image.getTitle());
			Bitmap bitmap = asyncImageLoader.loadBitMap(ImageCacher.EnumImageType.Photo,
					imageView, image.getImageURL(), new AsyncBitmapLoader.ImageCallBack() {
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if (bitmap == null) {
				imageView.setImageResource(R.drawable.default_thumb);
			} else {
				imageView.setImageBitmap(bitmap);
			}
			return convertView;
		}
	}
}
