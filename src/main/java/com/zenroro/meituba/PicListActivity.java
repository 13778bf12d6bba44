/*
 * Shows a pull-to-refresh list of picture articles for channel 7. Rows cached in the local
 * database are shown first, and then pages are fetched by a DownPicListTask that is given this
 * activity; setNewsList takes each downloaded page. The fields needUpdate, isPullToRefresh,
 * scrollDown and page are shared by the scroll, refresh and load paths. They decide whether a page
 * replaces or extends contentList, and whether more pages may be requested. A per-channel time
 * stamp in preferences sets needUpdate, and the points text reported to getUpdatePoints decides in
 * initShow whether a dialog leading to JifenActivity appears.
 */
package com.zenroro.meituba;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.zenroro.model.News;
import com.zenroro.network.DownPicListTask;
import com.zenroro.utils.ConstUtils;
import com.zenroro.utils.MyApplication;
import com.zenroro.utils.Tools;
import com.zenroro.widget.PullToRefreshListView;
import com.valneno.sdkoffer.QuMiConnect;

import java.util.ArrayList;
import java.util.List;

public class PicListActivity extends ZYActivity {
	Intent intent = new Intent();
	/**
	 * True while scrolling may request another page; cleared when a scroll load starts or a load
	 * returns no rows.
	 */
	private boolean scrollDown = true;
	/**
	 * Set by getUpdateTime and sent to the task as its second parameter; when true a fetched page
	 * replaces the list, when false it is appended.
	 */
	private boolean needUpdate = true;
	private int channel_id;
	/**
	 * Zero-based page sent to the task; pull-to-refresh resets it to 0 and each scroll load raises
	 * it by one.
	 */
	private int page = 0;
	private ListAdapter lAdapter;
	private PullToRefreshListView list_refreshView;
	private View loadItemView;
	Handler splashHandler;
	public int screenheight = 800;
	public int screentype = 3;
	public int screenwidth = 480;
	private boolean isPullToRefresh = false;
	private static int curScreenIndex = 0;
	/**
	 * Rows drawn by ListAdapter; null or empty means the adapter reports no rows.
	 */
	private List<News> contentList;
	TextView NavigateHome;
	TextView top_main_text;
	Button btn_refresh;
	AsyncBitmapLoader asyncImageLoader;

	protected HorizontalScrollView columnscrollview;

