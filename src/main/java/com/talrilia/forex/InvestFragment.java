/*
 * Shows one of three investment-education feeds in a ListView, chosen by ShowPositon, and opens a
 * tapped row in AdvertisementWebViewActivity. onCreateView inflates the layout once and caches it
 * in m_viewGame, and initView styles the list for the day/night setting, attaches the adapter and
 * starts sendRequestWithHttpClient. That method downloads and parses JSON on a new thread and
 * posts the built rows to handler, which runs on the thread that created the fragment and hands
 * them to the adapter. A network error, a non-200 status, a non-zero "error", a missing JSON key
 * or an unmatched ShowPositon posts nothing, so the rows already shown stay.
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class InvestFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ArrayList<InvestFragmentItem> list;
	private ListView listview;
	private InvestFragmentAdapter adapter1;
	private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private View m_viewGame;
    // 100 = text live, 200 = video strategy, anything else = video live
    private int ShowPositon = 100;
 
    /**
     * Sets the feed selector directly; onCreateView replaces it whenever the fragment has
     * arguments.
     */
    public InvestFragment(int i) {
		ShowPositon = i;
	}
    
	/**
	 * Keeps the default feed 100 unless the arguments supply "position".
	 */
	public InvestFragment() {
	}
    

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// The view is inflated only once per fragment instance, so initView and its first request
    	// run only on the first call; later calls reuse the cached view.
    	if (m_viewGame == null) {

    		m_viewGame = inflater.inflate(R.layout.investfragment, container, false);
    		isPrepared = true;
    		// Arguments take precedence over the constructor value. Bundle.getInt returns 0 when
    		// "position" is absent, and 0 selects the hxlivevedio endpoint while matching no
    		// switch case, so no rows are posted.
    		if (getArguments()!=null) {
    			ShowPositon = getArguments().getInt("position");
    			Log.i("position==",ShowPositon+"");
			}
    		    		
    		initView();


    	} else {

    		// The reused view may still be attached to the container from the previous view
    		// lifecycle, and Android will not add a view that already has a parent, so it is
    		// detached before being returned.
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
		// A day/night mode of -1 selects the yj_divider image on a black background; any other
		// value selects divider on white.
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			InputStream is = getResources().openRawResource(R.drawable.yj_divider);
			// BitmapDrawable decodes the stream in its constructor, so the stream can be closed
			// right after and the drawable stays usable.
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
		// The result comes back as a message queued on handler, which cannot be handled before
		// this method returns on the same thread, so the adapter is attached by the time rows
		// arrive.
		sendRequestWithHttpClient(ShowPositon);
		adapter1.setdata(list);
		listview.setAdapter(adapter1);
	}
	
	@Override
	public void DelayLoad() {
		sendRequestWithHttpClient(ShowPositon);

	}


	/**
	 * Sends the tapped row's title and url to the web view activity, with the row's name carried
	 * under the "news_pid" key.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),
				AdvertisementWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", list.get(position).getTitle());
		bundle.putString("url", list.get(position).getUrl());
		bundle.putString("news_pid", list.get(position).getName());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Created during fragment construction, so it is bound to that thread's looper and updates the
	 * adapter there rather than on the worker thread; msg.what is set by the worker but not read
	 * here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null || msg.obj == null)
				return;
			ArrayList<InvestFragmentItem> temp = new ArrayList<InvestFragmentItem>(); 
			temp = (ArrayList<InvestFragmentItem>) msg.obj;
			adapter1.setdata(temp);	
		}
	};
	
	/**
	 * The endpoint comes from the ShowPositon field: 100 appends "textvedio", 200 appends
	 * "hxvediostrategyy", anything else "hxlivevedio". Each call creates its own DefaultHttpClient
	 * and shuts its connection manager down in finally.
	 */
	private void sendRequestWithHttpClient(final int pos) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpClient httpCient = new DefaultHttpClient();
				String url = "https://www.forex-feed.example/appstocksinfo/getinformation.php?exten=";
				if (ShowPositon ==100) {
					url += "textvedio";
				} else if (ShowPositon ==200) {
					url += "hxvediostrategyy";
				}else {
					url += "hxlivevedio";
				}
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse httpResponse = httpCient.execute(httpGet);
					// Only an HTTP 200 response is read; any other status ends the thread without
					// a message.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = httpResponse.getEntity();
						String result = EntityUtils.toString(entity, "utf-8");
						Log.i("投教数据：",  "test");

						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject != null) {
							// getInt throws when "error" is absent, which the outer catch absorbs;
							// only an error value of 0 leads to parsing.
							int error = jsonObject.getInt("error");
							if (error == 0) {
								JSONArray data = jsonObject.getJSONArray("data");
								if (data != null) {
									if (list != null) {
										list.clear();
									}
									
									Message msg = new Message();
									// The parse shape depends on ShowPositon, not on the response:
									// each case builds a fresh ArrayList and posts it, tagging
									// rows with a type string ("A", "B191" or "B192", "C").
									switch (ShowPositon) {
									case 100:
										ArrayList<InvestFragmentItem> temp = new ArrayList<InvestFragmentItem>();
										Log.i("list=====", "100");
										// Every getString throws if its key is missing, so one
										// incomplete element discards the whole batch.
										for (int i = 0; i < data.length(); i++) {
											JSONObject obj = data.getJSONObject(i);
											InvestFragmentItem item = new InvestFragmentItem();
											item.setTitle(obj.getString("title"));
											item.setJpg(obj.getString("jpg"));
											item.setOnline(obj.getString("online"));
											item.setState(obj.getString("state"));
											item.setName(obj.getString("name"));
											item.setUrl(obj.getString("url"));
											item.setVedio_room(obj.getString("vedio_room"));
											item.setType("A");
											temp.add(item);										
										}
										msg.what = ShowPositon;
										msg.obj =  temp;
										handler.sendMessage(msg);	
										break;
									case 200:
										ArrayList<InvestFragmentItem> tempItem = new ArrayList<InvestFragmentItem>();
										Log.i("list=====", "200");
										// first section: header row followed by the "191" entries
										JSONObject obj = data.getJSONObject(0);
										// data must hold at least two objects, the first with a
										// "191" array and the second with a "192" array; otherwise
										// getJSONObject or getJSONArray throws and nothing is
										// posted.
										JSONArray vedioList = obj.getJSONArray("191");										
										// The two-argument constructor makes a section header row
										// from the section title. Example: 2 entries under "191"
										// and 3 under "192" give 1 + 2 + 1 + 3 = 7 rows.
										tempItem.add(new InvestFragmentItem(obj.getString("title"), "191"));
										for (int i = 0; i < vedioList.length(); i++) {
											JSONObject obj191 = vedioList.getJSONObject(i);
											InvestFragmentItem item = new InvestFragmentItem();
											item.setTitle(obj191.getString("name"));
											item.setJpg(obj191.getString("name_img"));
											item.setOnline(obj191.getString("catid"));
											item.setName(obj191.getString("teacher_name"));
											item.setUrl(obj191.getString("vedio_url"));
											item.setMore_url(obj191.getString("more_url"));
											item.setTeacher_img(obj191.getString("teacher_img"));
											item.setPid(obj191.getString("pid"));
											item.setType("B191");
											tempItem.add(item);										
										}
										
										// second section: header row followed by the "192" entries
										obj = data.getJSONObject(1);
										vedioList = obj.getJSONArray("192");										
										tempItem.add(new InvestFragmentItem(obj.getString("title"), "192"));
										for (int i = 0; i < vedioList.length(); i++) {
											JSONObject obj191 = vedioList.getJSONObject(i);
											InvestFragmentItem item = new InvestFragmentItem();
											item.setTitle(obj191.getString("name"));
											item.setJpg(obj191.getString("name_img"));
											item.setOnline(obj191.getString("catid"));
											item.setName(obj191.getString("teacher_name"));
											item.setUrl(obj191.getString("vedio_url"));
											// Rows in this section carry price instead of the
											// more_url and pid set for the first section.
											item.setPrice(obj191.getString("price"));
											item.setTeacher_img(obj191.getString("teacher_img"));
											item.setType("B192");
											tempItem.add(item);										
										}
										msg.what = ShowPositon;
										msg.obj =  tempItem;
										handler.sendMessage(msg);	
										break;
									case 300:
										ArrayList<InvestFragmentItem> temp300 = new ArrayList<InvestFragmentItem>();
										Log.i("list=====", "300");
										// Live-video rows take name as title, teacher_img as the
										// image, opentime as online and state_name as state.
										for (int i = 0; i < data.length(); i++) {
											JSONObject obj300 = data.getJSONObject(i);
											InvestFragmentItem item = new InvestFragmentItem();
											item.setTitle(obj300.getString("name"));
											item.setJpg(obj300.getString("teacher_img"));
											item.setOnline(obj300.getString("opentime"));
											item.setState(obj300.getString("state_name"));
											item.setName(obj300.getString("teacher_name"));
											item.setUrl(obj300.getString("vedio_url"));
											item.setType("C");
											temp300.add(item);	
										}
										msg.what = ShowPositon;
										msg.obj =  temp300;
										handler.sendMessage(msg);										
										
										break;
									}
									if (list == null||list.size()==0) {
										Log.i("list=====", "无数据");
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// Any network or JSON failure lands here without a message, so the adapter
					// keeps its previous rows.
					e.printStackTrace();
				} finally {
					httpCient.getConnectionManager().shutdown();
				}				
			}
		}).start();		
	}

	
	
}
