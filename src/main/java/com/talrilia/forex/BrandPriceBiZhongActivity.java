/*
 * Lets the user pick either a currency or a bank from a list fetched from the server, then hands
 * the choice back to the calling screen. setViewsProperty reads the "type" and "item" extras,
 * queues the matching list request and shows a waiting dialog. setBankList later fills two
 * parallel lists, names for display and BankContext entries for codes, refreshes the adapter and
 * closes the dialog. A row tap returns the name and code at that index under a result code that
 * says which kind of list was shown.
 */
package com.talrilia.forex;

import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.data.request.BrandPricePackage;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.data.resolver.impl.BankContext;
import com.talrilia.forex.event.factory.EventInterfaceFactory;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 币种及银行选择页Activity
 */
public class BrandPriceBiZhongActivity extends SystemMenuActivity {
	/**
	 * Single list used for both the currency list and the bank list, depending on the "type"
	 * extra.
	 */
	private ListView listView;// 页面的几个控件声明

	/**
	 * Display names, kept index-aligned with listall so a tapped position maps to the same
	 * BankContext.
	 */
	private ArrayList<String> listViewList;

	// 银行币种标识
	private String type;

	// 列表名称标识
	private String item;
	
	/**
	 * Reads listViewList directly, so it must be notified after setBankList replaces the contents.
	 */
	private BaseAdapter baseAdapter;
	
	/**
	 * Index of the preselected name, or -1 when it is absent, as it always is before the list
	 * arrives.
	 */
	private int pos;
	
	private LayoutInflater layoutInflater;
	
	/**
	 * Result code passed to setResult, 100 for currency and 200 for bank, so the caller can tell
	 * which selection came back.
	 */
	private int result;
	
	private ArrayList<BankContext> listall = new ArrayList<BankContext>();

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.brand_price_bizhong);
		super.setViewsProperty();
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Dialog 0 stays up until setBankList closes it once the list arrives.
		showDialog(0);
		layoutInflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		listViewList = new ArrayList<String>();
		Intent i = getIntent();
		type = i.getStringExtra("type");
		item = i.getStringExtra("item");
		// Each branch queues a different command with an empty parameter, and both answers are
		// delivered as BankContext lists.
		if (type.equals("bizhong")) {
			result = 100;
			DataPackage context = new BrandPricePackage(
					R.string.COMMAND_BRAND_CURRLIST, "");
			addRequestToRequestCache(context);
			toptext.setText("选择兑换货币");
		} else if (type.equals("yinhang")) {
			result = 200;
			DataPackage context = new BrandPricePackage(
					R.string.COMMAND_BRAND_BANKLIST, "");
			addRequestToRequestCache(context);
			toptext.setText("选择银行");
		}
		// listViewList is still empty here, so this yields -1; setBankList recomputes it.
		pos = listViewList.indexOf(item);		
		listView = (ListView) findViewById(R.id.brand_listview);
		listView.setCacheColorHint(0);// 去掉listview的背景黑影
		baseAdapter = new myBaseAdapter();
		listView.setAdapter(baseAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> l, View v, int position,
					long id) {
				// 通过setResult将所选项传回调用方
				Intent data = new Intent();
				data.putExtra("item", listViewList.get(position));
				// Relies on listall and listViewList sharing indices: tapping position 2 returns
				// the third name and the code of the third BankContext.
				data.putExtra("itemCode", listall.get(position).getCode());
				setResult(result, data);
				finish();
			}
		});

	}
	
	/**
	 * Replaces both lists with the received entries and copies each name into listViewList in
	 * order. The adapter is refreshed only for a non-empty list, but the waiting dialog is closed
	 * in every case.
	 */
	public void setBankList(ArrayList<BankContext> list){
		listViewList.clear();
		listall.clear();
		listall.addAll(list); 
		
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				listViewList.add(list.get(i).getName());
			}
			pos = listViewList.indexOf(item);
			baseAdapter.notifyDataSetChanged();
		}
		closeDialog(0);
	}

	/** 使用用户自定义的内部类 */
	class myBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listViewList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the name, so callers must read listViewList
			// for the text.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when given one and inflates and tags a new ViewHolder only
			// otherwise, so every row carries a holder in its tag.
			View view = convertView;
			if (view == null) {
				view = layoutInflater.inflate(R.layout.brand_price_list_item,
						null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.iv_brand_item = (ImageView) view
						.findViewById(R.id.iv_brand_item);
				viewHolder.tv_brand_item = (TextView) view
						.findViewById(R.id.tv_brand_item);
				view.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			viewHolder.iv_brand_item.setImageResource(R.drawable.brandselect);
			String currString=listViewList.get(position);
			if (currString != null) {
				viewHolder.tv_brand_item.setText(currString);
				
				if(viewHolder != null && viewHolder.iv_brand_item != null){
					// Shows the check image only on the row whose text equals the name passed in
					// as "item", and hides it on every other recycled row.
					if(currString.equals(item)){
						viewHolder.iv_brand_item.setVisibility(View.VISIBLE);
					}else{
						viewHolder.iv_brand_item.setVisibility(View.INVISIBLE);
					}
				}
			}

			// -1 表示夜间模式
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				view.setBackgroundColor(getResources().getColor(
						R.color.black));
				viewHolder.tv_brand_item.setTextColor(getResources()
						.getColorStateList(
								R.color.yj_color_drgable_listview_name));
			} else {
				view.setBackgroundColor(getResources().getColor(
						R.color.white));
				viewHolder.tv_brand_item.setTextColor(getResources()
						.getColor(R.color.black));
			}
			return view;
		}

	}

	/** 辅助Adapter加快ListView的更新 */
	class ViewHolder {
		ImageView iv_brand_item;
		TextView tv_brand_item;
		
	}

	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public void clearData() {

	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getBrandPriceBiZhongInterface();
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

	@Override
	public void nightModeScene() {
		try {
			InputStream is = this.getResources().openRawResource(
					R.drawable.yj_divider);
			// The stream is closed right after decoding; any failure is printed and the divider is
			// left unchanged.
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			is.close();
			listView.setDivider(bmpDraw);
			// Divider height is given in pixels.
			listView.setDividerHeight(2);
			listView.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void dayModeScene() {
		try {
			InputStream is = getResources().openRawResource(R.drawable.divider);
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			is.close();
			listView.setDivider(bmpDraw);
			listView.setDividerHeight(2);
			listView.setBackgroundResource(R.color.color_drgable_listview_bg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
