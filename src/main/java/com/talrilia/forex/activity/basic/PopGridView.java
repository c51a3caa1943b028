/*
 * Wraps a full-screen PopupWindow inflated from pop_grid, holding a title, a GridView and a bottom
 * button. Tapping the root view, the button or a grid item dismisses it; setOnItemClickListener
 * replaces the item behaviour. setGridData creates a PopGridAdapter the first time it gets
 * non-null data and refills that adapter on later calls. Each item map must hold an Integer under
 * "item_image" and a value under "item_text". onNightModeChange recolours the frame and passes the
 * flag to the adapter so its items redraw.
 */
package com.talrilia.forex.activity.basic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.forex.R;
import com.talrilia.forex.util.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PopGridView封装PopupWindow,可以方便的调用
 *
 */
public class PopGridView {
	private Context mContext;
	private View mRootView;
	private LinearLayout ll_grid_bottom;
	private GridView mGridView;
	private TextView mTextView;
	private PopupWindow mPopWindow;
	private Button mButton;

	/**
	 * 
	 * @param context 当前的activity
	 */
	public PopGridView(Context context) {
		// With null data, setGridData does nothing, so the grid has no adapter until setGridData
		// is called with a list.
		this(context, null);
	}

	public PopGridView(Context context, List<HashMap<String, Object>> data) {

		this.mContext = context;
		createView();
		setViewClickListener();
		setGridData(data);
	}

	public boolean isShowing() {
		if (mPopWindow == null)
			return false;
		return mPopWindow.isShowing();
	}

	/**
	 * 取消PopupWindow
	 */
	public void dismiss() {
		if (mPopWindow != null)
			mPopWindow.dismiss();
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (mPopWindow != null)
			mPopWindow.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * 创建视图及绑定事件
	 */
	private void createView() {

		mRootView = LayoutInflater.from(mContext).inflate(R.layout.pop_grid,
				null);
		// Clicks on the full-screen root, outside the child views that handle their own clicks,
		// close the popup.
		mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ll_grid_bottom = (LinearLayout)mRootView.findViewById(R.id.ll_grid_bottom);
		mTextView = (TextView) mRootView.findViewById(R.id.pop_grid_title);
		mGridView = (GridView) mRootView.findViewById(R.id.pop_grid_gridView);
		mButton = (Button) mRootView.findViewById(R.id.pop_grid_bottom_button);
		// The window fills its parent, so the root view covers the screen behind the grid.
		mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, false);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setFocusable(true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
	}

	
	/**
	 * 绑定内部事件
	 */
	private void setViewClickListener() {
		// Default behaviour: an item tap only dismisses the popup. Calling setOnItemClickListener
		// replaces this listener.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				dismiss();
			}
		});
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dismiss();
			}
		});
	}

	/**
	 * 获取PopupWindow根视图
	 */
	public View getRootView() {
		return this.mRootView;
	}

	/**
	 * 获取PopupWindow顶端TextView
	 * 
	 * @return PopupWindow顶端TextView
	 */
	public TextView getTextView() {
		return this.mTextView;
	}

	/**
	 * 获取GridView
	 * 
	 * @return GridView
	 */
	public GridView getGridView() {
		return this.mGridView;
	}

	/**
	 * 获取bottomButton
	 * 
	 * @return bottomButton
	 */
	public Button getButton() {
		return this.mButton;
	}

	/**
	 * 设置Grid顶端标题
	 */
	public void setTitle(CharSequence txt) {
		this.mTextView.setText(txt);
	}

	/**
	 * 设置Grid数据源
	 */
	public void setGridData(List<HashMap<String, Object>> data) {
		// Null data is ignored, keeping the current items. The adapter keeps a reference to the
		// first list it receives, so later calls clear and refill that same list.
		if (data != null) {
			PopGridAdapter adapter = (PopGridAdapter) this.mGridView
					.getAdapter();
			if (adapter == null) {
				adapter = new PopGridAdapter(this.mContext, data);
				mGridView.setAdapter(adapter);
			} else {
				adapter.setData(data);
			}
		}
	}

	/**
	 * 设置取消按钮标题
	 */
	public void setCancelTitle(CharSequence txt) {
		this.mButton.setText(txt);
	}

	/**
	 * 设置GridView中的item点击事件
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		this.mGridView.setOnItemClickListener(clickListener);
	}

	public class PopGridAdapter extends BaseAdapter {
		private List<HashMap<String, Object>> mData;
		private LayoutInflater mInflater;
		private boolean isNight = false;
		public PopGridAdapter(Context context, List<HashMap<String, Object>> data) {
			this.mData = data;
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			return createViewFromResource(position, convertView, parent,
					R.layout.pop_grid_item);
		}

		/**
		 * 设置数据源
		 */
		public void setData(List<HashMap<String, Object>> data) {
			if (this.mData == null) {
				this.mData = new ArrayList<HashMap<String, Object>>();
			}
			// The list is copied before clear(), because data may be the very list held in mData,
			// and clearing it first would leave nothing to add back.
			List<HashMap<String, Object>> copy = new ArrayList<HashMap<String, Object>>(data);
			this.mData.clear();
			this.mData.addAll(copy);
			this.notifyDataSetChanged();

		}

		private View createViewFromResource(int position, View convertView,
				ViewGroup parent, int resource) {
			View view;
			if (convertView == null) {

				view = mInflater.inflate(resource, parent, false);
			} else {

				view = convertView;
			}

			bindView(position, view);

			return view;
		}

		private void bindView(int position, View view) {
			// Holder pattern: the child lookups run once per inflated view and are cached in its
			// tag, then reused when GridView recycles the view.
			GridItemHolder itemHolder = (GridItemHolder) view.getTag();
			if (itemHolder == null) {
				itemHolder = new GridItemHolder();
				itemHolder.itemImage = (ImageView) view
						.findViewById(R.id.pop_gird_item_image);
				itemHolder.itemText = (TextView) view
						.findViewById(R.id.pop_gird_item_text);
				view.setTag(itemHolder);
			}
			Map<String, ?> dataSet = mData.get(position);
			// A null entry returns early, so a recycled view keeps whatever it showed before.
			if (dataSet == null) {
				return;
			}
			// Uses the same theme index as the popup title, so item text and title change colour
			// together.
			itemHolder.itemText.setTextColor(ThemeUtils.getColor(mContext, 30, isNight));
			itemHolder.itemImage.setImageResource((Integer) dataSet
					.get("item_image"));
			itemHolder.itemText.setText(dataSet.get("item_text").toString());
		}
		
		public void onNightModeChange(boolean isNight)
		{
			this.isNight=isNight;
			notifyDataSetChanged();
		}

		class GridItemHolder {
			ImageView itemImage;
			TextView itemText;
		}
	}
	
	public void onNightModeChange(boolean isNight)
	{
		ll_grid_bottom.setBackgroundColor(ThemeUtils.getColor(mContext, 0, isNight));
		mTextView.setTextColor(ThemeUtils.getColor(mContext, 30, isNight));
		// The button text is set to black only in day mode; in night mode its current colour is
		// left unchanged.
		if(!isNight)
		{
			mButton.setTextColor(Color.BLACK);
		}
		mButton.setBackgroundResource(ThemeUtils.getDrawableRes(33, isNight));
		// Null before the first non-null setGridData, in which case only the frame, title and
		// button are recoloured.
		PopGridAdapter adapter = (PopGridAdapter) this.mGridView.getAdapter();
		if (adapter != null) {
			adapter.onNightModeChange(isNight);
		}
	}

}
