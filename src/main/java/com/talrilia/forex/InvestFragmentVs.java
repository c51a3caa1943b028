/*
 * Shows a list of video entries grouped under two section headers, fetched from the network. The
 * list view is built the first time onCreateView runs. The divider and background depend on the
 * day/night setting, and a worker thread starts an HTTP GET. The worker parses the JSON into one
 * flat list, with a header row before each section's entries, and posts it to the handler. The
 * handler then hands the list to the adapter on the main thread. A click logs analytics and opens
 * AdvertisementWebViewActivity with the clicked row's title, url and name; DelayLoad runs the same
 * fetch again.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.adapter.InvestFragmentAdapter;
import com.talrilia.forex.data.entity.InvestFragmentItem;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class InvestFragmentVs extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Set to true once the view has been inflated and initialised.
	 */
	private boolean isPrepared;
	private View m_viewGame;
	private boolean mHasLoadedOnce;
	private ArrayList<InvestFragmentItem> list;
	private ListView listview;
	private InvestFragmentAdapter adapter1;

	/**
	 * The Handler is created with the fragment, so it runs on the main thread. That is where the
	 * adapter may be changed; msg.obj is the list built by sendRequestWithHttpClient.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (list != null || list.size() > 0) {
				list.clear();
				// The field is switched to the new list, so onItemClick positions index the same
				// rows the adapter now shows.
				list = (ArrayList<InvestFragmentItem>) msg.obj;

			}

			adapter1.setdata((List<InvestFragmentItem>) msg.obj);

			adapter1.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated view is cached across calls. When it is reused, it is first removed from
		// its old parent, because a View with a parent cannot be added to another container.
		if (m_viewGame == null) {
			m_viewGame = inflater.inflate(R.layout.investfragment, container,
					false);
			isPrepared = true;
			initView();
		} else {
			ViewGroup parent = (ViewGroup) m_viewGame.getParent();
			if (parent != null) {
				parent.removeView(m_viewGame);
			}

		}
		return m_viewGame;
	}

	/** 初始化列表控件 */
	private void initView() {

		listview = (ListView) m_viewGame.findViewById(R.id.list);
		listview.setOnItemClickListener(this);
		list = new ArrayList<InvestFragmentItem>();

		// The adapter starts with the same empty list that the handler later replaces.
		adapter1 = new InvestFragmentAdapter(getActivity(), list, 2, listview);

		// A mode of -1 selects the dark divider and a black background; any other value selects
		// the light ones.
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			// 设置分割线的样式；
			InputStream is = getResources().openRawResource(
					R.drawable.yj_divider);
			// BitmapDrawable decodes the stream in its constructor, so the stream can be closed
			// right away; a failure on close is ignored.
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			try { is.close(); } catch (Exception e) { }
			listview.setDivider(bmpDraw);
			// （3）设置背景颜色
			listview.setBackgroundColor(getResources().getColor(R.color.black));
		} else {
			// 设置分割线的样式；
			InputStream is = getResources().openRawResource(R.drawable.divider);
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			try { is.close(); } catch (Exception e) { }
			listview.setDivider(bmpDraw);
			// （3）设置背景颜色
			listview.setBackgroundColor(getResources().getColor(R.color.white));
		}
		// The fetch can start before the adapter is attached, because its result only arrives
		// later through the handler.
		sendRequestWithHttpClient();
		listview.setAdapter(adapter1);

	}

	@Override
	public void DelayLoad() {
		// Runs the same request as initView; the handler replaces whatever rows were already
		// shown.
		sendRequestWithHttpClient();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name here must match the one in onPause so the analytics start and end events
		// pair up.
		MobclickAgent.onPageStart("视频策略"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("视频策略");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("用户ID", Utility.userinfo.getUserid());
		// The entry's url is logged both as the partner ID and as the product ID.
		map.put("合作者ID", list.get(position).getUrl());
		map.put("产品Id", list.get(position).getUrl());
		map.put("合作者名称", list.get(position).getName());
		// Only entries from section "191" carry type "B191". Any other type, including "B192",
		// takes the system-course branch.
		if ("B191".equals(list.get(position).getType())) {
			map.put("产品类型", "今日解盘");

			MobclickAgent.onEvent(getActivity(), getString(R.string.OnClickInvestEduType),
					"视频策略详情页-今日解盘");
			MobclickAgent.onEvent(getActivity() ,getString(R.string.VedioClass) ,map);
		} else {
			MobclickAgent.onEvent(getActivity(), getString(R.string.OnClickInvestEduType),
					"视频策略详情页-系统套课");

			map.put("产品类型", "系统套课");
			MobclickAgent.onEvent(getActivity() ,getString(R.string.SystemDetails) ,map);
		}

		Intent intent = new Intent(getActivity(),
				AdvertisementWebViewActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("title", list.get(position).getTitle());

		bundle.putString("url", list.get(position).getUrl());

		bundle.putString("news_pid", list.get(position).getName()); // 合作者名字

		intent.putExtras(bundle);
		startActivity(intent);

	}

	private void sendRequestWithHttpClient() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpClient httpCient = new DefaultHttpClient();
				String url = "https://www.investdata.example/appstocksinfo/getinformation.php?exten=hxvediostrategyy";

				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse httpResponse = httpCient.execute(httpGet);
					// On any status other than 200 nothing is posted, so the rows already shown
					// stay.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = httpResponse.getEntity();
						String response = EntityUtils
								.toString(entity, "utf-8");
						Log.i("投教数据：", "test");
						JSONObject obj = new JSONObject(response);
						if (obj != null) {

							// The list is built only when "error" is 0.
							if (obj.getInt("error") == 0) {

								JSONArray array = obj.getJSONArray("data");
								InvestFragmentItem investfragmentitem;
								if (array != null) {

									ArrayList<InvestFragmentItem> temp = new ArrayList<InvestFragmentItem>();
									Log.i("list=====", "200");
									// The code expects data[0] to hold a "title" and an array
									// under key "191", and data[1] to hold one under "192". A
									// missing key throws JSONException, which the catch below
									// handles, so no message is sent.
									JSONObject section = array.getJSONObject(0);
									JSONObject section1;
									JSONArray tArray = section
											.getJSONArray("191");
									// A header row goes before each section's entries. For
									// example, 3 entries under "191" and 2 under "192" give 7
									// rows: a header, 3 entries, a header, 2 entries.
									temp.add(new InvestFragmentItem(section
											.getString("title"), "191"));
									for (int i = 0; i < tArray.length(); i++) {
										section1 = tArray.getJSONObject(i);
										investfragmentitem = new InvestFragmentItem();
										investfragmentitem.setTitle(section1
												.getString("name"));
										investfragmentitem
												.setJpg(section1
														.getString("name_img"));
										investfragmentitem
												.setOnline(section1
														.getString("catid"));
										investfragmentitem
												.setName(section1
														.getString("teacher_name"));
										investfragmentitem
												.setUrl(section1
														.getString("vedio_url"));
										investfragmentitem
												.setMore_url(section1
														.getString("more_url"));
										investfragmentitem
												.setTeacher_img(section1
														.getString("teacher_img"));
										// pid is the value InvestVideoMore appends to its request
										// as exten_pid.
										investfragmentitem
												.setPid(section1
												.getString("pid"));
										investfragmentitem.setType("B191");
										temp.add(investfragmentitem);
									}

									section = array.getJSONObject(1);
									tArray = section.getJSONArray("192");
									temp.add(new InvestFragmentItem(section
											.getString("title"), "192"));

									for (int i = 0; i < tArray.length(); i++) {
										section1 = tArray.getJSONObject(i);
										investfragmentitem = new InvestFragmentItem();
										investfragmentitem.setTitle(section1
												.getString("name"));
										investfragmentitem
												.setJpg(section1
														.getString("name_img"));
										investfragmentitem
												.setOnline(section1
														.getString("catid"));
										investfragmentitem
												.setName(section1
														.getString("teacher_name"));
										investfragmentitem
												.setUrl(section1
														.getString("vedio_url"));
										// Entries in section "192" store a price where entries in
										// "191" store more_url and pid.
										investfragmentitem.setPrice(section1
												.getString("price"));
										investfragmentitem
												.setTeacher_img(section1
														.getString("teacher_img"));
										investfragmentitem.setType("B192");
										temp.add(investfragmentitem);
									}
									// The finished list is passed to the main thread, because this
									// worker thread must not touch the adapter.
									Message msg = new Message();
									msg.what = 1;
									msg.obj = temp;
									handler.sendMessage(msg);

								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The connection manager is shut down in finally, so connections are released
					// on success, on a non-200 status and on an exception.
					httpCient.getConnectionManager().shutdown();
				}
			}
		}).start();
	}

}
