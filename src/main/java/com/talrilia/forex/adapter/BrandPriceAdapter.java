/*
 * Shows a sortable price table: a header row with a first-column button and four price-column
 * buttons that carry arrow icons, and one row per BrandPriceDataContext item. setViewsProperty
 * builds the header and fills the header fields and column width rates, so it must run before
 * changeNight, setListType, onClick or getView, which all read them. In bank mode, tapping a price
 * header flips requestType between 0 and 1, shows the matching arrow and passes the sort code and
 * direction to the SortListener. Tapping the first-column button instead asks the activity to
 * reload. Day/night colours are applied to the header again on each notify call.
 */
package com.talrilia.forex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.forex.BrandPriceActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.resolver.impl.BrandPriceDataContext;
import com.talrilia.forex.listener.SortListener;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.List;

public class BrandPriceAdapter extends SlidableListAdapter implements
		View.OnClickListener {

	public Button firstButton;
	public Button cenPrice;
	public Button buyPrice1;
	public Button buyPrice2;
	public Button sellPrice;

	private ViewHolder holder = null;

	public TextView line01;
	public TextView line02;
	public TextView line03;
	public TextView line04;

	/**
	 * Copied from BrandPriceActivity's static fields in setViewsProperty; yj_name_cs is used when
	 * getDayNightMode() returns -1, and name_cs in any other mode.
	 */
	public ColorStateList yj_name_cs;
	public ColorStateList name_cs;
	/**
	 * One width rate per column, shared by the header and every row so their columns line up.
	 */
	private float[] childViewWidthRate;
	private SortListener sortListener;
	/**
	 * Stored in mType: TYPE_CURRENCY shows currency names, hides the arrows and ignores header
	 * taps, while TYPE_BANK shows bank names and makes the price columns sortable.
	 */
	public static final int TYPE_CURRENCY = 0;
	public static final int TYPE_BANK = 1;
	public LinearLayout listview_head_layout;
	public int mType;
	/**
	 * Sort codes passed as the first argument of SortListener.sort; the buyPrice1 column sends 4
	 * and the buyPrice2 column sends 3.
	 */
	private final int RANKBYC = 2;
	private final int RANKBYB1 = 4;
	private final int RANKBYB2 = 3;
	private final int RANKBYS = 5;
	public int sortType = RANKBYB1;
	/**
	 * Direction flag, toggled on each price-header tap; the value before the tap picks the arrow
	 * and the value after it is sent. Example: starting at 1, a tap on cenPrice shows arrow_grise,
	 * sets requestType to 0 and calls sort(2, 0); the next tap shows arrow_rfall and sends sort(2,
	 * 1).
	 */
	public int requestType = 1;
	/**
	 * Set only by the BrandPriceActivity constructor; the first-column tap calls requestData on
	 * it.
	 */
	private BrandPriceActivity mActivity;

	private ImageView cenPriceArrow;
	private ImageView buyPrice1Arrow;
	private ImageView buyPrice2Arrow;
	private ImageView sellPriceArrow;

	public BrandPriceAdapter(Activity context, List<?> objects,
			ListView listView) {
		super(context, objects, listView);
	}

	public BrandPriceAdapter(Context context, List<?> objects) {
		super(context, objects);
	}

	public BrandPriceAdapter(Context context, List<?> objects,
			SlidableListView listView) {
		super(context, objects, listView);
	}

	/**
	 * Only constructor that records the activity, which the first-column tap in onClick needs.
	 */
	public BrandPriceAdapter(BrandPriceActivity context, List<?> objects,
			SlidableListView listView) {
		super(context, objects, listView);
		mActivity = context;
	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.brandpricehead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.brandpriceitem;
	}

	@Override
	public String setLayoutName() {
		return null;
	}

	@Override
	public void setViewsProperty() {
		yj_name_cs = BrandPriceActivity.yj_name_cs;
		name_cs = BrandPriceActivity.name_cs;
		// Header is built here rather than inflated elsewhere, so every header field below depends
		// on this call.
		headView = new SlidableListItem(mContext, getHeadLayoutID());
		childViewWidthRate = new float[] { 0.25f, 0.25f, 0.25f, 0.25f, 0.25f };
		// Column pixel widths come from the shared rates multiplied across Utility.screenWidth.
		headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
		listview_head_layout = (LinearLayout) headView
				.findViewById(R.id.listview_head_layout);

		line01 = (TextView) headView.findViewById(R.id.linearlayout01);
		line02 = (TextView) headView.findViewById(R.id.linearlayout02);
		line03 = (TextView) headView.findViewById(R.id.linearlayout03);
		line04 = (TextView) headView.findViewById(R.id.linearlayout04);

		firstButton = (Button) headView.findViewById(R.id.currencyBtn);
		cenPrice = (Button) headView.findViewById(R.id.cenPrice);
		buyPrice1 = (Button) headView.findViewById(R.id.buyPrice1);
		buyPrice2 = (Button) headView.findViewById(R.id.buyPrice2);
		sellPrice = (Button) headView.findViewById(R.id.sellPrice);

		firstButton.setOnClickListener(this);
		cenPrice.setOnClickListener(this);
		buyPrice1.setOnClickListener(this);
		buyPrice2.setOnClickListener(this);
		sellPrice.setOnClickListener(this);

		cenPriceArrow = (ImageView) headView.findViewById(R.id.cenPriceArrow);
		buyPrice1Arrow = (ImageView) headView.findViewById(R.id.buyPrice1Arrow);
		buyPrice2Arrow = (ImageView) headView.findViewById(R.id.buyPrice2Arrow);
		sellPriceArrow = (ImageView) headView.findViewById(R.id.sellPriceArrow);

		// Applies the current day/night theme at once; it needs the header views and colour lists
		// found above to be non-null.
		changeNight();

	}

	public void setSortListener(SortListener sortListener) {
		this.sortListener = sortListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				SlidableListItem itemView = new SlidableListItem(mContext,
						getItemLayoutID());
				itemView.setChildViewWidth(childViewWidthRate,
						Utility.screenWidth);

				// holder is a field shared with setValue, so it must point at the current row's
				// views before setValue runs.
				holder = new ViewHolder();
				holder.currencyTV = (TextView) itemView
						.findViewById(R.id.currencyTV);
				holder.cenPriceTV = (TextView) itemView
						.findViewById(R.id.cenPriceTV);
				holder.buyPrice1TV = (TextView) itemView
						.findViewById(R.id.buyPrice1TV);
				holder.buyPrice2TV = (TextView) itemView
						.findViewById(R.id.buyPrice2TV);
				holder.sellPriceTV = (TextView) itemView
						.findViewById(R.id.sellPriceTV);

				convertView = itemView;

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}
		// A position past the end of items returns the view without binding any data.
		if (items != null && items.size() > position) {

			BrandPriceDataContext tmpFund = (BrandPriceDataContext) items
					.get(position);

			// 填充item数据
			setValue(tmpFund);
			isDataNull = false;
			if (tmpFund != null) {
				isDataNull = true;
			} else {
				isDataNull = false;
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// In currency mode every header tap is ignored.
		if (mType != TYPE_CURRENCY) {
			// All four arrows are reset first so only the tapped column shows a direction.
			cenPriceArrow.setBackgroundResource(R.drawable.arrow_default);
			buyPrice1Arrow.setBackgroundResource(R.drawable.arrow_default);
			buyPrice2Arrow.setBackgroundResource(R.drawable.arrow_default);
			sellPriceArrow.setBackgroundResource(R.drawable.arrow_default);
			ImageView iv = null;
			int tempSortType = -1;
			switch (v.getId()) {
			case R.id.currencyBtn:
				BrandPriceActivity.isDefaultSort = true;
				break;
			case R.id.cenPrice:
				tempSortType = RANKBYC;
				iv = cenPriceArrow;
				break;
			case R.id.buyPrice1:
				tempSortType = RANKBYB1;
				iv = buyPrice1Arrow;
				break;
			case R.id.buyPrice2:
				tempSortType = RANKBYB2;
				iv = buyPrice2Arrow;
				break;
			case R.id.sellPrice:
				tempSortType = RANKBYS;
				iv = sellPriceArrow;
				break;
			default:
				break;
			}
			// A price column was tapped: record its sort code, show its arrow, flip the direction
			// and clear the default-sort flag before notifying the listener.
			if (v.getId() != R.id.currencyBtn) {
				if (iv != null) {
					iv.setVisibility(View.VISIBLE);
				}
				sortType = tempSortType;
				if (requestType == 0) {
					iv.setBackgroundResource(R.drawable.arrow_rfall);
				} else {
					iv.setBackgroundResource(R.drawable.arrow_grise);
				}

				if (requestType == 0) {
					requestType = 1;
				} else {
					requestType = 0;
				}
				BrandPriceActivity.isDefaultSort = false;
				if (sortListener != null) {
					sortListener.sort(sortType, requestType);
				}
			} else {
				// Tapping the first column drops any column sort: direction goes back to 0, the
				// default-sort flag is set and data is requested again with argument 1.
				requestType = 0;
				BrandPriceActivity.isDefaultSort = true;
				mActivity.requestData(1);
			}
		}
	}

	/**
	 * 刷新数据
	 */
	private void setValue(BrandPriceDataContext tmpFund) {
		if (tmpFund != null) {
			// Text colour is chosen on every bind, so recycled rows follow a day/night change.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				holder.currencyTV.setTextColor(yj_name_cs);
				holder.cenPriceTV.setTextColor(yj_name_cs);
				holder.buyPrice1TV.setTextColor(yj_name_cs);
				holder.buyPrice2TV.setTextColor(yj_name_cs);
				holder.sellPriceTV.setTextColor(yj_name_cs);
			} else {
				holder.currencyTV.setTextColor(name_cs);
				holder.cenPriceTV.setTextColor(name_cs);
				holder.buyPrice1TV.setTextColor(name_cs);
				holder.buyPrice2TV.setTextColor(name_cs);
				holder.sellPriceTV.setTextColor(name_cs);
			}

			String text = null;
			// Arrow visibility in the header is set again on each row bind, according to mType.
			if (mType == TYPE_CURRENCY) {
				cenPriceArrow.setVisibility(View.INVISIBLE);
				buyPrice1Arrow.setVisibility(View.INVISIBLE);
				buyPrice2Arrow.setVisibility(View.INVISIBLE);
				sellPriceArrow.setVisibility(View.INVISIBLE);

				text = tmpFund.getCurrency();
			} else if (mType == TYPE_BANK) {
				cenPriceArrow.setVisibility(View.VISIBLE);
				buyPrice1Arrow.setVisibility(View.VISIBLE);
				buyPrice2Arrow.setVisibility(View.VISIBLE);
				sellPriceArrow.setVisibility(View.VISIBLE);

				text = tmpFund.getBank();
			}
			// An empty or null value is shown as "--", and the same applies to each price below.
			if (!CommonUtils.isNull(text)) {
				holder.currencyTV.setText(text);
			} else {
				holder.currencyTV.setText("--");
			}
			String cenPrice = tmpFund.getCenPrice();
			if (!CommonUtils.isNull(cenPrice)) {
				holder.cenPriceTV.setText(cenPrice);
			} else {
				holder.cenPriceTV.setText("--");
			}
			String buyPrice1 = tmpFund.getBuyPrice2();
			if (!CommonUtils.isNull(buyPrice1)) {
				holder.buyPrice1TV.setText(buyPrice1);
			} else {
				holder.buyPrice1TV.setText("--");
			}
			String buyPrice2 = tmpFund.getBuyPrice1();
			if (!CommonUtils.isNull(buyPrice2)) {
				holder.buyPrice2TV.setText(buyPrice2);
			} else {
				holder.buyPrice2TV.setText("--");
			}
			String sellPrice = tmpFund.getSellPrice();
			if (!CommonUtils.isNull(sellPrice)) {
				holder.sellPriceTV.setText(sellPrice);
			} else {
				holder.sellPriceTV.setText("--");
			}
		}
	}

	class ViewHolder {
		TextView currencyTV;
		TextView cenPriceTV;
		TextView buyPrice1TV;
		TextView buyPrice2TV;
		TextView sellPriceTV;
	}

	/**
	 * Relabels the first header button and stores the mode; the header must already be built by
	 * setViewsProperty.
	 */
	public void setListType(int type) {
		if (type == TYPE_CURRENCY) {
			firstButton.setText(context.getString(R.string.currency));
		} else if (type == TYPE_BANK) {
			firstButton.setText(context.getString(R.string.bank));
		}
		mType = type;
	}

	/**
	 * The header theme is refreshed before the rows are rebound, so the header and rows use the
	 * same mode.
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

	/**
	 * Sets the header background, separator backgrounds and button text colours for night mode
	 * (-1) or for any other mode.
	 */
	private void changeNight() {
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			listview_head_layout
					.setBackgroundResource(R.color.yj_color_listview_title_bg);
			line01.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line02.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line03.setBackgroundResource(R.color.yj_color_listview_line_bg);
			line04.setBackgroundResource(R.color.yj_color_listview_line_bg);
			firstButton.setTextColor(yj_name_cs);
			cenPrice.setTextColor(yj_name_cs);
			buyPrice1.setTextColor(yj_name_cs);
			buyPrice2.setTextColor(yj_name_cs);
			sellPrice.setTextColor(yj_name_cs);

		} else {
			listview_head_layout
					.setBackgroundResource(R.color.color_listview_title_bg);
			line01.setBackgroundResource(R.drawable.headseparate);
			line02.setBackgroundResource(R.drawable.headseparate);
			line03.setBackgroundResource(R.drawable.headseparate);
			line04.setBackgroundResource(R.drawable.headseparate);
			firstButton.setTextColor(name_cs);
			cenPrice.setTextColor(name_cs);
			buyPrice1.setTextColor(name_cs);
			buyPrice2.setTextColor(name_cs);
			sellPrice.setTextColor(name_cs);
		}
	}
}
