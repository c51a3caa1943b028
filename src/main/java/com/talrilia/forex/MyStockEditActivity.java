/*
 * Screen for reordering and editing the user's saved watch list. setViewsProperty builds
 * editdatalist by matching each stored recent-stock code against the entries loaded into
 * ExchangeRateActivity.mystockdatalist, reverses it and binds it to a draggable list. A drop on
 * that list swaps the matching entries in Utility.shareStockRecent and moves the row in the
 * adapter. onStop writes shareStockRecent back to storage, so order changes persist only once the
 * screen stops. Day and night modes swap the list background and divider image.
 */
package com.talrilia.forex;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.MyStockEditAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.data.resolver.impl.ExchangeRateContext;
import com.talrilia.forex.data.resolver.impl.LocalStockData;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.EditStockListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class MyStockEditActivity extends SystemMenuActivity {

	private TabHost tabHost = null;
	private RelativeLayout mainLayout;
	private RelativeLayout guideFundLayout;

	public void setViewsProperty() {

		setContentView(R.layout.mystockedit);
		super.setViewsProperty();

		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MyStockEditActivity.this.finish();
			}});
		
		toptext.setText("编辑自选");
		search.setVisibility(View.VISIBLE);
		// The stored codes come back as one comma-separated string; when it is null nothing is
		// matched and editdatalist stays empty.
		String innerStr = Utility
				.getStockRecent(Utility.shareStockRecent);
		String[] innerArray = null;
		if (innerStr != null) {
			innerArray = innerStr.split(",");
		}

		if (innerArray != null) {
			ExchangeRateActivity.mystockdatalist = Utility.getStockDataContextInRecent(Utility.shareStockRecent);
			
			// Keeps a copy of the current recent-stock entries alongside the shared list.
			tmpstockdatalist.addAll(Utility.shareStockRecent);
			for (int i = 0; i < innerArray.length; i++) {
				String innerCode = innerArray[i];
				if (ExchangeRateActivity.mystockdatalist != null
						&& ExchangeRateActivity.mystockdatalist.size() > 0) {
					for (int j = 0; j < ExchangeRateActivity.mystockdatalist.size(); j++) {
						ExchangeRateContext sd = ExchangeRateActivity.mystockdatalist
								.get(j);
						if (sd != null) {
							String str = sd.getCode();
							// A stored code matches an entry when the entry's code appears
							// anywhere within it. Only the first matching entry is taken for each
							// stored code, and a code with no match adds nothing.
							if (innerCode.contains(str)) {
								editdatalist.add(sd);
								break;
							}
						}
					}
				}
			}
		}

		// Reversal puts the last stored code first, so stored "A,B,C" shows as C, B, A.
		Collections.reverse(editdatalist);
		mystockeditadapter = new MyStockEditAdapter(MyStockEditActivity.this,
				editdatalist, mystockeditlist);
		mystockeditlist = (EditStockListView) findViewById(R.id.mystocklist);
		mystockeditlist.setAdapter(mystockeditadapter);
		mystockeditlist.setDropListener(onDrop);
		mystockeditlist.getAdapter();
		setBtnState();
		closeDialog(0);
		// Toast
		this.toastNull = Toast.makeText(MyStockEditActivity.this, "无法同步，请您添加自选", 1);
		
		mainLayout= (RelativeLayout) findViewById(R.id.mainLayout);
		guideFundLayout = (RelativeLayout) findViewById(R.id.guideFundLayout);
		
		// 当首次进入标识为1时，显示引导图
		mainLayout.setVisibility(View.VISIBLE);
		guideFundLayout.setVisibility(View.GONE);
		guideFundLayout.setOnClickListener(btnListener);
		
		// The guide image shows only once, because the flag is set to -1 so later visits skip it.
		// A tap on the guide brings back the main layout through btnListener.
		if (Utility.guideMyStockEditType == 1) {
			Utility.guideMyStockEditType = -1;
			mainLayout.setVisibility(View.GONE);
			guideFundLayout.setVisibility(View.VISIBLE);
		}
	}
	
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.guideFundLayout:
	    		mainLayout.setVisibility(View.VISIBLE);
	    		guideFundLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getMyStockEditInterface();
	}

	public MyStockEditAdapter mystockeditadapter;
	public ArrayList<ExchangeRateContext> editdatalist = new ArrayList<ExchangeRateContext>();

	public EditStockListView mystockeditlist;

	public String SetViewOnClickListener() {
		return "btnzx,btnpm,btnzj,btnyb,btnmore,back,add,done,search";
	}

	public byte getMenuID() {
		return -1;
	}

	public boolean isRegisterReceiver() {
		return true;
	}

	public boolean isRegisterExitReceiver() {
		return false;
	}

	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen clears the delete-click flag that isClickDelBoo() reports.
		this.isClickDelBoo = false;
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Search logs an analytics event, opens the search screen and closes this one.
				MobclickAgent.onEvent(MyStockEditActivity.this, getString(R.string.OnClickForexType), "搜索");
				moveNextActivity(ForexSearchActivity.class, true, Utility.DEFAULT_MOVETYEP);
				MyStockEditActivity.this.finish();
			}
		});
	}

	public void clearData() {
	}

	/**
	 * 重写手机keyCode事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exchange rate screen and finishes this one, and the key is still passed
		// on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.moveNextActivity(ExchangeRateActivity.class, null, Utility.DEFAULT_MOVETYEP);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 删除按钮的点击判断
	private boolean isClickDelBoo = false;
	
	private Vector<LocalStockData> tmpstockdatalist = new Vector<LocalStockData>();
	
	private EditStockListView.DropListener onDrop = new EditStockListView.DropListener() {
		public void drop(int from, int to) {

			// Dropping a row where it started does nothing, and negative positions are ignored.
			if (from == to){
				return;
			}else if(from >= 0 && to >= 0){
				// The shared list is swapped before changePosition because swapShareStock reads
				// the adapter items at from and to while they still sit there.
				MyStockEditActivity.this.swapShareStock(from, to);
				mystockeditadapter.changePosition(from, to);
			}
		}
	};

	/**
	 * 当收藏列表item拖动后调用
	 */
	private void swapShareStock(int from, int to) {
		// Both indices start at -1, so the swap happens only when both dragged rows resolve to a
		// code found in shareStockRecent. For example, rows 0 and 2 whose codes sit at indices 4
		// and 1 swap entries 4 and 1.
		int swapFrom = -1;
		int swapTo = -1;
		Object obj = mystockeditadapter.getItem(from);
		if (obj != null && obj instanceof ExchangeRateContext) {
			ExchangeRateContext data = (ExchangeRateContext) obj;
			String inner = data.getCode();
			swapFrom = Utility.getStockIndexByInner(
					Utility.shareStockRecent, inner);
		}
		obj = mystockeditadapter.getItem(to);
		if (obj != null && obj instanceof ExchangeRateContext) {
			ExchangeRateContext data = (ExchangeRateContext) obj;
			String inner = data.getCode();
			swapTo = Utility.getStockIndexByInner(
					Utility.shareStockRecent, inner);
		}
		if (swapFrom != -1 && swapTo != -1) {
			Utility.swapStockRecentItem(swapFrom, swapTo);
		}

	}

	@Override
	public void onStop() {
		// Persists the possibly reordered list under the "ZXG" key on every stop.
		Utility.saveStockRecent(this,"ZXG",Utility.getSaveStockRecent(Utility.shareStockRecent));
		// Pending deletion codes are cleared and the set dropped only for a user whose state is 1;
		// otherwise they stay with the adapter.
		if (mystockeditadapter.delInnerCode != null
				&& mystockeditadapter.delInnerCode.size() != 0) {
			// 已登录时重置删除记录
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
				mystockeditadapter.delInnerCode.removeAll(mystockeditadapter.delInnerCode);
				mystockeditadapter.delInnerCode = null;
			}
		}
		super.onStop();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	public void setBtnState() {
		editdatalist.size();
	}

	/**
	 * 数据为空时提示toast的问题
	 */
	private Toast toastNull;

	public void showNullToast() {
		if (toastNull != null) {
			toastNull.show();
		}
	}

	public boolean isClickDelBoo() {
		return isClickDelBoo;
	}

	public void setClickDelBoo(boolean isClickDelBoo) {
		this.isClickDelBoo = isClickDelBoo;
	}

	@Override
	public void dayModeScene() {
		mystockeditlist
				.setBackgroundResource(R.color.color_drgable_listview_bg);
		// The divider is decoded from a raw resource into a bitmap. The stream is closed in
		// finally even if decoding throws, and a failure to close is ignored.
		InputStream is = null;
		BitmapDrawable bmpDraw = null;
		is = getResources().openRawResource(R.drawable.divider);
		try {
			bmpDraw = new BitmapDrawable(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		mystockeditlist.setDivider(bmpDraw);
		mystockeditlist.setDividerHeight(2);
	}

	@Override
	public void nightModeScene() {
		mystockeditlist
				.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
		// Same steps as day mode, but with the night background colour and divider image.
		InputStream is = null;
		BitmapDrawable bmpDraw = null;
		is = getResources().openRawResource(R.drawable.yj_divider);
		try {
			bmpDraw = new BitmapDrawable(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		mystockeditlist.setDivider(bmpDraw);
		mystockeditlist.setDividerHeight(2);
	}


	@Override
	public boolean isNeedRefreshView() {

		return false;
	}
}
