/*
 * Shows a paged, pull-to-refresh news list for one of six channels picked from a row of buttons,
 * plus a weather line for a looked-up province and city. A channel switch first shows up to ten
 * rows cached in the local database. It then fetches from the network when that cache is empty or
 * the channel's recorded update is over an hour old, and DownNewsListTask hands each page back
 * through setNewsList. The fields page, scrollDown, needUpdate and isPullToRefresh are shared by
 * the scroll listener, the refresh listener, the channel buttons and setNewsList, and they decide
 * whether a result replaces or extends contentList. Weather runs as a chain: a background location
 * lookup, then a fetch that caches JSON in preferences, then setWeather renders from that cache.
 */
package com.zenroro.meituba;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.db.DBUtils;
import com.zenroro.loader.AsyncBitmapLoader;
import com.zenroro.loader.ImageCacher;
import com.zenroro.model.City;
import com.zenroro.model.News;
import com.zenroro.model.Weather;
import com.zenroro.network.DownNewsListTask;
import com.zenroro.utils.ConstUtils;
import com.zenroro.utils.HttpUtil;
import com.zenroro.utils.MyApplication;
import com.zenroro.utils.Tools;
import com.zenroro.widget.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends ZYActivity {

	private List<News> contentList;
	private ListAdapter lAdapter;
	private PullToRefreshListView list_refreshView;

	private String fid;
	private String cid;
	/**
	 * Static and only read here, so the first button starts selected, matching
	 * loadChannelNewsList(1) in onCreate.
	 */
	private static int curScreenIndex = 0;
	private static final int[] CHANNEL_BTN_ID = {
		R.id.sexIcon, R.id.qingcunIcon, R.id.meituiIcon, R.id.moteIcon, R.id.xiaohuaIcon, R.id.zhentaiIcon};
	private static final int[] CHANNEL_BTN_ID_NORMAL = {
		R.string.main_title1, R.string.main_title2, R.string.main_title3, R.string.main_title4, R.string.main_title5, R.string.main_title6};
	/**
	 * Button index i requests channel i + 1, and that same number indexes ConstUtils.CHANNEL for
	 * the update time.
	 */
	private static final int[] CHANNEL_BTN_ID_NEWS = {1,2,3,4,5,6};
	Intent intent = new Intent();
	private Button NavigateHome;

	private boolean scrollDown = true;// 滚动到底部,避免重复加载
	/**
	 * Set by getUpdateTime from the channel's last update time and sent to the download task as
	 * "true" or "false".
	 */
	private boolean needUpdate = true;
	/**
	 * Zero-based page number: reset by pull to refresh and channel switches, raised by scrolling
	 * to the end.
	 */
	private int page = 0;
	private View loadItemView;
	AsyncBitmapLoader asyncImageLoader;
	/**
	 * Static, so it is shared by every instance; it stays true for 2000 ms after the first back
	 * press.
	 */
	private static Boolean isExit = false;
	Handler splashHandler;
	int testPoints;

	protected HorizontalScrollView columnscrollview;

	public int screenheight=800;
	public int screentype=3;
	public int screenwidth=480;


	private int channel_id = 0;
	/**
	 * Set before each fetch so that setNewsList can tell a pull refresh from paging or a channel
	 * load.
	 */
	private boolean isPullToRefresh = false;
	private final TextView[] channelBtn = new TextView[CHANNEL_BTN_ID.length];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 必须在setContentView()方法之前调用 去除标题栏
		setContentView(R.layout.newslist);
		MyApplication.getInstance().addActivity(this);
		initList();
		initChannelButton();
		// Must run before loadChannelNewsList, which reads needUpdate; index 0 + 1 checks channel
		// 1, the channel loaded next.
		getUpdateTime(curScreenIndex+1);
		loadChannelNewsList(1);
		// initWeatherUI shows the cached weather at once, while the lookup task may replace it
		// later through CheckWeather.
		if(this.isConnectNetWork()){
			new DownLocationServiceTask().execute();
			initWeatherUI();
		}
	}

	/*
	 * 初始化View,添加滚动监听器
	 */
	private void initList() {

		NavigateHome = (Button) findViewById(R.id.NavigateHome);
		NavigateHome.setOnClickListener(new View.OnClickListener() {
			// 跳转到搜索界面
			@Override
			public void onClick(View v) {
				intent.setClass(NewsListActivity.this, SearchResultActivity.class);
				startActivity(intent);
			}
		});

		list_refreshView = (PullToRefreshListView)findViewById(R.id.list_refresh);
		list_refreshView.setPreferences(preferences());
		loadItemView = LayoutInflater.from(this).inflate(R.layout.loading_item, null);
		list_refreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				list_refreshView.setFirstItemIndex(firstVisibleItem);
				if (contentList == null || contentList.size() == 0) {
					return;
				}
				// Paging starts only when the last row is on screen, at least 10 rows exist (the
				// cached first page is capped at ten), and no earlier page is still pending.
				if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount >= 10 && scrollDown) {
					// 是否有网络
					if(isConnectNetWork()){
						scrollDown = false;// 避免没有返回之前的再次滚动加载
						// needUpdate false makes setNewsList append the page instead of replacing
						// the list.
						needUpdate = false;
						isPullToRefresh = false;
						page++;// 页面增加
						// The footer goes back on before each fetch, because setNewsList removes
						// it first thing in every callback.
						list_refreshView.addFooterView(loadItemView);// 添加底部正在加载view
						getNewsList();
					} else {
						list_refreshView.removeFooterView(loadItemView);// 移除底部正在加载的view
						ConstUtils.showToast(NewsListActivity.this, R.string.Net_Failure);
					}
				}
			}
		});

		// 添加点击事件
		list_refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's own adapter skips the pull header and the footer, which give null.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof News) {
					News news = (News) item;
					Bundle bundle = new Bundle();
					Intent intent = new Intent(NewsListActivity.this, NewsShowActivity.class);
					bundle.putString("articleid", news.getId());
					bundle.putString("title", news.getTitle());
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				}
			}
		});

		// 添加下拉刷新事件
		list_refreshView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (isConnectNetWork()) {
					// Restarting at page 0 lets the pull branch of setNewsList replace the whole
					// list with the first page.
					page = 0;
					isPullToRefresh = true;
					getNewsList();
				} else {
					list_refreshView.onRefreshComplete();
					ConstUtils.showToast(NewsListActivity.this, R.string.Net_Failure);
				}
			}
		});

		lAdapter = new ListAdapter(this);
		// The footer is added before setAdapter, and the first load removes it again when the
		// cache makes a fetch unnecessary.
		list_refreshView.addFooterView(loadItemView);
		list_refreshView.setAdapter(lAdapter);
	}

	/*
	 * 采用AsyncTask异步更新ListView
	 */
	private void getNewsList() {
		if (!isPullToRefresh) {
			loadItemView.setVisibility(View.VISIBLE);// 底部的“正在加载”的view显示
		}
		// Arguments in order: channel id, needUpdate as text, two fixed values, and the page
		// number.
		new DownNewsListTask(this).execute(String.valueOf(channel_id),
				String.valueOf(needUpdate), "3", "4", String.valueOf(page));
	}

	/**
	 * 由下载任务回调，将获取到的新闻显示到列表
	 */
	public void setNewsList(List<News> data_list) {
		list_refreshView.removeFooterView(loadItemView);
		if (isPullToRefresh) {
			if (contentList != null && contentList.size() > 0) {
				contentList.clear();
			}
			// data_list may be null or empty here, and the adapter then reports zero rows.
			contentList = data_list;
			scrollDown = true;// 刷新后从第0页重新分页
			lAdapter.notifyDataSetChanged();
			SharedPreferences.Editor editor = preferences().edit();
			// The pull time is saved as a millisecond count in string form under "newsPullTime".
			editor.putString("newsPullTime", String.valueOf(System.currentTimeMillis()));
			editor.commit();
			list_refreshView.onRefreshComplete();
		} else {
			loadItemView.setVisibility(View.GONE);// 底部的“正在加载”的view隐藏
			if (data_list != null && data_list.size() != 0) {
				scrollDown = true;// 当有网络的时候而且有新闻的时候才去执行新一页这个操作
				// The first fetch after a channel switch carries needUpdate from getUpdateTime.
				// The scroll listener sets it to false, so a later page, for example page 2, is
				// appended with addAll rather than replacing the rows.
				if (contentList != null && contentList.size() != 0) {
					if (needUpdate) {// 需要更新
						contentList.clear();
						contentList = data_list;
						setUpdateTime(channel_id);// 记录本次的更新时间
					} else {
						contentList.addAll(data_list);
					}
				} else {
					contentList = data_list;
					setUpdateTime(channel_id);// 记录本次的更新时间
				}
				lAdapter.notifyDataSetChanged();
			} else {
				// An empty page means there is no more news. Paging stays off until a channel
				// switch or a pull to refresh sets scrollDown again.
				scrollDown = false;// 已没有更多的新闻
				list_refreshView.removeFooterView(loadItemView);// 移除底部正在加载的view
				ConstUtils.showToast(NewsListActivity.this, R.string.No_morenews);
			}
		}
	}

	private void initChannelButton() {
		columnscrollview = (HorizontalScrollView) findViewById(R.id.column_scrollview);
		screentype= Tools.getScreenMetrics(this);
		HashMap<String,Integer> tm = Tools.getWidth_Height(this);
		screenwidth = tm.get("w");
		screenheight = tm.get("h");
		// Each button gets one third of the scroll view's inner width, so three fit on screen and
		// the rest scroll. For example, 480 px wide with no padding gives 160 px.
		final int channelBtnWidth = (screenwidth-columnscrollview.getPaddingLeft()-columnscrollview.getPaddingRight())/3;
		for(int i = 0 ; i < channelBtn.length; i++){
			channelBtn[i] = (TextView)findViewById(CHANNEL_BTN_ID[i]);
			channelBtn[i].setWidth(channelBtnWidth);
			final int index = i;
			channelBtn[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posted to the list's queue, so the jump to the top runs after the clear
					// below has changed the data.
					list_refreshView.post(new Runnable() {
						@Override
						public void run() {
							list_refreshView.setSelection(0);
						}
					});
					if (contentList != null
							&& contentList.size() > 0) {
						contentList.clear();
						lAdapter.notifyDataSetChanged();// 当频道改变的时候，重新加载清空原先的新闻
					}
					clearButton();
					channelBtn[index].setBackgroundResource(R.drawable.channel_bg_sel);
					// Disabling the active button stops it from reloading its own channel;
					// clearButton enables all buttons again on the next switch.
					channelBtn[index].setEnabled(false);
					channelBtn[index].setSelected(true);
					page = 0;
					scrollDown = true;
					// The update time is checked for channel index + 1, the same number passed to
					// loadChannelNewsList below.
					getUpdateTime(index+1);
					isPullToRefresh = false;
					list_refreshView.addFooterView(loadItemView);
					loadChannelNewsList(CHANNEL_BTN_ID_NEWS[index]);
				}
			});
		}
		//初始化按钮状态
		channelBtn[curScreenIndex].setText(CHANNEL_BTN_ID_NORMAL[curScreenIndex]);
		channelBtn[curScreenIndex].setBackgroundResource(R.drawable.channel_bg_sel);
		channelBtn[curScreenIndex].setEnabled(false);
		channelBtn[curScreenIndex].setSelected(true);
	}

	/**
	 * Cached rows show first. A fetch follows only when the cache is empty, or when it is stale
	 * and the network is up.
	 */
	private void loadChannelNewsList(int channel){
		channel_id = channel;
		// 先从数据库获取数据 然后判断是否有网络,没有网络则直接显示数据库的内容,
		contentList = getNewsListFromDB();
		list_refreshView.setVisibility(View.VISIBLE);
		if (contentList != null) {
			if (contentList.size() > 10) {
				// subList returns a view backed by the database list, so later clear and addAll
				// calls go through to that list.
				contentList = contentList.subList(0, 10);
			}
			lAdapter.notifyDataSetChanged();
			if(needUpdate){
				if(isConnectNetWork()){
					getNewsList();
				} else{
					list_refreshView.removeFooterView(loadItemView);
					scrollDown = false;
					ConstUtils.showToast(NewsListActivity.this, R.string.Net_Failure);
				}
			}else{
				// When the cache is fresh, no fetch is made and the loading footer is only made
				// invisible.
				loadItemView.setVisibility(View.INVISIBLE);	
			}
		} else {
			// 首次执行，数据库没有的情况下,判断是否有网络，是则刷新，否则正在加载直接变为刷新按钮
			if (Tools.CheckNetwork(this)) {
				getNewsList();
			} else {
				list_refreshView.removeFooterView(loadItemView);
			}
		}
	}

	/**
	 * Reads the last update time stored under ConstUtils.CHANNEL[channelIndex], with a default of
	 * 0 that always counts as stale. For example, an update 30 minutes ago gives 1,800,000 ms,
	 * which is within 3,600,000, so needUpdate becomes false. An index out of range leaves
	 * needUpdate as it was.
	 */
	private void getUpdateTime(int channelIndex){
		String[] channelId = ConstUtils.CHANNEL;
		if (channelIndex < channelId.length){
			Long lastUpdateTime = preferences().getLong(channelId[channelIndex], 0);
			Long currentTime = System.currentTimeMillis();
			Long cacheTime = currentTime-lastUpdateTime;
			if (cacheTime <= 1000 * 60 * 60){
				needUpdate = false;
			}
			else{
				needUpdate = true;
			}
		}
	}

	/**
	 * Stores the current time under the channel's key. An index out of range writes nothing, and
	 * any exception is swallowed.
	 */
	private void setUpdateTime(int channelIndex)
	{
		try{
			String[] channelId = ConstUtils.CHANNEL;
			SharedPreferences.Editor editor = preferences().edit();
			if (channelIndex < channelId.length){
				editor.putLong(channelId[channelIndex], System.currentTimeMillis());
				editor.commit();
			}
		}catch(Exception e){
		}
	}

	/**
	 * Reads the activity's contentList directly, so each reassignment or change of that list needs
	 * notifyDataSetChanged to show.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		Context context;

		public ListAdapter(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
			// Fills the activity's shared loader field, so one loader serves every row.
			asyncImageLoader = new AsyncBitmapLoader();
		}

		@Override
		public int getCount() {
			return contentList == null ? 0 : contentList.size();
		}

		@Override
		public Object getItem(int position) {
			return contentList == null ? null : contentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (contentList == null || contentList.size() == 0) {
				TextView infoTxt = new TextView(context);
				infoTxt.setText("暂无信息");
				return infoTxt;
			}

			ViewHolder holder = null;
			// Inflated rows keep their views in a ViewHolder tag, so recycled rows skip the
			// findViewById lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_item, null);
				holder = new ViewHolder();
				holder.smallPic = (ImageView) convertView.findViewById(R.id.icon);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			News news = contentList.get(position);

			holder.title.setText(news.getTitle());

			// A non-null return is a bitmap available at once. On null, the default thumbnail
			// shows until the callback sets the image on the view it is given.
			Bitmap cacheImage = asyncImageLoader.loadBitMap(ImageCacher.EnumImageType.Photo,holder.smallPic,news.getPicurl(),new AsyncBitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
				}
			});
			if (cacheImage == null) {
				holder.smallPic.setImageResource(R.drawable.default_thumb);
			} else {
				holder.smallPic.setImageBitmap(cacheImage);
			}
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView smallPic;
		TextView title;
	}

	private void clearButton()
	{
		for(int i=0; i < CHANNEL_BTN_ID_NORMAL.length;i++){
			channelBtn[i].setBackgroundResource(R.drawable.channel_bg);
			channelBtn[i].setEnabled(true);
			channelBtn[i].setSelected(false);
		}
	}
	@Override
	public void onDestroy() {
		// Pending message 0 is cleared before the process is ended by System.exit and killProcess.
		if (splashHandler != null)
			splashHandler.removeMessages(0);
		super.onDestroy();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 从数据库读取当前频道缓存的新闻，没有数据时返回null
	 * 
	 * @return
	 */
	private List<News> getNewsListFromDB() {
		DBUtils mDbUtils = new DBUtils(this);
		List<News> contentListDB = new ArrayList<News>();
		fid = String.valueOf(channel_id);
		// The channel id is wrapped in parentheses before the query, for example channel 3 becomes
		// "(3)".
		cid = "(" + fid + ")";
		Cursor cursor = DBUtils.getChannelNews(this,mDbUtils.database, cid);
		News newsItem;
		while (cursor.moveToNext()) {
			newsItem = new News();
			newsItem.id = cursor.getString(cursor.getColumnIndex("p_id"));
			newsItem.title = cursor.getString(cursor.getColumnIndex("p_title"));
			newsItem.picurl = cursor.getString(cursor.getColumnIndex("p_picurl"));
			newsItem.desc = cursor.getString(cursor.getColumnIndex("p_desc"));
			newsItem.posttime = cursor.getString(cursor.getColumnIndex("p_date"));
			contentListDB.add(newsItem);
		}
		cursor.close();
		mDbUtils.close();
		// An empty result turns into null, and loadChannelNewsList tests for null rather than for
		// size.
		if (contentListDB.size() == 0)
			contentListDB = null;
		return contentListDB;
	}

	/**
	 * 创建菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 1, 2 and 3 are the cases matched in onOptionsItemSelected.
		menu.add(0, 1, 0, R.string.menu_about).setShortcut('4', 'd')
		.setIcon(R.drawable.ic_menu_about);
		menu.add(0, 2, 0, R.string.menu_setting).setShortcut('4', 'd')
		.setIcon(R.drawable.ic_menu_setting);
		menu.add(0, 3, 0, R.string.menu_exit).setShortcut('4', 'd')
		.setIcon(R.drawable.ic_menu_quit);
		return true;
	}

	/**
	 * 菜单点击
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:// 关于应用
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case 2:// 配置文件
			startActivity(new Intent(this, SystemConfigActivity.class));
			break;
		case 3:// 退出
			finish();
			System.exit(0);
			break;
		default:
			break;
		}
		// The superclass handler runs even after a case has been handled.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 下载当前位置asynctask
	 * 
	 */

	class DownLocationServiceTask extends AsyncTask<String, Void, Void> {
		private String[] location;

		/**
		 * location stays null when the lookup returns null or an empty array, and the UI thread
		 * then falls back to cached weather.
		 */
		@Override
		protected Void doInBackground(String... args) {
			String[] city = City.ipQueryCity(NewsListActivity.this);
			if (city != null && city.length > 0) {
				location = city;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setLocationResult(location);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	public void setLocationResult(String[] location) {
		// On a result, the province and city are saved before the weather fetch, and the fetch
		// then takes them as its two arguments.
		if (location != null && location.length > 0) {
			// Index 0 is the province and index 1 the city.
			City.saveCity(ZYActivity.preferences(this), location[0],
					location[1]);
			getWeather(location[0], location[1]);
		} else {
			initWeatherUI();
		}
	}

	private void initWeatherUI() {
		try {
			setWeather();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置天气
	 * @throws JSONException 
	 */
	public void setWeather() throws JSONException {
		// Both values default to empty strings. When getTodayWeather returns null, the weather
		// views are left unchanged.
		String weatherStr = ZYActivity.preferences(this).getString("weather", "");
		String localCity = ZYActivity.preferences(this).getString(
				"local_city", "");
		HashMap<String, String> today = Weather.getTodayWeather(weatherStr,localCity );
		if (today != null) {
			((TextView) findViewById(R.id.temperature)).setText(today.get("city") + " " + today.get("temperature"));
			Weather.setWeatherBitmap(Weather.getDayStr(today.get("climate")), (ImageView) findViewById(R.id.weather_img), this);
		}
	}

	public void getWeather(String province, String city) {
		new CheckWeather().execute(province, city);
	}

	////////////////////////以下是天气的调用与实现///////////////////
	class CheckWeather extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// The network is skipped while the cached weather is fresh by the time saved in
			// "weather_time" below.
			boolean isNeedUpdate = Weather.isNeedUpdateForTime(ZYActivity
					.preferences(NewsListActivity.this));
			if (isNeedUpdate) {

				// Province and city are joined with "|" and URL-encoded into the path.
				String address = params[0] + "|" + params[1];

				// The one-argument encode uses the platform default charset; "A|B" becomes
				// "A%7CB".
				String cityEncoded = URLEncoder.encode(address);
				String url = "http://c.3g.163.com/nc/weather/" + cityEncoded
						+ ".html";
				String response = HttpUtil.queryStringForPost(url);
				if (response != null) {
					JSONObject weatherJson = null;
					try {
						// The response is stored only if it parses as JSON; a parse failure keeps
						// the old cache and its time.
						weatherJson = new JSONObject(response);
						SharedPreferences.Editor edit = ZYActivity
								.preferences(NewsListActivity.this).edit();
						edit.putString("weather", weatherJson.toString());
						edit.putLong("weather_time",
								new Date().getTime());
						edit.commit();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Always re-renders from preferences, so cached weather stays on screen if the fetch
			// was skipped or failed.
			initWeatherUI();
			super.onPostExecute(result);
		}

	}
	public void goToLocalNews(View view) {
		// Reuses the shared intent field and only changes its target class.
		intent.setClass(this, WeatherActivity.class);
		startActivity(intent);
	}
	/**
	 * One timer serves every exit window, and each first back press schedules a new task on it.
	 */
	Timer tExit = new Timer();
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				ConstUtils.showToast(this, R.string.base_again_exit);
				// A TimerTask can be scheduled only once, so each first press schedules a new one.
				// It runs 2000 ms later and ends the exit window.
				tExit.schedule(new TimerTask() {
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		return false;
	}
}
