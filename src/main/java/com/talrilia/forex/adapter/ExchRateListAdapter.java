package com.talrilia.forex.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.forex.ExchangeRateActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.resolver.impl.ExchangeRateContext;
import com.talrilia.forex.listener.SortListener;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.List;

/**
 * Forex quote list: a fixed name column and ten sliding columns (price, change %, change, open,
 * high, low, last close, buy, sell, time). Each header button sorts by its column through
 * SortListener with the ExchangeRateContext sort types 2 to 11; the name button goes back to the
 * default order. Price and both change columns are red when the pair rose and green when it fell.
 */
public class ExchRateListAdapter extends SlidableListAdapter implements View.OnClickListener {

	/** header buttons and arrows of the sliding columns, in sort-type order 2 to 11 */
	private static final int[] BUTTON_IDS = { R.id.xianjiaBtn, R.id.zhangfuBtn, R.id.zhangdieBtn, R.id.kaipanBtn,
			R.id.zuigaoBtn, R.id.zuidiBtn, R.id.zuoshouBtn, R.id.buypriceBtn, R.id.sellpriceBtn, R.id.timeBtn };
	private static final int[] ARROW_IDS = { R.id.xianjiaArrow, R.id.zhangfuArrow, R.id.zhangdieArrow, R.id.kaipanArrow,
			R.id.zuigaoArrow, R.id.zuidiArrow, R.id.zuoshouArrow, R.id.buypriceArrow, R.id.sellpriceArrow, R.id.timeArrow };
	private static final int FIRST_SORT_TYPE = 2;

	// The fields below are set in setViewsProperty, which the super constructor calls, so they
	// must not have initializers (those would run afterwards and overwrite them).
	private float[] childViewWidthRate;
	private LinearLayout listview_head_layout;
	private Button nameButton;
	private Button[] sortButtons;
	private ImageView[] arrows;
	private ColorStateList name_cs;
	private ColorStateList yj_name_cs;
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslGyan;

	private ViewHolder holder;
	private SortListener sortListener;

	/**
	 * Column to sort by (ExchangeRateContext sort type) and direction: 1 largest first, 0
	 * smallest first. Starts at 1, so the first click on a column sorts smallest first.
	 */
	public int sortType = FIRST_SORT_TYPE;
	public int requestType = 1;

	public ExchRateListAdapter(Activity context, List<ExchangeRateContext> objects, SlidableListView listView) {
		super(context, objects, listView);
	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.exchratelisthead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.exchratelistitem;
	}

	@Override
	public String setLayoutName() {
		return null;
	}

