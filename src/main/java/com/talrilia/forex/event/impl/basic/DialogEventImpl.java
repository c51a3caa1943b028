/*
 * Handles the OK and NO buttons of a dialog shared across screens, choosing the action by the type
 * of the screen stored under "activity".
 */
package com.talrilia.forex.event.impl.basic;

import android.content.DialogInterface;
import android.content.Intent;

import com.talrilia.forex.ExchangeRateActivity;
import com.talrilia.forex.NewsActivity;
import com.talrilia.forex.Splash;
import com.talrilia.forex.activity.basic.SystemBasicActivity;
import com.talrilia.forex.util.Utility;

import java.util.HashMap;

public class DialogEventImpl {
	
	public void onClickOK(DialogInterface dialog, HashMap<String, Object> viewHashMap){
		SystemBasicActivity activity = (SystemBasicActivity) viewHashMap.get("activity");
		// On the splash screen, OK finishes it, and if Splash.isCheckNetwork is false it also
		// opens the system wireless settings. finish does not end this method, so the settings
		// screen still starts.
		if(activity instanceof Splash){
			activity.finish();
			if(!Splash.isCheckNetwork){
				activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
		}else if(activity instanceof ExchangeRateActivity){
			// On the exchange rate screen, OK only dismisses the dialog. Any other screen moves to
			// the news screen.
			dialog.dismiss();
		}else{
			activity.moveNextActivity(NewsActivity.class,null,Utility.DEFAULT_MOVETYEP);
		}
		
	}
	
	public void onClickNO(DialogInterface dialog, HashMap<String, Object> viewHashMap){
		SystemBasicActivity activity = (SystemBasicActivity) viewHashMap.get("activity");
		// On the splash screen, NO moves on to the grid screen. On every other screen it closes
		// that screen.
		if(activity instanceof Splash){
			Splash sActivity = (Splash)activity;
			sActivity.moveToGrid();
		}else{
			activity.finish();
		}
	}
	
}
