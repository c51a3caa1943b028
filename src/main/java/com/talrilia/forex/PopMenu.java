/*
 * Builds a small popup menu of three buttons from R.layout.popmenu, shows it just below an anchor
 * view, and sends each button click to the activity passed as the context. The offdown and
 * day/night buttons cast that context to NewsActivity and the settings button casts it to
 * SystemBasicActivity, so the context must be one of those. Each handled click closes the popup.
 * The day/night button flips the shared Utility.DAYNIGHT_MODE flag before telling the activity,
 * and changedayNightMode repaints that button to match the flag.
 */
package com.talrilia.forex;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.talrilia.forex.activity.basic.SystemBasicActivity;
import com.talrilia.forex.util.DisplayUtil;
import com.talrilia.forex.util.Utility;

public class PopMenu implements View.OnClickListener {
	private PopupWindow popupWindow;
	private Context context;
	private Button offdownBtn,setBtn,daynightBtn;
	public PopMenu(Context context) {
		this.context = context;
	
		View view = LayoutInflater.from(context).inflate(
				R.layout.popmenu, null);
		offdownBtn = (Button) view
				.findViewById(R.id.offdownBtn);
		setBtn = (Button) view
				.findViewById(R.id.setBtn);
		daynightBtn = (Button) view
				.findViewById(R.id.daynightBtn);
		offdownBtn.setOnClickListener(this);
		setBtn.setOnClickListener(this);
		daynightBtn.setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		// A non-null background drawable is what lets the PopupWindow dismiss on the outside
		// touches enabled in showAsDropDown.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void showAsDropDown(View parent) {
		// The popup is shifted 10 px left of the anchor and pushed down by 5 dp, which
		// DisplayUtil.dip2px converts to pixels using the screen density.
		popupWindow.showAsDropDown(parent, -10,DisplayUtil.dip2px(5, context.getResources().getDisplayMetrics().density)); 
		// Focus and outside-touch flags are set after showing, so the update() call below is
		// needed to apply them to the window already on screen.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

	}
	public void dismiss() {
		popupWindow.dismiss();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.offdownBtn:
			((NewsActivity) context).offdown();
			dismiss();
			break;
		case R.id.setBtn:
			((SystemBasicActivity) context).moveNextActivity(SetActivity.class,null,Utility.DEFAULT_MOVETYEP);
			dismiss();
			break;
		case R.id.daynightBtn:
			// (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0, so each press toggles the mode between 0 and 1.
			Utility.DAYNIGHT_MODE = (Utility.DAYNIGHT_MODE + 1)%2;
			((NewsActivity) context).changedayNightMode();
			dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * Mode 0 picks h_daynight_bg and mode 1 picks y_daynight_bg; any other value leaves the button
	 * background as it was.
	 */
	public void changedayNightMode(){
		if(Utility.DAYNIGHT_MODE == 0){
			daynightBtn.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.h_daynight_bg));
		} else if(Utility.DAYNIGHT_MODE == 1){
			daynightBtn.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.y_daynight_bg));
		}
	}
	
	
}
