/*
 * Builds an on-screen search keyboard in code inside the R.layout.forexsearch screen and routes
 * each key press to a named handler method. setViewsProperty sets the layout, builds the letter
 * layout and shows it. changeSearchType flips between the letter layout (Utility.keyChar) and the
 * number layout (Utility.keyNum) and rebuilds the rows, while setKeyboardActive shows or hides the
 * container. onClick picks a method name from the button id and hands the view, that name,
 * searchTextView and this activity to the parent's eventHandlerProxy, together with
 * getEventHandlerInterface. currentSearchType is the shared state that decides which layout
 * initKeyboardView draws and which ids it assigns.
 */
package com.talrilia.forex.activity.basic;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrilia.forex.R;
import com.talrilia.forex.util.Utility;

import java.util.HashMap;

/**
 * 系统搜索基类
 */
public abstract class SystemSearchActivity extends SystemBasicActivity implements View.OnClickListener {

	/**
	 * Passed as is to the key handlers in the map built by onClick, under the key
	 * "searchTextView", so a null here reaches them as null.
	 */
	protected EditText searchTextView;// 中间搜索栏

	/**
	 * 0 selects the letter layout and 1 the number layout; initKeyboardView reads it to pick rows,
	 * widths and command ids, and setKeyboardActive forces it back to 0 when showing.
	 */
	private byte currentSearchType = 0;
	/**
	 * Set by initKeyboardView before any button is made, since getButton reads it for every key.
	 */
	private int keyFontSize;
	
	/**
	 * Filled from the boolean extra "boo"; Bundle.getBoolean yields false when that extra is
	 * absent.
	 */
	protected boolean isShowAddBtn = false;

