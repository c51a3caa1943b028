/*
 * A popup list menu that wraps a PopupWindow around an inflated view holding a title, a divider
 * and a ListView backed by an inner string adapter. The constructor inflates the views and creates
 * the adapter before the window exists, so every setter can run right after construction. Each
 * show method first reapplies day or night colours from the stored day/night mode, then displays
 * the window. Tapping a row closes the window and reports the stored tag and the row position to
 * the registered listener. Tapping the popup's own background view also closes it.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.adapter.HXBaseAdapter;
import com.talrilia.forex.util.ThemeUtils;

import java.util.List;

public class HXPopListMenu {

    private Context mContext;
    private View mPopView;
    private TextView mTextView;
    private ListView mListView;
    private PopListAdapter mAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Passed back to the listener with every click, so one listener can tell several menus apart;
     * stays -1 unless setTag is called.
     */
    private int mTag = -1;

    public HXPopListMenu(Context context, int width, int height) {
        mContext = context;
        // buildPopView runs first and fills mPopView, mTextView, mListView and mAdapter, which
        // onNightModeChange and the setters depend on.
        mPopupWindow = new PopupWindow(this.buildPopView(), width, height);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A semi-transparent black backdrop, used together with the outside-touchable and
        // focusable flags set above.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
    }

    public void showAsDropDown(View anchor) {
        // day/night mode value -1 means night mode
        onNightModeChange(SharedPreferencesManager.getDayNightMode() == -1);
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int x, int y) {
        onNightModeChange(SharedPreferencesManager.getDayNightMode() == -1);
        mPopupWindow.showAsDropDown(anchor, x, y);
    }

    public void showAtLocation(View anchor, int gravity, int x, int y) {
        onNightModeChange(SharedPreferencesManager.getDayNightMode() == -1);
        mPopupWindow.showAtLocation(anchor, gravity, x, y);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setTag(int tag) {
        mTag = tag;
    }

    public void setTitle(String title) {
        mTextView.setText(title);
    }

    public void setItems(List<String> items) {
        mAdapter.addAll(items, true);
        // Scrolls back to the first row so a reused menu never opens partway down an earlier list.
        mListView.setSelection(0);
    }

    private OnPopItemClickListener mOnPopItemClickListener;

    public void setOnPopItemClickListener(OnPopItemClickListener listener) {
        mOnPopItemClickListener = listener;
    }

    private View buildPopView() {
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_menu, null);
        mPopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        mTextView = (TextView) mPopView.findViewById(R.id.pop_title);

        mListView = (ListView) mPopView.findViewById(R.id.pop_list);
        // Field initializers run before the constructor body, so mOnItemClickListener is already
        // assigned when this line runs inside the constructor.
        mListView.setOnItemClickListener(mOnItemClickListener);

        mAdapter = new PopListAdapter(mContext, R.layout.pop_list_menu_item);
        mListView.setAdapter(mAdapter);

        return mPopView;
    }

    private void onNightModeChange(boolean isNight) {
        // Any failure while recolouring is swallowed, so the popup still opens with whatever
        // colours it already had.
        try {
            final Resources resources = mContext.getResources();
            mPopView.findViewById(R.id.pop_parent).setBackgroundColor(ThemeUtils.getColor(resources, 0, isNight));
            // The title divider uses fixed packed colour ints instead of a ThemeUtils lookup.
            mPopView.findViewById(R.id.pop_title_div).setBackgroundColor(isNight ? -14079703 : -2631721);
            mListView.setDivider(ThemeUtils.getDrawable(resources, 4, isNight));
            mListView.setDividerHeight(2);
            mListView.setSelector(ThemeUtils.getDrawableRes(31, isNight));
            // Only stores the flag; rows take the new text colour the next time bindView runs for
            // them.
            mAdapter.onNightModeChange(SharedPreferencesManager.getDayNightMode() == -1);
        } catch (Exception e) {
        }
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The window is dismissed before the callback, so the listener can open another popup
            // without this one still showing.
            mPopupWindow.dismiss();
            if (mOnPopItemClickListener != null) {
                mOnPopItemClickListener.onPopItemClick(mTag, position);
            }
        }

    };

    public interface OnPopItemClickListener {

        public void onPopItemClick(int tag, int position);

    }

    class PopListAdapter extends HXBaseAdapter<String> {

        boolean isNight;

        public PopListAdapter(Context context, int itemResId) {
            super(context, itemResId);
        }

        public void onNightModeChange(boolean isNight) {
            this.isNight = isNight;
        }

        @Override
        public void bindView(int position, View view) {
            // The cast requires the root of pop_list_menu_item to be a TextView.
            TextView tv = (TextView) view;
            tv.setTextColor(isNight ? -6710887 : -13421773);
            tv.setText(getItem(position));
        }

    }

}
