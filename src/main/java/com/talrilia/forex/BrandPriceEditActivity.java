/*
 * Lets the user reorder their saved currency list by drag and drop and stores the new order when
 * the screen pauses. setViewsProperty loads the comma-separated currencies from shared
 * preferences, splits them into a list and gives it to MyBiZhongEditAdapter on an
 * EditStockListView. The drop listener forwards each move to the adapter. onPause writes the
 * adapter's items back as a comma-separated string. The day and night scenes swap the list
 * background and divider image.
 */
package com.talrilia.forex;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.MyBiZhongEditAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.ui.component.EditStockListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrandPriceEditActivity extends SystemMenuActivity {

	public EditStockListView mystockeditlist;
	public MyBiZhongEditAdapter MyBiZhongEditAdapter;
	private Toast toastNull;
	/**
	 * Reset to false on every resume; read and written through isClickDelBoo and setClickDelBoo.
	 */
	private boolean isClickDelBoo = false;// 是否点击删除
	/**
	 * Default order, replaced in setViewsProperty by the value read from shared preferences.
	 */
	public String bizhongString = "美元,日元,欧元,英镑,澳大利亚元,加拿大元,瑞士法郎,港币,新台币,韩元,泰国铢,澳门元,林吉特,卢布,南非兰特,新西兰元,菲律宾比索,新加坡元,瑞典克朗,丹麦克朗,挪威克朗";
	private List<String> bizhongList = new ArrayList<String>();
	private RelativeLayout mainLayout;

	@Override
	public void dayModeScene() {
		mystockeditlist.setBackgroundResource(R.color.color_drgable_listview_bg);
		InputStream is = this.getResources().openRawResource(
				R.drawable.divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		// The stream is closed after the bitmap is decoded; a close failure is only printed, and
		// the divider is still applied.
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mystockeditlist.setDivider(bmpDraw);
		mystockeditlist.setDividerHeight(2);
	}

	@Override
	public void nightModeScene() {
		mystockeditlist
				.setBackgroundResource(R.color.yj_color_drgable_listview_bg);
		InputStream is = this.getResources().openRawResource(
				R.drawable.yj_divider);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mystockeditlist.setDivider(bmpDraw);
		mystockeditlist.setDividerHeight(2);
	}

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.brandpriceedit);
		super.setViewsProperty();
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toptext.setText("编辑");
		/*
		 * 从sp取出设定的币种，初始化listview
		 */
		bizhongString = SharedPreferencesManager.readBiZhong(this).replace(" ",
				"");
		// Arrays.asList gives a fixed-size list backed by the split array, so "美元,日元" becomes a
		// two-item list that cannot grow or shrink.
		bizhongList = Arrays.asList(bizhongString.split(","));
		mystockeditlist = (EditStockListView) findViewById(R.id.mystocklist);
		MyBiZhongEditAdapter = new MyBiZhongEditAdapter(this, bizhongList,
				mystockeditlist);
		mystockeditlist.setAdapter(MyBiZhongEditAdapter);
		// Drag and drop only reorders; the new order reaches storage through onPause.
		mystockeditlist.setDropListener(onDrop);
		mystockeditlist.getAdapter();
		
		setBtnState();
		closeDialog(0);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		mainLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isClickDelBoo = false;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public String SetViewOnClickListener() {
		// Comma-separated names of views, given to the base class through this override.
		return new StringBuilder().append("btnzx").append(",")
				.append("btnpm").append(",").append("btnzj").append(",")
				.append("btnyb").append(",").append("btnmore").append(",")
				.append("back").append(",").append("add").append(",")
				.append("done").append(",").append("search").toString();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// 保存当前排序后的币种
			SharedPreferencesManager.writeBiZhong(this,
					MyBiZhongEditAdapter.items.toString().replace("[", "")
							.replace("]", "").replace(" ", ""));

		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onPause(this);
		// Cancels a pending toast so it does not outlive the screen.
		if (toastNull != null) {
			toastNull.cancel();
		}
	}

	private void swapShareStock(int from, int to) {

	}

	private EditStockListView.DropListener onDrop = new EditStockListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			// Ignores drops onto the same row and negative indices, which stand for a drop outside
			// the list, so a move from 3 to 3 changes nothing.
			if (from == to || from < 0 || to < 0)
				return;
			MyBiZhongEditAdapter.changePosition(from, to);
		}

	};

	public void showNullToast() {
		// Shows nothing while no toast has been assigned.
		if (toastNull != null)
			toastNull.show();
	}

	public void setBtnState() {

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
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public void clearData() {

	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	public boolean isClickDelBoo() {
		return isClickDelBoo;
	}

	public void setClickDelBoo(boolean isClickDelBoo) {
		this.isClickDelBoo = isClickDelBoo;
	}

	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Tapping the guide layout reveals the main layout.
			if (v.getId() == R.id.guideFundLayout) {
				mainLayout.setVisibility(View.VISIBLE);
			}
		}

	};

}