	/**
	 * 获得传递的数据
	 */
	@Override
	public void getInitBundle() {
		// Both getInitBundle overloads read the same extra; this one uses the activity's own
		// launch intent.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				isShowAddBtn = bundle.getBoolean("boo");
			}
		}
	}

	
	@Override
	public void getInitBundle(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				isShowAddBtn = bundle.getBoolean("boo");
			}
		}
	}

	/**
	 * 设置界面样式
	 */
	@Override
	public void setViewsProperty() {
		// Order matters: the layout must be set before initKeyboardView looks up R.id.keyboardId,
		// and the rows must exist before setKeyboardActive shows the container.
		setContentView(R.layout.forexsearch);
		initKeyboardView();
		setKeyboardActive(true);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		try{
			// Taps on the close button and the text field end here without any dispatch.
			if (R.id.searchCloseBtn == id || R.id.searchTextView == id) {
				return;
			}
			
			// Plain character keys all go to onClickKeyborad; their tag is "keyboard_" plus the
			// key label.
			String methodName = "onClickKeyborad";
			if (R.string.COMMAND_SEARCH == id || R.string.COMMAND_SEARCH_123 == id || R.string.COMMAND_SEARCH_ABC == id || R.string.COMMAND_SEARCHCLOSE == id ||
						R.string.COMMAND_DELETE == id || R.string.COMMAND_DELETEALL == id) {
				// Command buttons carry a string resource id as view id and that resource's text
				// as tag, so the handler name is "onClick" plus that text; a null tag throws here
				// and the catch below drops the tap.
				methodName = "onClick" + v.getTag().toString();
			}
			
			HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
			viewHashMapObj.put("searchTextView", searchTextView);
			viewHashMapObj.put("activity", this);
			// The map gives the handler both the text field and this activity.
			super.eventHandlerProxy(v, methodName, viewHashMapObj, getEventHandlerInterface());
		} catch(Exception e){
			// Any exception from dispatch or the handler is swallowed and the tap is ignored.
			return;
		}
	}


	/**
	 * 创建一个Button
	 * @param keyData
	 * @param keyWidth
	 */
	private Button getButton(String keyData, int keyWidth)
	{
		Button btn = new Button(this);
		btn.setText(keyData);
		btn.setTextSize(keyFontSize);
		btn.setTypeface(Typeface.DEFAULT_BOLD);
		// Default tag; command keys overwrite both id and tag after creation.
		btn.setTag("keyboard_" + keyData);
		btn.setLayoutParams(new ViewGroup.LayoutParams(keyWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		btn.setPadding(0, 0, 0, 0);
		// Not focusable, so tapping a key does not pull focus away from another view such as the
		// search field.
		btn.setFocusable(false);
		btn.setOnClickListener(this);
		return btn;
	}


	/**
	 * 创建界面键盘
	 */
	public void initKeyboardView()
	{
		try
		{
			LinearLayout keyboardView = (LinearLayout)findViewById(R.id.keyboardId);
			if (keyboardView.getRootView() != null)
			{
				// Old rows are removed first so each rebuild replaces the keyboard instead of
				// stacking new rows under the old ones.
				keyboardView.removeAllViews();
			}

			// Key widths are fractions of the display width; at 480 px in letter mode keys are 48
			// wide, bottom command keys 160, keyAddWidth 30 and lastLineStatus 2.
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			String[][] keyData = null;
			int keyWidth = 0;
			int keyAddWidth = 0;
			int lastKeyWidth = 0;
			int lastLineStatus = 0;

			if (currentSearchType == 0) {
				keyData = Utility.keyChar;
				keyFontSize = 20;
				keyWidth = screenWidth / 10;
				lastKeyWidth = screenWidth / 3;
				
				// Width bands: up to 300 gives 10 and 1, up to 400 gives 20 and 1, wider gives 30
				// and 2; at 320 px the delete key is 32+1+20 = 53 wide.
				if (screenWidth <= 300) {
					keyAddWidth = 10;
					lastLineStatus = 1;
				} else if (screenWidth > 300 && screenWidth <= 400) {
					keyAddWidth = 20;
					lastLineStatus = 1;
				} else {
					keyAddWidth = 30;
					lastLineStatus = 2;
				}
			} else {
				// The number layout gets no appended delete key and no extra bottom row; its
				// command keys are picked by position inside Utility.keyNum.
				keyData = Utility.keyNum;
				keyFontSize = 20;
				keyWidth = screenWidth / 4;
			}
			
			for (int i = 0; i < keyData.length; i++)
			{
				LinearLayout linearLayout = new LinearLayout(this);
				LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayout.setLayoutParams(linearLayoutParam);
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

				for (int j = 0; j < keyData[i].length; j++) {
					int btnWidth = keyWidth;
					// Keys of the last letter row are widened by lastLineStatus, e.g. 48+2 = 50 at
					// 480 px.
					if (currentSearchType == 0 && i == keyData.length - 1) {
						btnWidth = keyWidth + lastLineStatus;
					}
					Button btn = getButton(keyData[i][j], btnWidth);
					// In number mode the last key of the second-to-last row becomes delete, and
					// the first four keys of the last row become ABC switch, close, clear-all and
					// search; any other keys keep their labels.
					if (currentSearchType == 1) {
						if (i == keyData.length - 2)
						{
							if (j == keyData[i].length - 1)
							{
								btn.setId(R.string.COMMAND_DELETE);
								btn.setTag(getResources().getText(R.string.COMMAND_DELETE));
							}
						}
						else if (i == keyData.length - 1)
						{
							if (j == 0)
							{
								btn.setId(R.string.COMMAND_SEARCH_ABC);
								btn.setTag(getResources().getText(R.string.COMMAND_SEARCH_ABC));
							}
							else if (j == 1)
							{
								btn.setId(R.string.COMMAND_SEARCHCLOSE);
								btn.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE));
							}
							else if (j == 2)
							{
								btn.setId(R.string.COMMAND_DELETEALL);
								btn.setTag(getResources().getText(R.string.COMMAND_DELETEALL));
							}
							else if (j == 3)
							{
								btn.setId(R.string.COMMAND_SEARCH);
								btn.setTag(getResources().getText(R.string.COMMAND_SEARCH));
							}
						}
					}
					linearLayout.addView(btn);
				}

				// The letter layout appends a wider delete key to its last row: 48+2+30 = 80 px at
				// 480 px.
				if (i == keyData.length - 1 && currentSearchType == 0) {
					Button btn = getButton("删除", keyWidth + lastLineStatus + keyAddWidth);
					btn.setId(R.string.COMMAND_DELETE);
					btn.setTag(getResources().getText(R.string.COMMAND_DELETE).toString());
					linearLayout.addView(btn);
				}

				keyboardView.addView(linearLayout);
			}

			// Letter mode adds a bottom row of three keys, each a third of the screen, in the
			// order hide, clear, confirm.
			if (currentSearchType == 0) {
				LinearLayout linearLayout = new LinearLayout(this);
				LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayout.setLayoutParams(linearLayoutParam);

				Button closeBtn = getButton("清空", lastKeyWidth);
				closeBtn.setId(R.string.COMMAND_DELETEALL);
				closeBtn.setTag(getResources().getText(R.string.COMMAND_DELETEALL).toString());
				
				Button searchBtn = getButton("确定", lastKeyWidth);
				searchBtn.setId(R.string.COMMAND_SEARCH);
				searchBtn.setTag(getResources().getText(R.string.COMMAND_SEARCH).toString());
				
				Button hideBtn = getButton("隐藏", lastKeyWidth);
				hideBtn.setId(R.string.COMMAND_SEARCHCLOSE);
				hideBtn.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE).toString());
				
				linearLayout.addView(hideBtn);
				linearLayout.addView(closeBtn);
				linearLayout.addView(searchBtn);

				keyboardView.addView(linearLayout);
			}
		}
		catch (Exception e)
		{
			// Errors such as a missing keyboard container are only logged, leaving whatever rows
			// were added so far.
			e.printStackTrace();
		}
	}

	/**
	 * 启动和关闭键盘
	 * @param active
	 */
	public void setKeyboardActive(boolean active)
	{
		LinearLayout keyboardView = (LinearLayout) findViewById(R.id.keyboardId);
		// Visibility doubles as the shown flag, so a repeated show request on a visible keyboard
		// does nothing.
		boolean keyboardInited = keyboardView.getVisibility() == View.VISIBLE;
		if (!keyboardInited || !active) {
			if (active) {
				// Showing always returns to the letter layout, rebuilding only if the number
				// layout was active.
				if (currentSearchType != 0) {
					currentSearchType = 0;
					initKeyboardView();
				}
				keyboardView.setVisibility(View.VISIBLE);
			} else {
				// GONE rather than INVISIBLE, so the hidden keyboard frees its space in the
				// layout.
				keyboardView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 判断键盘是否显示
	 */
	public boolean isKeyboardActive()
	{
		LinearLayout keyboardView = (LinearLayout) findViewById(R.id.keyboardId);
		return keyboardView.getVisibility() == View.VISIBLE;
	}

	/**
	 * 字母数字键盘切换
	 */
	public void changeSearchType()
	{
		// Toggles between 0 and 1 and rebuilds at once; visibility is left as it is.
		currentSearchType = (currentSearchType == 0) ? (byte) 1 : (byte) 0;
		initKeyboardView();
	}

	/**
	 * 重置键盘
	 */
	public void resetKeyboard()
	{
		setKeyboardActive(false);
	}

	/**
	 * 是否显示添加按钮
	 */
	public boolean isShowAddBtn() {
		return isShowAddBtn;
	}
	
}