	private void initList() {
		// ==============================界面控件===========================
		top_main_text = (TextView) findViewById(R.id.top_main_text);
		top_main_text.setText("明星写真");
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button runs initShow again, so it reloads from the database and checks the
				// points again.
				initShow();
			}
		});
		list_refreshView = (PullToRefreshListView) findViewById(R.id.list_refresh);
		list_refreshView.setPreferences(preferences());
		loadItemView = LayoutInflater.from(this).inflate(
				R.layout.loading_item, null);
		list_refreshView
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// Runs on every scroll, before the empty check, so the list learns its top
						// row even when there is no content.
						list_refreshView.setFirstItemIndex(firstVisibleItem);
						if (contentList == null || contentList.size() == 0) {
							return;
						}
						// Loads more only when the last row is visible and the list holds between
						// 10 and 199 rows. scrollDown stays false until setNewsList gets a page, so
						// one scroll gesture cannot start a second request.
						if ((firstVisibleItem + visibleItemCount == totalItemCount)
								&& totalItemCount < 200 && totalItemCount >= 10
								&& scrollDown) {
							// Example: 4 as first visible row plus 6 visible rows makes 10, which
							// equals the total and is within range, so page goes from 0 to 1 and
							// the footer shows while the page loads.
							if (isConnectNetWork()) {
								scrollDown = false;
								// needUpdate false makes setNewsList append this page instead of
								// replacing the list.
								needUpdate = false;
								isPullToRefresh = false;
								page++;
								list_refreshView.addFooterView(loadItemView);
								getNewsList();
							} else {
								list_refreshView.removeFooterView(loadItemView);
								ConstUtils.showToast(PicListActivity.this,
										R.string.Net_Failure);
							}
						}
					}

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}
				});
		list_refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list's own adapter skips the pull header and the footer, which give null.
				Object o = parent.getItemAtPosition(position);
				if (o instanceof News) {
					News item = (News) o;
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					intent.setClass(PicListActivity.this,
							NewsShowActivity.class);
					bundle.putString("articleid", item.getId());//文章id
					bundle.putString("title", item.getTitle());
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				}
			}
		});

		list_refreshView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (isConnectNetWork()) {
					// A refresh starts again from page 0, and isPullToRefresh makes setNewsList
					// replace the whole list.
					page = 0;
					isPullToRefresh = true;
					getNewsList();
				} else {
					// Ends the refresh at once, because no load is started here.
					list_refreshView.onRefreshComplete();
					ConstUtils.showToast(PicListActivity.this,
							R.string.Net_Failure);
				}
			}
		});
		lAdapter = new ListAdapter(this);
		// Added before setAdapter, since ListView on older platform versions accepts footer views
		// only before an adapter is set.
		list_refreshView.addFooterView(loadItemView);
		list_refreshView.setAdapter(lAdapter);
	}

	private void getNewsList() {
		// Only loads that are not pull refreshes make the footer row visible; setNewsList removes
		// it again.
		if (!isPullToRefresh) {
			loadItemView.setVisibility(View.VISIBLE);
		}

		DownPicListTask task = new DownPicListTask(this);
		// Task parameters by position: channel id, needUpdate as "true" or "false", the fixed
		// values "3" and "4", and the page number.
		String parm[] = new String[5];
		parm[0] = String.valueOf(channel_id);//栏目id
		parm[1] = String.valueOf(needUpdate);
		parm[2] = "3";
		parm[3] = "4";
		parm[4] = String.valueOf(page);
		task.execute(parm);
	}

	/**
	 * Receives a downloaded page. A pull-to-refresh replaces the list, stores the refresh time and
	 * lets scrolling page again. A scroll load that returns null or no rows stops further paging,
	 * because scrollDown stays false. Otherwise the rows replace the list when needUpdate is set
	 * and are appended when it is not.
	 */
	public void setNewsList(List<News> dataList) {
		list_refreshView.removeFooterView(loadItemView);
		// 下拉刷新
		if (isPullToRefresh) {
			if (contentList != null && contentList.size() > 0) {
				contentList.clear();
			}
			contentList = dataList;
			scrollDown = true;
			lAdapter.notifyDataSetChanged();
			// Saves the time this refresh finished, as milliseconds in text, under newsPullTime in
			// the store that initList hands to the list.
			SharedPreferences.Editor editor = preferences().edit();
			editor.putString("newsPullTime",
					String.valueOf(System.currentTimeMillis()));
			editor.commit();
			list_refreshView.onRefreshComplete();
		} else {
			loadItemView.setVisibility(View.GONE);
			
			if (dataList == null || dataList.size() == 0) {
				scrollDown = false;
				list_refreshView.removeFooterView(loadItemView);
				ConstUtils.showToast(this, R.string.No_morenews);
			} else {
				scrollDown = true;
				if (contentList == null || contentList.size() == 0) {
					contentList = dataList;
					// Stamps the channel, so getUpdateTime treats it as fresh for the next hour.
					setUpdateTime(channel_id);
				} else {
					if (needUpdate) {
						contentList.clear();
						contentList = dataList;
						setUpdateTime(channel_id);
					} else {
						contentList.addAll(dataList);
					}
				}
				lAdapter.notifyDataSetChanged();// 更新先
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.piclist);
		MyApplication.getInstance().addActivity(this);
		// Must run before initShow, because loadChannelNewsList uses list_refreshView,
		// loadItemView and lAdapter.
		initList();

		// ==============================业务处理===========================
		initShow();

	}

	public void initShow() {
			// Channel 7 is loaded once here. If the last reported points exceed 50 it is loaded
			// again; otherwise, including before any points have arrived, the dialog is shown.
			channel_id = 7;
			getUpdateTime(channel_id);
			loadChannelNewsList(channel_id);
			
			 // qumiPointsText is only ever an int written as text by getUpdatePoints, so parseInt
			 // can read it.
			 if(qumiPointsText!=null&& Integer.parseInt(qumiPointsText)>50){
				 channel_id = 7;
					getUpdateTime(7);
					loadChannelNewsList(channel_id);
					
				}else{
					showJifen();
					
				}

	}
	
	String qumiPointsText;
	/**
	 * The negative button only closes the dialog; the positive one opens JifenActivity.
	 */
	private void showJifen() {
		new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage("您的美女币不够，是否马上去挣取？en:Your ‘Beauty’currency is not enough, whether immediately go to earn ?")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(PicListActivity.this, JifenActivity.class));
					}
				}).show();

	}

	/**
	 * Shows cached rows first. A network request follows when the cache is stale or empty and the
	 * network is available.
	 */
	private void loadChannelNewsList(int position) {
		channel_id = position;
		contentList = getNewsListFromDB();// 先从数据库中取
		list_refreshView.setVisibility(View.VISIBLE);

		if (contentList != null) {
			if (contentList.size() > 10) {
				// At most the first 10 cached rows are kept; subList returns a view backed by the
				// database list.
				contentList = contentList.subList(0, 10);
			}
			lAdapter.notifyDataSetChanged();
			// With a fresh stamp the cached rows stay and no request is made.
			if (needUpdate) {
				if (Tools.CheckNetwork(this)) {
					getNewsList();
				} else {
					list_refreshView.removeFooterView(loadItemView);
					scrollDown = false;
					ConstUtils.showToast(this, R.string.Net_Failure);
				}
			} else {
				loadItemView.setVisibility(View.INVISIBLE);
			}
		} else {
			// With no cached rows a request is made whether the channel is fresh or not.
			if (Tools.CheckNetwork(this)) {
				getNewsList();
			} else {
				list_refreshView.removeFooterView(loadItemView);
			}
		}
	}

	/**
	 * Example: a stamp 30 minutes old gives 1,800,000 ms, which is within 3,600,000, so needUpdate
	 * is false. A missing stamp reads as 0, so the gap is huge and needUpdate is true. An index
	 * past CHANNEL leaves needUpdate unchanged.
	 */
	private void getUpdateTime(int index) {
		if (index < ConstUtils.CHANNEL.length) {
			Long pre_time = preferences().getLong(ConstUtils.CHANNEL[index], 0);

			if ((System.currentTimeMillis() - pre_time) <= 1000 * 60 * 60) {
				needUpdate = false;
			} else {
				needUpdate = true;
			}
		}
	}

	private void setUpdateTime(int index) {
		// Stores the current time under the channel's key; indexes past CHANNEL are skipped and
		// any exception is ignored.
		try {
			SharedPreferences.Editor edit = preferences().edit();
			if (index < ConstUtils.CHANNEL.length) {
				edit.putLong(ConstUtils.CHANNEL[index],
						System.currentTimeMillis());
				edit.commit();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		if (splashHandler != null) {
			splashHandler.removeMessages(0);
		}
		super.onDestroy();
		// After the normal teardown the whole process is ended.
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private List<News> getNewsListFromDB() {
		DBUtils db = new DBUtils(this);
		List<News> contentListDB = new ArrayList<News>();
		String fid = String.valueOf(channel_id);
		// The channel id is wrapped in parentheses, as "(7)" for channel 7, before it goes to
		// getChannelNews.
		String cid = "(" + fid + ")";
		Cursor cu = DBUtils.getChannelNews(this, db.database, cid);

		while (cu.moveToNext()) {
			News news = new News();

			news.id = cu.getString(cu.getColumnIndex("_id"));
			news.title = cu.getString(cu.getColumnIndex("p_title"));
			news.picurl = cu.getString(cu.getColumnIndex("p_picurl"));
			news.desc = cu.getString(cu.getColumnIndex("p_desc"));
			news.posttime = cu.getString(cu.getColumnIndex("p_date"));

			contentListDB.add(news);
		}
		cu.close();
		db.close();
		// Returns null instead of an empty list; loadChannelNewsList tests for null to decide
		// whether any cache exists.
		if (contentListDB.size() == 0) {
			contentListDB = null;
		}
		return contentListDB;
	}

	/**
	 * Reads contentList from the activity directly, so callers must call notifyDataSetChanged
	 * after replacing or changing it.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		Context context;

		public ListAdapter(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
			// Sets the activity's shared loader that getView uses for every row.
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
			View view = convertView;
			ViewHolder plHolder;
			if (contentList != null && contentList.size() != 0) {
				if (view == null) {

					view = mInflater.inflate(R.layout.news_item,
							null);
					plHolder = new ViewHolder();
					plHolder.smallPic = (ImageView) view
							.findViewById(R.id.icon);
					plHolder.title = (TextView) view
							.findViewById(R.id.title);
					view.setTag(plHolder);
				} else {
					// A recycled row already holds its ViewHolder, so the child views are not
					// looked up again.
					plHolder = (ViewHolder) view.getTag();
				}

				News entity = contentList.get(position);
				plHolder.title.setText(entity.getTitle());
				
				// 异步加载图片
				Bitmap cacheBitmap = asyncImageLoader.loadBitMap(ImageCacher.EnumImageType.Photo,
						plHolder.smallPic, entity.getPicurl(), callBack);
				if (cacheBitmap == null) {
					plHolder.smallPic
							.setImageResource(R.drawable.default_thumb);
				} else {
					plHolder.smallPic.setImageBitmap(cacheBitmap);
				}
			} else {
				// Fallback row with a "no information" text for when contentList is empty.
				view = new TextView(context);
				((TextView) view)
						.setText("暂无信息");
			}

			return view;
		}

		

		AsyncBitmapLoader.ImageCallBack callBack = new AsyncBitmapLoader.ImageCallBack() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		};
	}

	static class ViewHolder {
		ImageView smallPic;
		TextView title;
	}

	@Override
	protected void onResume() {
		// Asks the points SDK for the current total on every resume; the answer comes back through
		// getUpdatePoints or getUpdatePointsFailed.
		QuMiConnect.getQumiConnectInstance().showpoints(this);	
		
		super.onResume();
	}
	/**
	 * Created with the activity on the main thread, so posted runnables run on that thread.
	 */
	final Handler mHandler = new Handler();

	// Create runnable for posting
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
             // Only logs the latest points text when there is one.
             if(qumiPointsText!=null){
            	 Log.e("现在积分", qumiPointsText);
             }
            
        }
    };
	@Override
	public void getUpdatePoints(int pointTotal) {//积点操作成功回调
		// Keeps the total as text for initShow's check; a later call overwrites it.
		qumiPointsText =  pointTotal+"";  
        mHandler.post(mUpdateResults);  
        
	}
	@Override
	public void getUpdatePointsFailed(String errormessage) {//积点操作失败回调
		// Leaves the last points text as it was.
		mHandler.post(mUpdateResults);  
	}
}
