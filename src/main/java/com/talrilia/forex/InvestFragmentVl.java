/*
 * Shows the video-live feed from the "hxlivevedio" endpoint in a ListView and opens a tapped row
 * in AdvertisementWebViewActivity after logging analytics events. onCreateView inflates the layout
 * once and reuses it, and initView picks day/night styling, starts the fetch and attaches the
 * adapter. sendRequestWithHttpClient fetches and parses JSON on a new thread, then posts rows to
 * handler, which replaces list and refreshes the adapter on the fragment's creating thread.
 * onResume and onPause mark the page for MobclickAgent under one shared name.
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

import java.io.IOException;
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

public class InvestFragmentVl extends BaseFragment implements AdapterView.OnItemClickListener {

	private ArrayList<InvestFragmentItem> list;
	private ListView listview;
	private InvestFragmentAdapter adapter1;
	private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private View m_viewGame;

    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// The layout is built once per instance; on later calls the cached view is detached from
    	// its previous parent because Android rejects a view that still has one.
    	if (m_viewGame == null) {

    		m_viewGame = inflater.inflate(R.layout.investfragment, container, false);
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


	private void initView() {
		listview = (ListView) m_viewGame.findViewById(R.id.list);
		listview.setOnItemClickListener(this);
		list = new ArrayList<InvestFragmentItem>();
		adapter1 = new InvestFragmentAdapter(getActivity(), list, 1,listview);
		// A mode of -1 gives the yj_divider image on black, any other value divider on white.
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			InputStream is = getResources().openRawResource(R.drawable.yj_divider);
			// The drawable decodes the whole stream when constructed, which is why the stream can
			// be closed before the drawable is used.
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			listview.setDivider(bmpDraw);
			listview.setBackgroundColor(getResources().getColor(R.color.black));
		} else {
			InputStream is = getResources().openRawResource(R.drawable.divider);
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			listview.setDivider(bmpDraw);
			listview.setBackgroundColor(getResources().getColor(R.color.white));
		}
		// The fetched rows come back as a queued handler message, so the adapter attached next is
		// ready before they arrive.
		sendRequestWithHttpClient();
		listview.setAdapter(adapter1);
	}
	
	@Override
	public void DelayLoad() {
		// Triggers the same fetch again, each time on a new thread with a new HTTP client.
		sendRequestWithHttpClient();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause through the same page name.
		MobclickAgent.onPageStart("视频直播");
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("视频直播");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The second event's map carries the user id from Utility.userinfo and the row's pid, url
		// and name; pid holds the feed's "id" value.
		MobclickAgent.onEvent(getActivity(), getString(R.string.OnClickInvestEduType), "视频直播详情页");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("用户ID", Utility.userinfo.getUserid());
		map.put("合作者ID", list.get(position).getPid());
		map.put("产品Id", list.get(position).getUrl());
		map.put("合作者名称", list.get(position).getName());
		map.put("产品类型", "视频直播室");
		MobclickAgent.onEvent(getActivity(), getString(R.string.VedioLive) , map);

		
		Intent intent = new Intent(getActivity(),
				AdvertisementWebViewActivity.class);
		Bundle bundle = new Bundle();
		// The row's name is passed under the "news_pid" key.
		bundle.putString("title", list.get(position).getTitle());
		bundle.putString("url", list.get(position).getUrl());
		bundle.putString("news_pid", list.get(position).getName());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// list is set in initView before any fetch, so this branch runs: the old rows are
			// cleared and list becomes the fetched ArrayList, matching what the adapter is given
			// below.
			if (list != null || list.size() > 0) {
				list.clear();
				list = (ArrayList<InvestFragmentItem>) msg.obj;	
			}
		
			adapter1.setdata((List<InvestFragmentItem>) msg.obj);	
			adapter1.notifyDataSetChanged();
		}
	};
	
	private void sendRequestWithHttpClient() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpClient httpCient = new DefaultHttpClient();
				String url = "https://www.forex-feed.example/appstocksinfo/getinformation.php?exten=hxlivevedio";
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse httpResponse = httpCient.execute(httpGet);
					// Rows are built only for HTTP 200 with "error" 0 and a "data" array;
					// otherwise nothing is posted and the list keeps its rows.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = httpResponse.getEntity();
						String result = EntityUtils.toString(entity, "utf-8");
						Log.i("投教数据：",  result);
						Log.i("投教数据：",  "test");

						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject != null) {
							int error = jsonObject.getInt("error");
							if (error == 0) {
								JSONArray data = jsonObject.getJSONArray("data");
								if (data != null) {
									ArrayList<InvestFragmentItem> temp = new ArrayList<InvestFragmentItem>();
									Log.i("list=====", "300");
									// Each element becomes one row of type "C": name becomes the
									// title, teacher_img the image, opentime the online field and
									// state_name the state. A missing key in any element throws
									// and drops the whole batch.
									for (int i = 0; i < data.length(); i++) {
										JSONObject obj = data.getJSONObject(i);
										
										InvestFragmentItem item = new InvestFragmentItem();
										item.setTitle(obj.getString("name"));
										item.setJpg(obj.getString("teacher_img"));
										item.setOnline(obj.getString("opentime"));
										item.setState(obj.getString("state_name"));
										item.setName(obj.getString("teacher_name"));
										item.setUrl(obj.getString("vedio_url"));
										item.setPid(obj.getString("id"));
										item.setType("C");
										temp.add(item);										
									}	
									Message msg = new Message();
									// what is not read by handler; only obj is used.
									msg.what = 1;
									msg.obj =  temp;
									handler.sendMessage(msg);										
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The per-call client is shut down whether the request succeeds, fails or
					// throws during parsing.
					httpCient.getConnectionManager().shutdown();
				}				
			}
		}).start();		
	}

	
	
}
