/*
 * Runs the login flow. onClickLogin hides the soft keyboard, shows the progress dialog and queues
 * a LoginPackage. The reply comes back through onDataRefeshHandle, which stores the first item as
 * Utility.userinfo. On state 1 it sends an analytics request in the background, saves the token
 * and name, and finishes the screen; when loginType is 2 it also opens settings with the static
 * sync flag raised. On state -1 it closes the dialog and shows an error toast.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talrilia.forex.LoginActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.RegistActivityWeb;
import com.talrilia.forex.SetActivity;
import com.talrilia.forex.com.data.request.LoginPackage;
import com.talrilia.forex.com.data.request.UserAnalysisDataPackage2;
import com.talrilia.forex.data.resolver.impl.User;
import com.talrilia.forex.network.Network;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginEventImpl {
	LoginActivity activity;
	public AlertDialog pmdalert;
	/**
	 * Static, so other screens can see that the holdings must be synced; it is set only after a
	 * login with loginType 2.
	 */
	public static boolean isNeedSynMyStock = false;
	
	public void onDataRefeshHandle(Activity act, int requestID, int pageID, ArrayList<? > list,
			boolean isNightMode){
		activity = (LoginActivity)act;
		if(list!=null){
			switch(requestID){
				case R.string.COMMAND_LOGIN:
					// Takes only the first item, so a non-null reply must be non-empty. The value
					// replaces the global user even when its state is neither 1 nor -1.
					Utility.userinfo = (User) list.get(0);
					if(Utility.userinfo != null && Utility.userinfo.getState()==1){ //登录成功

						activity.showDialog(0);
						
						// Sends the request off the UI thread; any exception is printed and then
						// ignored.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									UserAnalysisDataPackage2 UserAnalysisPackage2 = new UserAnalysisDataPackage2(R.string.COMMAND_USERANALYSIS2, "0", Utility.userinfo.getUserid());
									Network.processPackage(UserAnalysisPackage2);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
						activity.writeSharedPreferences(Utility.userinfo.getUsertoken(), Utility.userinfo.getUsername());
						// finish only marks the screen to close, so the SetActivity launch that
						// follows still runs.
						activity.finish();

						if(Utility.loginType==2){
							//同步我的持仓
							isNeedSynMyStock = true;
							activity.moveNextActivity(SetActivity.class, null,Utility.DEFAULT_MOVETYEP);
							// The flag is written right after SetActivity is started.
							SetActivity.isMoreReturnToFirstPage = false;
						}
		
					}
					else if(Utility.userinfo != null && Utility.userinfo.getState()==-1){
						activity.closeDialog(0);
						ToastBasic.showToast(R.string.username_or_psw_error);
					}
				break;
			}
		}
			
	}
	public void onClickRegist(View view, HashMap<String,Object> map){
		activity = (LoginActivity)map.get("activity");
		activity.moveNextActivity(RegistActivityWeb.class, null, Utility.DEFAULT_MOVETYEP);
		// The login screen is closed so that going back from registration does not return to it.
		activity.finish();
	}
	
	public void onClickLogin(View view, HashMap<String,Object> map){
		activity = (LoginActivity)map.get("activity");
		// Static flag set before the request is queued.
		LoginActivity.isLogining = true;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
		// getCurrentFocus must return a view here, or the call throws.
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		// The map carries the credentials as plain strings under "editName" and "editPassword".
		String str_username = (String)map.get("editName");
		String str_psw = (String)map.get("editPassword");
		activity.showDialog(0);
		LoginPackage pack=new LoginPackage(R.string.COMMAND_LOGIN,str_username,str_psw);
		// 向Requst中添加请求命令
		activity.addRequestToRequestCache(pack);
	}
}
