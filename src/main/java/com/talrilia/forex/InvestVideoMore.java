/*
 * Shows the videos that belong to one InvestFragmentItem, which arrives as the intent extra
 * "data". setViewsProperty fills the title and name from that item and shows the teacher's avatar,
 * using a default image until one loads. It then starts a background request keyed by the item's
 * pid; the handler copies the parsed rows into the list the adapter holds. A click on a row logs
 * analytics and opens AdvertisementWebViewActivity. The "资讯" tab closes this screen and the "投教"
 * tab only restyles the two tabs.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.BasicImageLoader;
import com.talrilia.forex.adapter.InvestMoreAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.data.entity.InvestFragmentItem;
import com.talrilia.forex.util.DisplayUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class InvestVideoMore extends SystemMenuActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tv_News;// 资讯
	private TextView tv_InvestEdu;// 投教

	private final int VIEWMODEALPHA = 130;
	private TextView title;
	private ListView listview;
	private InvestFragmentItem invest;

	private TextView name;
	private ArrayList<InvestFragmentItem> list = new ArrayList<InvestFragmentItem>();
	private InvestMoreAdapter adapter;

	private Bitmap teachImage;

	public static boolean isRepeatClick = false;

	public BasicImageLoader imageLoader = new BasicImageLoader();

	@Override
	public void clearData() {

	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the activity, and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);// 统计时长

	}

	@Override
	public void setViewsProperty() {

		setContentView(R.layout.investedu_more);
		super.setViewsProperty();

		try {
			Bundle bundle = getIntent().getExtras();

			// With no extras the method returns here, and none of the views below are set up.
			if (bundle == null)
				return;

			// Everything after this line dereferences invest, so the caller must put an
			// InvestFragmentItem under "data".
			invest = (InvestFragmentItem) bundle.getSerializable("data");

		} catch (Exception e) {
			e.printStackTrace();
		}

		toptext.setText("投教 ");

		// The two top buttons act as tabs. "投教" is styled as the selected one, because this screen
		// belongs to it.
		tv_News = (Button) findViewById(R.id.tv_bijia);
		tv_News.setTextColor(getResources().getColor(R.color.topback));
		tv_News.setText("资讯");
		tv_News.setOnClickListener(this);

		tv_InvestEdu = (Button) findViewById(R.id.tv_paijia);
		tv_InvestEdu.setTextColor(getResources().getColor(R.color.white));

		tv_InvestEdu.setBackgroundResource(R.drawable.yjrighttopn);

		tv_InvestEdu.setText("投教");

		tv_InvestEdu.setOnClickListener(this);

		toptext.setVisibility(View.VISIBLE);

		backBtn.setVisibility(View.VISIBLE);// 返回键
		backBtn.setOnClickListener(btnClickListener);

		refreshView.setBackgroundResource(R.drawable.load_error_data);

		title = (TextView) findViewById(R.id.edumore_title);
		name = (TextView) findViewById(R.id.edumore_name);
		title.setText(invest.getTitle());
		name.setText(invest.getName());

		// loadBitmap's return value is checked below. The callback puts the loaded image to the
		// left of the name.
		teachImage = imageLoader.loadBitmap(invest.getTeacher_img(),
				new BasicImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						teachImage = imageBitmap;
						Drawable drawable = new BitmapDrawable(getResources(),
								teachImage);
						int size = DisplayUtil.dip2px(20,
								DisplayUtil.getPhoneDensity(InvestVideoMore.this));
						// setCompoundDrawables draws a drawable at its own bounds, so each
						// drawable gets a 20dp square first; without bounds it would not be drawn.
						drawable.setBounds(0, 0, size, size);
						name.setCompoundDrawables(drawable, null, null, null);
					}
				});

		// A missing or recycled bitmap shows the default teacher image until the callback replaces
		// it.
		if (teachImage == null || teachImage.isRecycled()) {
			Log.i("头像为空", invest.getTeacher_img());
			Drawable drawable = getResources()
					.getDrawable(R.drawable.teacher);
			int size = DisplayUtil.dip2px(20,DisplayUtil.getPhoneDensity(this));
			drawable.setBounds(0, 0, size, size);
			name.setCompoundDrawables(drawable, null, null, null);
		}

		// 获取老师图像
		new Thread(new Runnable() {
			@Override
			public void run() {
				getImageBitmap(invest.getTeacher_img());
			}
		}).start();

		listview = (ListView) findViewById(R.id.list);
		listview.setOnItemClickListener(this);
		// The adapter gets this same list instance. The handler later fills it in place, so the
		// adapter sees the new rows.
		list = new ArrayList<InvestFragmentItem>();
		adapter = new InvestMoreAdapter(InvestVideoMore.this, list);
		// The request reads invest.getPid(), so it has to start after invest is set above.
		sendRequestWithHttpClient();
		listview.setAdapter(adapter);
		// The same day/night styling as the fragment list: -1 selects the dark divider and a black
		// background.
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			// 设置分割线的样式；
			InputStream is = getResources().openRawResource(
					R.drawable.yj_divider);
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			try { is.close(); } catch (IOException e) { e.printStackTrace(); }
			listview.setDivider(bmpDraw);
			// （3）设置背景颜色
			listview.setBackgroundColor(getResources().getColor(R.color.black));
		} else {
			// 设置分割线的样式；
			InputStream is = getResources().openRawResource(R.drawable.divider);
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			try { is.close(); } catch (IOException e) { e.printStackTrace(); }
			listview.setDivider(bmpDraw);
			// （3）设置背景颜色
			listview.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public byte getMenuID() {
		// The menu ID this activity reports to SystemMenuActivity.
		return 6;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return true;
	}

	/**
	 * Handles the back button in the title bar by closing the activity.
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btnback:

				finish();

				break;
			default:
				break;

			}
		}
	};
	
	
	@Override
	public void onClick(View v) {
			
		super.onClick(v);
		switch (v.getId()) {
		// Both branches set the same background. After restyling, the activity closes and returns
		// to the screen below it.
		case R.id.tv_bijia:

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				tv_News.setBackgroundResource(R.drawable.yjlefttopn);
			} else {
				tv_News.setBackgroundResource(R.drawable.yjlefttopn);

			}

			tv_InvestEdu.setTextColor(getResources().getColor(R.color.topback));
			tv_InvestEdu.setBackgroundResource(R.drawable.righttop);

			tv_News.setTextColor(getResources().getColor(R.color.white));

			finish();

			break;

		

		// This tab is the current screen, so the only effect is that the tab colours swap.
		case R.id.tv_paijia:

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				tv_InvestEdu.setBackgroundResource(R.drawable.yjlefttopn);
			} else {
				tv_InvestEdu.setBackgroundResource(R.drawable.yjlefttopn);
			}

			tv_News.setTextColor(getResources().getColor(R.color.topback));
			tv_News.setBackgroundResource(R.drawable.righttop);

			tv_InvestEdu.setTextColor(getResources().getColor(R.color.white));

			break;

		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Every click on this page logs the same fixed page name.
		map.put("页面名称", "视频策略列表页-今日解盘/今日解盘-更多页面");

		// Rows on this page get only a title, url and teacher image from parsing. The name fields
		// below carry whatever getName returns for such items.
		map.put("合作者ID", list.get(position).getUrl());
		map.put("产品Id", list.get(position).getUrl());
		map.put("合作者名称", list.get(position).getName());
		map.put("产品类型", "视频课件");
		MobclickAgent.onEvent(InvestVideoMore.this,getString(R.string.VedioLive), map);

		Intent intent = new Intent(this, AdvertisementWebViewActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("title", list.get(position).getTitle());

		bundle.putString("url", list.get(position).getUrl());
		bundle.putString("news_pid", list.get(position).getName()); // 合作者名字

		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * Handler:跟踪数据变化，及时更新
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 changes the list; any other code, including 2 from getImageBitmap, falls
			// to default and has no effect.
			switch (msg.what) {
			case 1:
				// The list is cleared and refilled in place rather than replaced, so the adapter's
				// reference to it stays valid.
				list.clear();
				list.addAll((ArrayList<InvestFragmentItem>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	private void sendRequestWithHttpClient() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient httpCient = new DefaultHttpClient();
				// The pid is appended to the query string as it stands, with no encoding.
				String url = "https://www.investdata.example/appstocksinfo/getinformation.php?exten=morehxvediostrategyy&exten_pid="
						+ invest.getPid();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse httpResponse = httpCient.execute(httpGet);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = httpResponse.getEntity();
						String response = EntityUtils
								.toString(entity, "utf-8");
						Log.i("投教更多：", response);
						JSONObject obj = new JSONObject(response);
						if (obj != null) {
							if (obj.getInt("error") == 0) {

								JSONArray array = obj.getJSONArray("data");
								JSONObject section = null;
								InvestFragmentItem investfragmentitem;

								if (array != null) {
									ArrayList<InvestFragmentItem> items = new ArrayList<InvestFragmentItem>();

									// Each element of "data" becomes one row and no header rows
									// are added. For example, 4 elements give 4 rows.
									for (int i = 0; i < array.length(); i++) {
										section = array.getJSONObject(i);
										investfragmentitem = new InvestFragmentItem();
										investfragmentitem
												.setTitle(section
														.getString("name"));

										investfragmentitem.setUrl(section
												.getString("vedio_url"));
										investfragmentitem
												.setTeacher_img(section
														.getString("teacher_img"));
										items.add(investfragmentitem);

									}

									Message msg = new Message();
									msg.what = 1;
									msg.obj = items;
									handler.sendMessage(msg);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					httpCient.getConnectionManager().shutdown();
				}
			}
		}).start();
	}

	/**
	 * 
	 * @Description:下载老师头像
	 * @param strImageUrl
	 */
	public Bitmap getImageBitmap(String strImageUrl) {
		// Returns the decoded bitmap on status 200, and null on any other status or on an
		// exception. decodeStream itself returns null when the bytes cannot be decoded.
		Bitmap bmp = null;
		// 获取联网用的实例
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// 创建一个get请求
		HttpGet httpget = new HttpGet(strImageUrl);

		try {
			// 获取响应
			HttpResponse resp = httpclient.execute(httpget);

			// 判断是否是200（连接成功）的状态
			if (200 == resp.getStatusLine().getStatusCode()) {
				// 获取相应实例
				HttpEntity entity = resp.getEntity();
				// 获取输入流
				InputStream in = entity.getContent();
				bmp = BitmapFactory.decodeStream(in);

				// 发送Message告诉主线程数据下载完成
				Message msg = new Message();
				// The bitmap is posted with what 2 and is also returned to the caller.
				msg.what = 2;
				msg.obj = bmp;
				handler.sendMessage(msg);
				return bmp;
			}
		} catch (Exception e) {
			return null;
		} finally {
			// 关闭联网的实例
			httpclient.getConnectionManager().shutdown();
		}
		// Reached when the status is not 200.
		return null;
	}

}