	@Override
	public void setViewsProperty() {
		Resources res = mContext.getResources();
		name_cs = res.getColorStateList(R.color.color_drgable_listview_name);
		yj_name_cs = res.getColorStateList(R.color.yj_color_drgable_listview_name);
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslGyan = res.getColorStateList(R.color.color_drgable_listview_gyan);

		headView = new SlidableListItem(mContext, getHeadLayoutID());
		// The name column takes 0.3 of the screen width and each sliding column 0.22, so about
		// three sliding columns show at a time.
		childViewWidthRate = new float[BUTTON_IDS.length + 1];
		childViewWidthRate[0] = 0.3f;
		for (int i = 1; i < childViewWidthRate.length; i++) {
			childViewWidthRate[i] = 0.22f;
		}
		headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
		listview_head_layout = (LinearLayout) headView.findViewById(R.id.listview_head_layout);
		nameButton = (Button) headView.findViewById(R.id.fundnameBtn);
		nameButton.setOnClickListener(this);
		sortButtons = new Button[BUTTON_IDS.length];
		arrows = new ImageView[ARROW_IDS.length];
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			sortButtons[i] = (Button) headView.findViewById(BUTTON_IDS[i]);
			sortButtons[i].setOnClickListener(this);
			arrows[i] = (ImageView) headView.findViewById(ARROW_IDS[i]);
			arrows[i].setBackgroundResource(R.drawable.arrow_default);
		}
		changeNight();
	}

	public void setSortListener(SortListener sortListener) {
		this.sortListener = sortListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			SlidableListItem itemView = new SlidableListItem(mContext, getItemLayoutID());
			itemView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
			holder = new ViewHolder();
			holder.nameTV = (TextView) itemView.findViewById(R.id.fundnameTV);
			holder.codeTV = (TextView) itemView.findViewById(R.id.codeTV);
			holder.priceTV = (TextView) itemView.findViewById(R.id.newpriceTV);
			holder.markupTV = (TextView) itemView.findViewById(R.id.markupTV);
			holder.riseTV = (TextView) itemView.findViewById(R.id.riseTV);
			holder.openTV = (TextView) itemView.findViewById(R.id.openpriceTV);
			holder.highTV = (TextView) itemView.findViewById(R.id.maxpriceTV);
			holder.lowTV = (TextView) itemView.findViewById(R.id.minpriceTV);
			holder.lastCloseTV = (TextView) itemView.findViewById(R.id.closepriceTV);
			holder.buyTV = (TextView) itemView.findViewById(R.id.buypriceTV);
			holder.sellTV = (TextView) itemView.findViewById(R.id.sellpriceTV);
			holder.timeTV = (TextView) itemView.findViewById(R.id.timeTV);
			convertView = itemView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (items != null && items.size() > position) {
			setValue((ExchangeRateContext) items.get(position));
		}
		return convertView;
	}

	private void setValue(ExchangeRateContext erc) {
		ColorStateList nameColor = SharedPreferencesManager.getDayNightMode() == -1 ? yj_name_cs : name_cs;
		holder.nameTV.setTextColor(nameColor);
		holder.codeTV.setTextColor(nameColor);
		holder.openTV.setTextColor(nameColor);
		holder.highTV.setTextColor(nameColor);
		holder.lowTV.setTextColor(nameColor);
		holder.lastCloseTV.setTextColor(nameColor);
		holder.buyTV.setTextColor(nameColor);
		holder.sellTV.setTextColor(nameColor);
		holder.timeTV.setTextColor(nameColor);

		holder.nameTV.setText(text(erc.getName()));
		holder.codeTV.setText(text(erc.getCode()));
		holder.priceTV.setText(text(erc.getPrice()));

		String zd = erc.getZhangdie();
		String zdf = erc.getZhangdiefu();
		ColorStateList changeColor;
		int sign = Utility.getStockTextColor(zd);
		if (sign > 0) {
			changeColor = cslRed;
			if (!zd.startsWith("+"))
				zd = "+" + zd;
			if (zdf != null && !zdf.startsWith("+"))
				zdf = "+" + zdf;
		} else if (sign < 0) {
			changeColor = cslGreen;
		} else {
			changeColor = cslGyan;
		}
		holder.priceTV.setTextColor(changeColor);
		holder.riseTV.setTextColor(changeColor);
		holder.markupTV.setTextColor(changeColor);
		holder.riseTV.setText(text(zd));
		holder.markupTV.setText(CommonUtils.isNull(zdf) ? "--" : zdf + "%");

		holder.openTV.setText(text(erc.getOpen()));
		holder.highTV.setText(text(erc.getHigh()));
		holder.lowTV.setText(text(erc.getLow()));
		holder.lastCloseTV.setText(text(erc.getLastClose()));
		String buy;
		String sell;
		// Buy and sell are worked out when read and throw while the row has none.
		try {
			buy = erc.getBuyPrice();
		} catch (Exception e) {
			buy = null;
		}
		try {
			sell = erc.getSellPrice();
		} catch (Exception e) {
			sell = null;
		}
		holder.buyTV.setText(text(buy));
		holder.sellTV.setText(text(sell));
		holder.timeTV.setText(formatTime(erc.getDateTime()));
	}

	private String text(String s) {
		return CommonUtils.isNull(s) ? "--" : s;
	}

	/**
	 * An all-digit time is shown as HH:mm from its last four digits, after the seconds of a 6- or
	 * 14-digit value are dropped ("1530", "153000" and "20140304153000" all give "15:30"). Other
	 * text is shown as it is.
	 */
	private String formatTime(String dateTime) {
		if (CommonUtils.isNull(dateTime)) {
			return "--";
		}
		if (dateTime.matches("\\d+")) {
			if (dateTime.length() == 6 || dateTime.length() == 14) {
				dateTime = dateTime.substring(0, dateTime.length() - 2);
			}
			if (dateTime.length() >= 4) {
				String hm = dateTime.substring(dateTime.length() - 4);
				return hm.substring(0, 2) + ":" + hm.substring(2);
			}
		}
		return dateTime;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < arrows.length; i++) {
			arrows[i].setBackgroundResource(R.drawable.arrow_default);
		}
		if (v.getId() == R.id.fundnameBtn) {
			// Back to the default order; the next column click sorts smallest first again.
			requestType = 1;
			ExchangeRateActivity.isDefaultSort = true;
		} else {
			for (int i = 0; i < BUTTON_IDS.length; i++) {
				if (v.getId() == BUTTON_IDS[i]) {
					sortType = FIRST_SORT_TYPE + i;
					// The arrow shows the direction before the flip (as in BrandPriceAdapter),
					// the listener gets the direction after it.
					if (requestType == 0) {
						arrows[i].setBackgroundResource(R.drawable.arrow_rfall);
						requestType = 1;
					} else {
						arrows[i].setBackgroundResource(R.drawable.arrow_grise);
						requestType = 0;
					}
					break;
				}
			}
			ExchangeRateActivity.isDefaultSort = false;
		}
		if (sortListener != null) {
			sortListener.sort(sortType, requestType);
		}
	}

	/**
	 * The header is not rebound through getView, so its colours follow a day/night change here.
	 */
	@Override
	public void notifyDataSetChanged() {
		changeNight();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		changeNight();
		super.notifyDataSetInvalidated();
	}

	private void changeNight() {
		ColorStateList cs;
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			listview_head_layout.setBackgroundResource(R.color.yj_color_listview_title_bg);
			cs = yj_name_cs;
		} else {
			listview_head_layout.setBackgroundResource(R.color.color_listview_title_bg);
			cs = name_cs;
		}
		nameButton.setTextColor(cs);
		for (int i = 0; i < sortButtons.length; i++) {
			sortButtons[i].setTextColor(cs);
		}
	}

	class ViewHolder {
		TextView nameTV;
		TextView codeTV;
		TextView priceTV;
		TextView markupTV;
		TextView riseTV;
		TextView openTV;
		TextView highTV;
		TextView lowTV;
		TextView lastCloseTV;
		TextView buyTV;
		TextView sellTV;
		TextView timeTV;
	}
}
