/*
 * Drives a slidable list of world market quotes under a fixed header row. Both constructors call
 * setViewsProperty, which inflates the header, looks up its separators and seven buttons, loads
 * the colour lists and applies changeNight. changeNight reads those header views, so it can only
 * run after setViewsProperty. getView builds or reuses a row, recolours its text by
 * getDayNightMode and passes the item at that position to setValue, which fills price, change,
 * high, low and time and falls back to "--". notifyDataSetChanged and notifyDataSetInvalidated
 * reapply the header colours before the base class refresh.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.data.resolver.impl.WorldMarketDataContext;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;

import java.util.List;

public class WorldMarketListAdapter extends SlidableListAdapter{
	
	private Resources res;
	/**
	 * Holder of the row being bound. getView sets it and setValue then writes through it, so
	 * setValue must follow getView for the same row.
	 */
	private ViewHolder holder = null;
	/**
	 * Colours for price and change text, chosen in setValue from the sign of the rise.
	 */
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslGyan;
	/**
	 * Text colour for the header buttons and the row text: yj_name_cs when getDayNightMode returns
	 * -1, name_cs otherwise.
	 */
	public ColorStateList name_cs;
	public ColorStateList yj_name_cs;

	public LinearLayout listview_head_layout;
	public TextView line01;
	public TextView line02;
	public TextView line03;
	public TextView line04;
	public TextView line05;
	private Button btn01;
	private Button btn02;
	private Button btn03;
	private Button btn04;
	private Button btn05;
	private Button btn06;
	private Button btn07;
	
	
	
	public WorldMarketListAdapter(Context mContext, List<?> items) {
		super(mContext, items);
		this.mContext = mContext;
		setViewsProperty();
	}

	public WorldMarketListAdapter(Context context, List<?> items, ListView listview) {
		super(context, items, listview);
		this.mContext = context;
		setViewsProperty();
		
	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.worldmarkethead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.worldmarketitem;
	}

	public String setHeadLayoutName() {
		return "worldmarkethead_layout";
	}

	@Override
	public String setLayoutName() {
		return "worldmarketitem_layout";
	}
	
	public void setViewsProperty(){
		// The header is built here rather than in getView, so there is one per adapter and
		// changeNight can restyle its views later.
		headView = new SlidableListItem(mContext, getHeadLayoutID());	
		listview_head_layout=(LinearLayout)headView.findViewById(R.id.listview_head_layout);
		line01=(TextView)headView.findViewById(R.id.linearlayout01);
		line02=(TextView)headView.findViewById(R.id.linearlayout02);
		line03=(TextView)headView.findViewById(R.id.linearlayout03);
		line04=(TextView)headView.findViewById(R.id.linearlayout04);
		line05=(TextView)headView.findViewById(R.id.linearlayout05);
		
		btn01=(Button)headView.findViewById(R.id.btn01);
		btn02=(Button)headView.findViewById(R.id.btn02);
		btn03=(Button)headView.findViewById(R.id.btn03);
		btn04=(Button)headView.findViewById(R.id.btn04);
		btn05=(Button)headView.findViewById(R.id.btn05);
		btn06=(Button)headView.findViewById(R.id.btn06);
		btn07=(Button)headView.findViewById(R.id.btn07);

		res=mContext.getResources();
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);
		name_cs = res.getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs=res.getColorStateList(R.color.yj_color_drgable_listview_name);
		// Called only after every header view and colour list above is assigned, because
		// changeNight dereferences them.
		changeNight();
	}
	
	@Override
	public View getView(int position, View v, ViewGroup par) {
            try {
            	// The item layout is looked up by the name that setLayoutName returns, through the
            	// base class helpers, rather than taken from getItemLayoutID.
            	int itemResValue=getResourceId("layout", this.getLayoutRoot(setLayoutName()));
			if (v == null) {
				SlidableListItem v1 = new SlidableListItem(mContext,itemResValue);				
				// Child views come from the map that getViewInLayout returns, looked up by the
				// string keys used below.
				viewHashMapObj = this.getViewInLayout(v1.parentView);
				holder = new ViewHolder();
				holder.stockname = (TextView) viewHashMapObj.get("stockname");
				holder.price = (TextView) viewHashMapObj.get("price");
				holder.zdf=(TextView)viewHashMapObj.get("zdf");
				holder.textviewzd=(TextView)viewHashMapObj.get("textviewzd");
				holder.zuig=(TextView)viewHashMapObj.get("zuig");
				holder.zuid=(TextView)viewHashMapObj.get("zuid");
				holder.time=(TextView)viewHashMapObj.get("time");
				v=v1;
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every bind resets the mode colour on all six text views, so recycled rows carry
			// nothing over. The price colour set here is then replaced in setValue by the rise
			// colour.
			if(SharedPreferencesManager.getDayNightMode()==-1){
				holder.stockname.setTextColor(yj_name_cs);
				holder.price.setTextColor(yj_name_cs);
				holder.textviewzd.setTextColor(yj_name_cs);
				holder.zuig.setTextColor(yj_name_cs);
				holder.zuid.setTextColor(yj_name_cs);
				holder.time.setTextColor(yj_name_cs);
			}else{
				holder.stockname.setTextColor(name_cs);
				holder.price.setTextColor(name_cs);
				holder.textviewzd.setTextColor(name_cs);
				holder.zuig.setTextColor(name_cs);
				holder.zuid.setTextColor(name_cs);
				holder.time.setTextColor(name_cs);
			}
			// tmpStock stays null when the position is past the end of items or the item is of
			// another type. setValue then shows "--" in every field.
			WorldMarketDataContext tmpStock = null;
			if (items != null && items.size() > position) {
				Object obj = items.get(position);
				if (obj != null && obj instanceof WorldMarketDataContext)
					tmpStock = (WorldMarketDataContext) obj;
			}

			setValue(tmpStock);
			return v;
	}
	/**
	 * Fills the current holder. Each string field shows its value unless that value is an empty
	 * string, in which case "--" is kept.
	 */
	private void setValue(WorldMarketDataContext tmpWorldMarket) {
		String stockName = "--";
		if (tmpWorldMarket != null)
			stockName = tmpWorldMarket.getStockName();
		// Every "、" is removed from the name, which is then cut to Utility.stockNameSubLength
		// characters unless it starts with "IF". With a limit of 4, "ABCDEF" becomes "ABCD", while
		// "IFABCDEF" stays whole.
		if (stockName != null) {
			stockName = stockName.replaceAll("、", "");
			if (!stockName.startsWith("IF")
					&& stockName.length() > Utility.stockNameSubLength)
				stockName = stockName.substring(0, Utility.stockNameSubLength);
		}
		holder.stockname.setText(stockName);
		//股价
		String priceStr = "--";
		if (tmpWorldMarket != null && !"".equals(tmpWorldMarket.getNewprice())) {
			priceStr = tmpWorldMarket.getNewprice();
		}
		holder.price.setText(priceStr);
		//涨跌幅
		String zdf = "--";
		if (tmpWorldMarket != null && !"".equals(tmpWorldMarket.getMarkup()))
			zdf = tmpWorldMarket.getMarkup();
		//涨跌
		String zd = "--";
		if (tmpWorldMarket != null && !"".equals(tmpWorldMarket.getRise())) {
			zd = tmpWorldMarket.getRise();
			// The sign of getStockTextColor picks red, green or gray for the price, the change
			// text and the change background. For a rise, a missing "+" is added to both strings:
			// rise "0.52" and markup "1.3%" show as "+0.52" and "+1.3%". A negative or zero result
			// leaves the strings as given.
			int textColorValue = Utility.getStockTextColor(zd);
			if (textColorValue > 0) {
				holder.price.setTextColor(cslRed);
				holder.zdf.setBackgroundResource(R.drawable.red);
				holder.textviewzd.setTextColor(cslRed);
				if (!zd.startsWith("+"))
					zd = "+" + zd;
				if (!zdf.startsWith("+"))
					zdf = "+" + zdf;
			} else if (textColorValue < 0) {
				holder.price.setTextColor(cslGreen);
				holder.zdf.setBackgroundResource(R.drawable.green);
				holder.textviewzd.setTextColor(cslGreen);
			} else {
				holder.price.setTextColor(cslGyan);
				holder.zdf.setBackgroundResource(R.drawable.gray);
				holder.textviewzd.setTextColor(cslGyan);
			}
		} else {
			// With no item or an empty rise, the row is shown in gray, the same as a zero change.
			holder.price.setTextColor(cslGyan);
			holder.zdf.setBackgroundResource(R.drawable.gray);
			holder.textviewzd.setTextColor(cslGyan);
		}
		holder.zdf.setText(zdf);
		holder.textviewzd.setText(zd);
		//最高价
		String zuig = "--";
		if (tmpWorldMarket != null
				&& !"".equals(tmpWorldMarket.getMixPrice()))
			zuig = tmpWorldMarket.getMixPrice();
		holder.zuig.setText(zuig);
		//最低价
		String zuid = "--";
		if (tmpWorldMarket != null
				&& !"".equals(tmpWorldMarket.getMinPrice()))
			zuid = tmpWorldMarket.getMinPrice();
		holder.zuid.setText(zuid);
		//报价时间
		String time = "--";
		if (tmpWorldMarket != null
				&& !"".equals(tmpWorldMarket.getTime()))
			time = tmpWorldMarket.getTime();
		holder.time.setText(time);
	
	}
	
	/**
	 * Header colours are reapplied before the base refresh, so the header matches the current
	 * getDayNightMode value whenever the list is refreshed.
	 */
	public void notifyDataSetChanged() {
		changeNight();
		super.notifyDataSetChanged();
	}

	public void notifyDataSetInvalidated() {
		changeNight();
		super.notifyDataSetInvalidated();
	}
	
	/**
	 * Restyles only the header: its background, the five separators and the seven button texts. It
	 * uses the yj_ resources when getDayNightMode returns -1 and the others otherwise; rows are
	 * recoloured in getView.
	 */
	private void changeNight(){
		if(SharedPreferencesManager.getDayNightMode()==-1){
			listview_head_layout.setBackgroundResource(R.color.yj_color_listview_title_bg);
			line01.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line02.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line03.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line04.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line05.setBackgroundResource(R.color.yj_color_listview_line_bg);
			
			btn01.setTextColor(yj_name_cs);
			btn02.setTextColor(yj_name_cs);
			btn03.setTextColor(yj_name_cs);
			btn04.setTextColor(yj_name_cs);
			btn05.setTextColor(yj_name_cs);
			btn06.setTextColor(yj_name_cs);
			btn07.setTextColor(yj_name_cs);
		}else{
			listview_head_layout.setBackgroundResource(R.color.color_listview_title_bg);
			line01.setBackgroundResource(R.drawable.headseparate);
			line02.setBackgroundResource(R.drawable.headseparate);
			line03.setBackgroundResource(R.drawable.headseparate);
			line04.setBackgroundResource(R.drawable.headseparate);
			line05.setBackgroundResource(R.drawable.headseparate);
			
			btn01.setTextColor(name_cs);
			btn02.setTextColor(name_cs);
			btn03.setTextColor(name_cs);
			btn04.setTextColor(name_cs);
			btn05.setTextColor(name_cs);
			btn06.setTextColor(name_cs);
			btn07.setTextColor(name_cs);
		}
	
	}
	
	
    /**
     * Caches the seven text views of a row, stored in that row's tag.
     */
    class ViewHolder {
        TextView stockname;
        TextView price;
        TextView zdf;
        TextView textviewzd;
        TextView zuig;
        TextView zuid;
        TextView time;
   }
}
