/*
 * Shows bank foreign-exchange prices in two tabs: a comparison of one base currency across banks
 * (request type 1, sent with currCode) and one bank's prices across currencies (request type 2,
 * sent with bankCode). Requests are queued with addRequestToRequestCache, and results reach
 * mHandler as message 1 or 2 carrying an ArrayList that replaces mlistData. Type-1 lists are
 * ordered on the handler's thread by the currency order saved in preferences. Type-2 lists are
 * sorted by the adapter's chosen column on a one-thread executor, which then posts message 3 to
 * redraw. The static isSorting flag is set by both comparators and cleared after each sort, and
 * the handler drops every message while it is true.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.InvestEduActivity;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.BrandPriceAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.data.request.BrandPricePackage;
import com.talrilia.forex.com.data.request.CurrencyBrandPricePackage;
import com.talrilia.forex.data.resolver.impl.BrandPriceDataContext;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.listener.SortListener;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.talrilia.forex.util.DebugLog;
import com.talrilia.ui.component.SlidableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 品牌价 Activity
 */
public class BrandPriceActivity extends SystemMenuActivity implements SortListener {

	/** 品牌价列表 */
	private SlidableListView myList;
	/** 第1，2 Tab标题 */
	private Button tv_bijia,tv_paijia,btn_bijia,btn_brand,btn_brand_edit,tv_gojun;
	/**
	 * Set true during setup and before each updateView call in the handler.
	 */
	private boolean isMain;
	/**
	 * The list the adapter displays; each response replaces it, SortThread sorts it in place, and
	 * layoutClickListener reads entries from it by index.
	 */
	public List<BrandPriceDataContext> mlistData;
	private BrandPriceAdapter brandPriceAdapter;
	private RelativeLayout ll_brand_title;
	private TextView tv_brand_title,priceBottmonTv;
	/** 是否重复点击 */
	public static boolean isRepeatClick = false;
	/**
	 * False means the currency comparison tab (request type 1) and true means the bank price tab
	 * (type 2); onResume and doRefresh read it to re-request the tab that is showing.
	 */
	private boolean flg = false;
	/**
	 * Static, so a choice made on the selection screen lasts for later instances in the same
	 * process; the Code value is sent with type-1 requests and the name is shown on btn_bijia.
	 */
	public static String curr = "美元";
	public static String currCode = "USD";
	/**
	 * Same pattern for the bank: bankCode is sent with type-2 requests and bank is shown on
	 * btn_brand.
	 */
	public static String bank = "中国银行";
	public static String bankCode = "BC";
	public ArrayList<BrandPriceDataContext> mList = null;
	/**
	 * One thread, so submitted sorts run one at a time in the order they were submitted.
	 */
	private ExecutorService sortExecutor;
    /**
     * Set true inside every compare call and reset to false after each sort; while it is true,
     * handleMessage skips its whole switch, so a message that arrives mid-sort is lost rather than
     * delayed.
     */
    private static boolean isSorting = false;
    /**
     * When true, type-2 responses are shown in the order received and SortThread does not sort.
     */
    public static boolean isDefaultSort = false;
    public static boolean isDefaultSortEdit = false;
    private RelativeLayout bottomLayout;
	//日间/夜间模式名称颜色
    public static ColorStateList name_cs,yj_name_cs;

	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the activity.
	 * Message 1 is a currency comparison result, 2 is a bank price result, and 3 means SortThread
	 * has finished.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			try{
				int respType = msg.what;
				if(!isSorting){
					switch (respType) {
						case 1:
							DebugLog.i("1");
							closeDialog(0);
							isMain = true;
							updateView();
							mList = (ArrayList<BrandPriceDataContext>) msg.obj;
							// A null or empty payload becomes a fresh empty list, so the adapter
							// and the index code never receive null.
							if(mList != null && !mList.isEmpty()){
							mlistData = mList;
							}else{
							mlistData = new ArrayList<BrandPriceDataContext>();
							}
							DebugLog.a("1:"+mlistData.size());
							brandPriceAdapter.setListType(0);
							// The saved preference is a comma list of currency codes with spaces
							// removed, so "USD, EUR" becomes [USD, EUR]. Items in USD come before
							// items in EUR, and listed codes come before unlisted ones. This sort
							// runs on the handler's thread.
							Collections.sort(mlistData, new BrandDefaultSort(Arrays.asList(SharedPreferencesManager.readBiZhong(BrandPriceActivity.this).replace(" ", "").split(","))));
							// The comparator sets isSorting to true, so it is cleared here to keep
							// later messages from being skipped.
							isSorting = false;
							brandPriceAdapter.setitems(mlistData);
							brandPriceAdapter.notifyDataSetChanged();
							break;
						case 2:
							DebugLog.i("2");
							closeDialog(0);
							isMain = true;
							updateView();
							mList = (ArrayList<BrandPriceDataContext>) msg.obj;
							if(mList != null && !mList.isEmpty()){
							mlistData = mList;
							}else{
								mlistData = new ArrayList<BrandPriceDataContext>();
							}
							// The list type is set before sorting so that rows use the bank price
							// layout.
							brandPriceAdapter.setListType(1);
							if(isDefaultSort){
								brandPriceAdapter.setitems(mlistData);
								brandPriceAdapter.notifyDataSetChanged();
							}else{
							DebugLog.i("type:"+brandPriceAdapter.sortType+"-request:"+brandPriceAdapter.requestType);
							// Reuses the adapter's current column and direction, so a reload keeps
							// the user's ordering; the rows refresh when SortThread posts message
							// 3.
							sort(brandPriceAdapter.sortType,brandPriceAdapter.requestType);
							}
							break;
						case 3:
							// Hands over the list that SortThread sorted in place.
							brandPriceAdapter.setitems(mlistData);
							brandPriceAdapter.notifyDataSetChanged();
							break;
		
						default:
						break;
					}
			  }
		}catch(Exception e){
				e.printStackTrace();
		  }
	   }
	};
	
	/**
	 * A view's tag holds a method name, which is dispatched through eventHandlerProxy with the
	 * activity in the map; the back button is wired here with the tag "clickBackBtn".
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			try{
				Object tagObj = v.getTag();
				if(tagObj!=null){
					String methodName = String.valueOf(tagObj);
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("activity", BrandPriceActivity.this);
					eventHandlerProxy(v, methodName, hashMap, getEventHandlerInterface());
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};
	
	/**
	 * Position in mlistData of the entry that layoutClickListener passes to handlers.
	 */
	private int index;
	/**
	 * preLayout and nextLayout move index by one step and do nothing at either end of the list;
	 * any other tagged view passes the current entry unchanged. With an empty list, get throws and
	 * the catch below absorbs it.
	 */
	private View.OnClickListener layoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Object tagObj = v.getTag();
				if (tagObj != null) {
					if (!Utility.CheckNetwork(BrandPriceActivity.this)) {
						ToastBasic.showToast(R.string.no_active_network);
					} else {
						if (v.getId() == R.id.preLayout) {
							if (index == 0) {
								return;
							}
							index = index - 1;
						}
						if (v.getId() == R.id.nextLayout) {
							if (index == (mlistData.size() - 1)) {
								return;
							}
							index = index + 1;
						}
						String methodName = String.valueOf(tagObj);
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("activity", BrandPriceActivity.this);
						hashMap.put("entity", mlistData.get(index));
						eventHandlerProxy(v, methodName, hashMap,
								getEventHandlerInterface());
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	
	/**
	 * setContentView runs first so that every findViewById call below resolves against this
	 * layout.
	 */
	public void setViewsProperty() {
		setContentView(R.layout.brand_price_layout);
		try {
			super.setViewsProperty();
			name_cs= getResources().getColorStateList(R.color.color_drgable_listview_name);
			yj_name_cs= getResources().getColorStateList(R.color.yj_color_drgable_listview_name);
			isMain = true;
			toptext.setVisibility(View.GONE);//设置页面头部隐藏
			toptext.setText(getString(R.string.brand_price_title));
			tv_bijia = (Button) findViewById(R.id.tv_bijia);
			tv_bijia.setTextColor(getResources().getColor(R.color.white));
			tv_paijia = (Button) findViewById(R.id.tv_paijia);
			
			btn_bijia = (Button) findViewById(R.id.btn_bijia);
			btn_brand = (Button) findViewById(R.id.btn_brand);
			btn_brand_edit = (Button) findViewById(R.id.btn_brand_edit);
			tv_gojun = (Button) findViewById(R.id.tv_gojun);
			
			tv_bijia.setVisibility(View.VISIBLE);
			tv_paijia.setVisibility(View.VISIBLE);
			tv_gojun.setVisibility(View.VISIBLE);
			
			tv_brand_title = (TextView)findViewById(R.id.tv_brand_title);
			priceBottmonTv=(TextView)findViewById(R.id.priceBottmonTv);
			tv_brand_title.setText("设置基准货币(单位100)");
			priceBottmonTv.setText("仅显示支持此币种交易的银行");
			btn_bijia.setVisibility(View.VISIBLE);
			btn_brand.setVisibility(View.GONE);
			btn_brand.setText(bank);
			btn_bijia.setText(curr);
			btn_brand_edit.setVisibility(View.GONE);
			if (SharedPreferencesManager.getDayNightMode() == -1) {
			tv_bijia.setBackgroundResource(R.drawable.yjrighttopn); 
			btn_brand.setBackgroundResource(R.drawable.yjpaijiabtn);
			btn_brand_edit.setBackgroundResource(R.drawable.yjpaijiabtn);
			btn_bijia.setBackgroundResource(R.drawable.yjpaijiabtn);
			}else{
			tv_bijia.setBackgroundResource(R.drawable.yjrighttopn);
			btn_brand.setBackgroundResource(R.drawable.yjpaijiabtn);
			btn_brand_edit.setBackgroundResource(R.drawable.yjpaijiabtn);
			btn_bijia.setBackgroundResource(R.drawable.yjpaijiabtn);
			}
			btn_brand.setTextColor(getResources().getColor(R.color.topback));
			btn_brand_edit.setTextColor(getResources().getColor(R.color.topback));
			btn_bijia.setTextColor(getResources().getColor(R.color.topback));
			tv_bijia.setTextColor(getResources().getColor(R.color.white));
			// Opens the selection screen in currency mode with request code 100. onActivityResult
			// acts on the result code, not on this request code.
			btn_bijia.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!Utility.CheckNetwork(BrandPriceActivity.this)) {
						ToastBasic.showToast(R.string.no_active_network);
					} else {
						MobclickAgent.onEvent(BrandPriceActivity.this, getString(R.string.OnClickBrandPrice), "设置基准货币");
						Intent intent = new Intent(BrandPriceActivity.this,BrandPriceBiZhongActivity.class);
						intent.putExtra("type", "bizhong");
						intent.putExtra("item", curr);
						startActivityForResult(intent, 100);
					}
				}
			});
			// The same selection screen in bank mode, with request code 200.
			btn_brand.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!Utility.CheckNetwork(BrandPriceActivity.this)) {
						ToastBasic.showToast(R.string.no_active_network);
					} else {
						MobclickAgent.onEvent(BrandPriceActivity.this, getString(R.string.OnClickBrandPrice), "选择银行页");
						Intent intent = new Intent(BrandPriceActivity.this,BrandPriceBiZhongActivity.class);
						intent.putExtra("type", "yinhang");
						intent.putExtra("item", bank);
						startActivityForResult(intent, 200);
					}
				}
			});
			// The edit screen, with request code 300; onActivityResult only reacts to result codes
			// 100 and 200.
			btn_brand_edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MobclickAgent.onEvent(BrandPriceActivity.this, getString(R.string.OnClickBrandPrice), "牌价编辑页");
					Intent intent = new Intent(BrandPriceActivity.this,BrandPriceEditActivity.class);
					startActivityForResult(intent, 300);
				}
			});
			ll_brand_title = (RelativeLayout) findViewById(R.id.ll_brand_title);
			backBtn.setTag("clickBackBtn");
			backBtn.setOnClickListener(btnClickListener);
			btn_next.setFocusable(false);
			// The adapter starts with this empty list, and the handler passes later lists to it
			// through setitems.
			mlistData = new ArrayList<BrandPriceDataContext>();
			myList	= (SlidableListView) findViewById(R.id.list);
			brandPriceAdapter = new BrandPriceAdapter(this, mlistData, myList);
			brandPriceAdapter.setSortListener(this);
			myList.setAdapter(brandPriceAdapter);
			// Created here, and sort creates it again if it is null.
			sortExecutor = Executors.newFixedThreadPool(1);
			bottomLayout = (RelativeLayout)findViewById(R.id.bottom);
			refreshView.setBackgroundResource(R.drawable.load_error_data);
			// The first load uses currency comparison mode with a progress dialog.
			requestData(1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Attaches the bottom menu listeners again on each resume and re-requests the active tab
	 * through doRequestData, which shows no dialog and shows only a toast when there is no
	 * network.
	 */
	public void onResume() {
		super.onResume();
		if (!Utility.CheckNetwork(BrandPriceActivity.this)) {
			ToastBasic.showToast(R.string.no_active_network);
		}
		Log.i("友盟注册号了", "onResume");
		MobclickAgent.onEvent(BrandPriceActivity.this, getString(R.string.OnClickModuleType), "牌价");
		btmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0){
				// Opens the menu and highlights the more icon first. When isRepeatClick was true,
				// it becomes false and the menu stays open; otherwise it becomes true and the menu
				// closes again, so taps alternate between open and closed.
				setMoreMenuVisibility(true, false, true);
				MobclickAgent.onEvent(BrandPriceActivity.this, getString(R.string.OnClickModuleType), "更多");
				if (isRepeatClick) {
					isRepeatClick = false;
					rl_top_menu.setVisibility(View.VISIBLE);
					paijia.setBackgroundResource(R.drawable.m_bprice);
					paijia.setTextColor(csdefault);
				} else {
					isRepeatClick = true;
					rl_top_menu.setVisibility(View.GONE);
					setMoreMenuVisibility(false, true, false);
					paijia.setBackgroundResource(R.drawable.m_bprices);
					paijia.setTextColor(cson);
				}
			}
		});
		
		calendar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				moveNextActivity(CalendarDayDataListActivity.class, null, Utility.DEFAULT_MOVETYEP);
				MobclickAgent.onEvent(BrandPriceActivity.this, getString(R.string.OnClickModuleType), "财经日历");
			}
		});
		
		set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				moveNextActivity(SetActivity.class, null, Utility.DEFAULT_MOVETYEP);
				MobclickAgent.onEvent(BrandPriceActivity.this, getString(R.string.OnClickModuleType), "我");
			}
		});
		
		tool.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				moveNextActivity(InvestEduActivity.class, null, Utility.DEFAULT_MOVETYEP);
				MobclickAgent.onEvent(BrandPriceActivity.this, getString(R.string.OnClickModuleType), "换算工具");
			}
		});
		// Switches to the comparison tab: flg becomes false, the currency button is shown, and the
		// bank and edit buttons are hidden. isSorting is cleared so the handler accepts the
		// incoming type-1 response.
		tv_bijia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				flg=false;
				isSorting=false;
				tv_brand_title.setText("设置基准货币(单位100)");
				priceBottmonTv.setText("仅显示支持此币种交易的银行");
				btn_bijia.setVisibility(View.VISIBLE);
				btn_brand.setVisibility(View.GONE);
				if (SharedPreferencesManager.getDayNightMode() == -1) {
				tv_bijia.setBackgroundResource(R.drawable.yjrighttopn); 
				}else{
				tv_bijia.setBackgroundResource(R.drawable.yjrighttopn); 
				}
				tv_paijia.setBackgroundResource(R.drawable.lefttop);
				btn_brand_edit.setVisibility(View.GONE);
				tv_bijia.setTextColor(BrandPriceActivity.this.getResources().getColor(R.color.white));
				tv_paijia.setTextColor(BrandPriceActivity.this.getResources().getColor(R.color.topback));
				requestData(1);
				MobclickAgent.onEvent(BrandPriceActivity.this,getString(R.string.OnClickBrandPrice), "外汇比价");
			}
		});
		// Switches to the bank price tab and requests type 2; this mirrors the currency tab
		// handler above.
		tv_paijia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				flg=true;
				isSorting=false;
				tv_brand_title.setText("设置银行牌价(单位100)");
				priceBottmonTv.setText("仅显示此银行支持交易的币种");
				btn_bijia.setVisibility(View.GONE);
				if (SharedPreferencesManager.getDayNightMode() == -1) {
				tv_paijia.setBackgroundResource(R.drawable.yjlefttopn);
				}else{
				tv_paijia.setBackgroundResource(R.drawable.yjlefttopn);
				}
				btn_brand.setVisibility(View.VISIBLE);
				tv_bijia.setTextColor(BrandPriceActivity.this.getResources().getColor(R.color.topback));
				tv_bijia.setBackgroundResource(R.drawable.righttop);
				tv_paijia.setTextColor(BrandPriceActivity.this.getResources().getColor(R.color.white));
				btn_brand_edit.setVisibility(View.VISIBLE);
				requestData(2);
				MobclickAgent.onEvent(BrandPriceActivity.this,getString(R.string.OnClickBrandPrice), "银行牌价");
			}
		});
		tv_gojun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				moveNextActivity(ToolActivity.class, null,Utility.DEFAULT_MOVETYEP);
				MobclickAgent.onEvent(BrandPriceActivity.this,getString(R.string.OnClickBrandPrice), "换算工具");
			}
		});
		// Unlike requestData, these calls show no dialog and make no network check of their own.
		if (flg) {
			doRequestData(2);
		} else {
			doRequestData(1);
		}
        // Leaves the menu closed with isRepeatClick true, so the next tap on the more button opens
        // it.
        isRepeatClick = true;
        setMoreMenuVisibility(false, true, false);
        paijia.setBackgroundResource(R.drawable.m_bprices);
        paijia.setTextColor(cson);
	}
	
    @Override
    public void sort(int sortType, int requestType) {
        if (sortExecutor == null) {
        	sortExecutor = Executors.newFixedThreadPool(1);
        }
        if (sortThread == null) {
        	sortThread = new SortThread();
        }
        sortThread.setRequestParams(sortType, requestType);
        sortExecutor.submit(sortThread);
    }
	
    private SortThread sortThread;
    /**
     * Extends Thread, but it only ever runs as a task on sortExecutor and is never started on its
     * own.
     */
    private class SortThread extends Thread {
    	private int sortType, requestType;
        public SortThread() {
            LogUtils.d("SortThread", "初始化");
        }

        public void setRequestParams(int sortType, int requestType) {
            this.sortType = sortType;
            this.requestType = requestType;
        }

        @Override
        public synchronized void run() {
            try {
            	DebugLog.i("flg:"+flg);
            	if(isDefaultSort){
            		DebugLog.i("sort:"+isDefaultSort+"-flg-"+flg);
            	}else{
            		DebugLog.i("sort:"+isDefaultSort);
            		Collections.sort(mlistData, new BrandComparator(sortType, requestType));
            	}
            	// Cleared before the message is posted, because the handler ignores messages while
            	// isSorting is true.
            	isSorting = false;
            	mHandler.sendEmptyMessage(3);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
	/**
	 * Orders items by the position of their currency code in the saved list. For [USD, EUR]: USD
	 * against EUR gives -1, JPY against USD keeps the initial result 1, and JPY against GBP gives
	 * 0. A null item or an exception gives 1 or -1.
	 */
	class BrandDefaultSort implements Comparator<BrandPriceDataContext> {
		private List<String> sortList;
		BrandDefaultSort(List<String> sortCodeList){
			this.sortList = sortCodeList;
		};
		@Override
		public int compare(BrandPriceDataContext c1, BrandPriceDataContext c2) {
			int result = 1;
			if (c1 != null && c2 != null) {
				try {
					isSorting = true;
					String s1 = c1.getCurrency();
					String s2 = c2.getCurrency();
					int p1 = sortList.indexOf(s1);
					int p2 = sortList.indexOf(s2);
					// 在排序列表中的币种排在前面
					if(p1 == -1 && p2 != -1){
					}else if(p1 != -1 && p2 == -1){
						result = -1;
					}else if(p1 == -1 && p2 == -1){
						result = 0;
					}else{
						result = p1 < p2 ? -1 : (p1 > p2 ? 1 : 0);
					}
				} catch (Exception ex){
					ex.printStackTrace();
					result = -1;
				}
			}
			return result;
		}
	}
    
    /**
     * sortType chooses which attribute is compared, parsed as a float. An empty or unparsable
     * value counts as 0. requestType 1 sorts descending, 0 sorts ascending, and any other value
     * gives 0, which leaves the order unchanged under the stable Collections.sort. For example,
     * "6.45" against "" with requestType 1 gives Float.compare(0, 6.45) = -1, so the item with
     * 6.45 comes first.
     */
    class BrandComparator implements Comparator<BrandPriceDataContext> {
        private int sortType;
        private int requestType;
        BrandComparator(int sorttype, int reqType) {
            this.sortType = sorttype;
            this.requestType = reqType;
        }

        @Override
        public int compare(BrandPriceDataContext c1, BrandPriceDataContext c2) {
            int result = 1;
            if (c1 != null && c2 != null) {
            	isSorting = true;
            	float p1 = 0f;
            	float p2 = 0f;
                String s1 = c1.getAttributeBySortType(sortType);
                String s2 = c2.getAttributeBySortType(sortType);
                DebugLog.a(s1+":"+s2);
                try{
                	if(!"".equals(s1)){
                		p1 = Float.parseFloat(s1);
                	}
                }catch(Exception ex){
                	p1 = 0;
                	ex.printStackTrace();
                }
                try{
                	if(!"".equals(s2)){
                		p2 = Float.parseFloat(s2);
                	}
                }catch(Exception ex){
                	p2 = 0;
                	ex.printStackTrace();
                }
                result = 0;
                // 1: 降序, 0: 升序
                if (1 == requestType) {
                    result = Float.compare(p2, p1);
                } else if (0 == requestType) {
                    result = Float.compare(p1, p2);
                }
            }
            return result;
        }
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	if(intent != null){
    		String tmp = intent.getStringExtra("item");
    		String tmpCode = intent.getStringExtra("itemCode");
    		if(tmp != null){
    			if(resultCode == 100){
    				curr = tmp;
    				currCode = tmpCode;
    				btn_bijia.setText(curr);
    			}else if(resultCode == 200){
					bank = tmp;
					bankCode = tmpCode;
					btn_brand.setText(bank);
    			}
    		}
    	}
	}
    
	/**
	 * isVis shows or hides the top menu, and isselectSet chooses the selected or default icon and
	 * text colour for the more button.
	 */
	private void setMoreMenuVisibility(boolean isVis, boolean iscus,
			boolean isselectSet) {
		if (isVis) {
			rl_top_menu.setVisibility(View.VISIBLE);
		} else {
			rl_top_menu.setVisibility(View.GONE);
		}
		if (isselectSet) {
			btmore.setBackgroundResource(R.drawable.iconmore_s);
			btmore.setTextColor(cson);
		} else {
			btmore.setBackgroundResource(R.drawable.iconmore);
			btmore.setTextColor(csdefault);
		}
	}

	/**
	 * With a network, it shows dialog 0, which the handler closes on a type-1 or type-2 result,
	 * and queues the request. Without one, it shows the refresh page, which also hides the list.
	 */
	public void requestData(int moduleType) {
		try {
			if (!Utility.CheckNetwork(BrandPriceActivity.this)) {
				ToastBasic.showToast(R.string.no_active_network);
				showRefreashPage();
			} else {
				showDialog(0);
				doRequestData(moduleType);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Type 1 sends currCode and type 2 sends bankCode, so their values at call time decide what is
	 * fetched; any other type queues nothing.
	 */
	public void doRequestData(int moduleType) {
		try {
			if(moduleType == 1){
			addRequestToRequestCache(new CurrencyBrandPricePackage(
					R.string.COMMAND_CURRENCY_BRAND_PRICE,currCode));
			}else if(moduleType == 2){
			addRequestToRequestCache(new BrandPricePackage(
					R.string.COMMAND_BRAND_PRICE,bankCode));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public byte getMenuID() {
		return 1;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getBrandPriceInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	private void updateView() {
		try {
			if (isMain) {
				myList.setClickEffect(false);
			} else {
				myList.setClickEffect(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isRegisterExitReceiver() {
		return true;
	}

	/**
	 * Calling removeAll with the list itself as the argument empties it.
	 */
	public void clearData() {
		if (brandPriceAdapter != null) {
			brandPriceAdapter.removeAll();
		}
		if (mlistData != null) {
			mlistData.removeAll(mlistData);
		}
	}

	/**
	 * Re-requests the tab that is showing before the base refresh runs; nothing is sent without a
	 * network.
	 */
	protected void doRefresh() {
		if (!Utility.CheckNetwork(BrandPriceActivity.this)) {
			ToastBasic.showToast(R.string.no_active_network);
		} else {
			if (flg) {
				doRequestData(2);
			} else {
				doRequestData(1);
			}
			super.doRefresh();
		}
	}

	/**
	 * The list is hidden while the refresh page is shown, and hideRefreshPage shows it again.
	 */
	protected void showRefreashPage() {
		super.showRefreashPage();
		myList.setVisibility(View.GONE);
	}

	protected void hideRefreshPage() {
		super.hideRefreshPage();
		myList.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean isNeedRefreshView() {
		return true;
	}

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that messages arriving after the activity returns are not skipped.
        isSorting = false;
    }

    @Override
    public void onDestroy() {
        if (sortExecutor != null) {
            // Interrupts a running sort and discards queued ones, so none of them post to the
            // handler after the activity is destroyed.
            sortExecutor.shutdownNow();
        }
        super.onDestroy();
    }
	
    public void changeNightMode(){
   	 super.changeNightMode();
   	 // Rows are redrawn so they pick up the new mode's colours.
   	 brandPriceAdapter.notifyDataSetChanged();
    }

    @Override
    public void  nightModeScene(){
   	 try{
   	 myList.setDivider(R.drawable.yj_divider);
   	 myList.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
   	 tv_bijia.setTextColor(getResources().getColor(R.color.topback));
		tv_paijia.setTextColor(getResources().getColor(R.color.topback));
		priceBottmonTv.setBackgroundResource(R.color.yj_color_listview_title_bg); 
		 priceBottmonTv.setTextColor(yj_name_cs);
   	 }catch(Exception e){
   		 e.printStackTrace();
   	 }
    }	

    @Override
    public  void dayModeScene(){
   	 try{
   	 myList.setDivider(R.drawable.divider);
   	 myList.setBackgroundResource(R.color.color_drgable_listview_bg);
   	 tv_bijia.setTextColor(getResources().getColor(R.color.topback));
		tv_paijia.setTextColor(getResources().getColor(R.color.topback));
		priceBottmonTv.setBackgroundResource(R.color.color_listview_title_bg);
		 priceBottmonTv.setTextColor(name_cs);
   	 }catch(Exception e){
   		 e.printStackTrace();
   	 }
    }
	
	
}
