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

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.resolver.impl.GoldDataContext;
import com.talrilia.forex.listener.SortListener;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.SlidableListAdapter;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import java.util.List;

/**
 * Gold / precious-metal / futures quote list of one category: a fixed name column and ten
 * sliding columns in GoldDataContext sort-type order 2 to 11 (price, change %, change, open,
 * high, low, last close, buy, sell, time). Header column N (btn02 to btn11) sorts by type N
 * through SortListener; the name button (btn01) asks for the default order with type -1.
 */
public class GoldDataListAdapter extends SlidableListAdapter implements View.OnClickListener {

	private static final int[] BUTTON_IDS = { R.id.btn02, R.id.btn03, R.id.btn04, R.id.btn05, R.id.btn06,
			R.id.btn07, R.id.btn08, R.id.btn09, R.id.btn10, R.id.btn11 };
	private static final int[] ARROW_IDS = { R.id.btn02Arrow, R.id.btn03Arrow, R.id.btn04Arrow, R.id.btn05Arrow,
			R.id.btn06Arrow, R.id.btn07Arrow, R.id.btn08Arrow, R.id.btn09Arrow, R.id.btn10Arrow, R.id.btn11Arrow };
	/** row columns: name, then the values of sort types 2 to 11 */
	private static final int[] TEXT_IDS = { R.id.TextView01, R.id.TextView02, R.id.TextView03, R.id.TextView04,
			R.id.TextView05, R.id.TextView06, R.id.TextView07, R.id.TextView08, R.id.TextView09, R.id.TextView10,
			R.id.TextView11 };
	private static final int FIRST_SORT_TYPE = 2;
	/** list type of the category whose rows are named by fld_name (pid 7) */
	private static final int TYPE_FLD_NAME = 2;

	// Set in setViewsProperty, which the super constructor calls: no initializers here.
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

	private SortListener sortListener;
	/** category shown, 1 to 7 (the activity's Glod_MAIN_LIST_TYPE) */
	private int mType;
	private int sortType = -1;
	/** 1 largest first, 0 smallest first; the first click on a column sorts smallest first */
	private int requestType = 1;

	public GoldDataListAdapter(Activity context, List<GoldDataContext> objects, SlidableListView listView) {
		super(context, objects, listView);
	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.golddatalisthead;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.golddatalistitem;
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
		childViewWidthRate = new float[TEXT_IDS.length];
		childViewWidthRate[0] = 0.3f;
		for (int i = 1; i < childViewWidthRate.length; i++) {
			childViewWidthRate[i] = 0.22f;
		}
		headView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
		listview_head_layout = (LinearLayout) headView.findViewById(R.id.listview_head_layout);
		nameButton = (Button) headView.findViewById(R.id.btn01);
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

	/**
	 * Shows the rows of category {@code type}. The caller notifies the change.
	 */
	public void setItems(int type, List<GoldDataContext> list) {
		mType = type;
		setitems(list);
	}

	/**
	 * Before another category is opened: no rows, no sort arrow, next column click sorts
	 * smallest first.
	 */
	public void reset() {
		sortType = -1;
		requestType = 1;
		for (int i = 0; i < arrows.length; i++) {
			arrows[i].setBackgroundResource(R.drawable.arrow_default);
		}
		removeAll();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView[] holder;
		if (convertView == null) {
			SlidableListItem itemView = new SlidableListItem(mContext, getItemLayoutID());
			itemView.setChildViewWidth(childViewWidthRate, Utility.screenWidth);
			holder = new TextView[TEXT_IDS.length];
			for (int i = 0; i < TEXT_IDS.length; i++) {
				holder[i] = (TextView) itemView.findViewById(TEXT_IDS[i]);
			}
			convertView = itemView;
			convertView.setTag(holder);
		} else {
			holder = (TextView[]) convertView.getTag();
		}
		if (items != null && items.size() > position) {
			setValue(holder, (GoldDataContext) items.get(position));
		}
		return convertView;
	}

	private void setValue(TextView[] holder, GoldDataContext gdc) {
		ColorStateList nameColor = SharedPreferencesManager.getDayNightMode() == -1 ? yj_name_cs : name_cs;
		// The pid 7 category names its rows by fld_name (as the chart screen does), the others by
		// name; the other one is used when that is empty.
		String name = mType == TYPE_FLD_NAME ? gdc.getFld_name() : gdc.getName();
		if (CommonUtils.isNull(name)) {
			name = mType == TYPE_FLD_NAME ? gdc.getName() : gdc.getFld_name();
		}
		holder[0].setText(text(name));
		holder[0].setTextColor(nameColor);

		String zd = gdc.getAttributeBySortType(4);
		int sign = Utility.getStockTextColor(zd);
		ColorStateList changeColor = sign > 0 ? cslRed : (sign < 0 ? cslGreen : cslGyan);
		for (int i = 1; i < TEXT_IDS.length; i++) {
			int type = FIRST_SORT_TYPE + i - 1;
			String value = gdc.getAttributeBySortType(type);
			if (type == 2 || type == 3 || type == 4) {
				holder[i].setTextColor(changeColor);
				if (sign > 0 && type != 2 && !CommonUtils.isNull(value) && !value.startsWith("+")) {
					value = "+" + value;
				}
				if (type == 3 && !CommonUtils.isNull(value) && !value.endsWith("%")) {
					value = value + "%";
				}
			} else {
				holder[i].setTextColor(nameColor);
			}
			holder[i].setText(text(value));
		}
	}

	private String text(String s) {
		return CommonUtils.isNull(s) ? "--" : s;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < arrows.length; i++) {
			arrows[i].setBackgroundResource(R.drawable.arrow_default);
		}
		if (v.getId() == R.id.btn01) {
			// Default order; the activity reloads the category for type -1.
			sortType = -1;
			requestType = 1;
			if (sortListener != null) {
				sortListener.sort(-1, 0);
			}
			return;
		}
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			if (v.getId() == BUTTON_IDS[i]) {
				sortType = FIRST_SORT_TYPE + i;
				// The arrow shows the direction before the flip, the listener gets it after.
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
		if (sortListener != null) {
			sortListener.sort(sortType, requestType);
		}
	}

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
}
