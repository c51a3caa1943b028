/*
 * Shows an AlertDialog and, when a button is pressed, runs an action chosen by a string tag.
 * initDialog stores the texts, and in the string form also the activity and tag; dialog then
 * builds and shows the AlertDialog. The listener fields read activity and dialogTag later, at
 * click time. The "checkout" action updates SetActivity, clears favourites, reports the user id in
 * the background, and wipes saved login preferences and WebView cookies.
 */
package com.talrilia.forex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.talrilia.forex.R;
import com.talrilia.forex.SetActivity;
import com.talrilia.forex.WeiboShareActivity;
import com.talrilia.forex.WeiboShareLoginActivity;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.com.data.request.UserAnalysisDataPackage2;
import com.talrilia.forex.network.Network;

public class DialogBasic {
	private Activity activity;
	public AlertDialog alertDialog;
	private String title;
	private String message;
	private String positive;
	private String negative;
	private String dialogTag;

	public void initDialog(final Activity activity, final int layoutID,
			final int stringID) {

	}

	public void initDialog(Activity activity, String title, String message,
			String positive, String negative, String dialogTag) {
		this.activity = activity;
		this.dialogTag = dialogTag;
		setTitle(title);
		setMessage(message);
		setPositive(positive);
		setNegative(negative);
		dialog(activity);
	}

	/**
	 * This form leaves activity and dialogTag as they were, so on a fresh instance the tag is null
	 * and neither button runs a tag-specific action.
	 */
	public void initDialog(Activity activity, int title, int message,
			int positive, int negative) {
		setTitle(activity.getResources().getString(title));
		setMessage(activity.getResources().getString(message));
		setPositive(activity.getResources().getString(positive));
		setNegative(activity.getResources().getString(negative));
		dialog(activity);
	}

	protected void dialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(getTitle());
		builder.setMessage(getMessage());
		// A button whose text is exactly empty is left off the dialog.
		if (!"".equals(getPositive())) {
			builder.setPositiveButton(getPositive(), positiveButtonListener);
		}
		if (!"".equals(getNegative())) {
			builder.setNegativeButton(getNegative(), negativeButtonListener);
		}
		// alertDialog holds only the latest dialog shown by this instance.
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Field initializers run at construction, so both listeners exist before any dialog call uses
	 * them.
	 */
	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Only "startNetwork" does more than dismiss; it finishes the owning activity.
			if ("startNetwork".equalsIgnoreCase(dialogTag)) {
				activity.finish();
			} else if ("login".equalsIgnoreCase(dialogTag)) {
			} else if ("checkout".equalsIgnoreCase(dialogTag)) {
			} else if ("unbindsina".equalsIgnoreCase(dialogTag)) {
			} else if ("unbindqq".equalsIgnoreCase(dialogTag)) {
			}
		}
	};

	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if ("checkout".equalsIgnoreCase(dialogTag)) {
				// Unlike the unbind branches, this cast is unchecked, so a checkout dialog must be
				// shown from a SetActivity.
				SetActivity moreActivity = (SetActivity) activity;
				moreActivity.setCheckOut();
				
				FavNewsUtils.clearFavNews();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// The package is built from Utility.userinfo before this same thread sets
						// it to null, so the user id is read first.
						try {
							UserAnalysisDataPackage2 UserAnalysisPackage2 = new UserAnalysisDataPackage2(
									R.string.COMMAND_USERANALYSIS2, "1",
									Utility.userinfo.getUserid());
							Network.processPackage(UserAnalysisPackage2);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Utility.userinfo = null;
					}
				}).start();
				SetActivity.isFirstLogin = true;
				clearSharedPreferences();
				// The cookie sync manager is created before CookieManager is used, as older
				// WebView versions require.
				CookieSyncManager.createInstance(activity);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				
				 
			} else if ("unbindsina".equalsIgnoreCase(dialogTag)) {
				if(activity instanceof SetActivity){
					SetActivity moreActivity = ((SetActivity)activity);
					// unBindWeibo gets 0 for the "unbindsina" tag and 1 for "unbindqq".
					moreActivity.unBindWeibo(0);
				}
				dialog.dismiss();
			} else if ("unbindqq".equalsIgnoreCase(dialogTag)) {
				if(activity instanceof SetActivity){
				SetActivity moreActivity = (SetActivity) activity;
				moreActivity.unBindWeibo(1);
				}
				dialog.dismiss();
			} else if ("cancel_share".equals(dialogTag)) {
				if(activity instanceof WeiboShareActivity){
					WeiboShareActivity weiboShare = (WeiboShareActivity) activity;
					weiboShare.cancelSharePic();
				}
				dialog.dismiss();
			}
		}
	};

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPositive() {
		return positive;
	}

	public void setPositive(String positive) {
		this.positive = positive;
	}

	public String getNegative() {
		return negative;
	}

	public void setNegative(String negative) {
		this.negative = negative;
	}

	
	/**
	 * Resets the login fields in both user_infohunt and user_info and clears the in-memory token
	 * and name. An exception is printed and skips any remaining writes, so user_info can stay
	 * unchanged.
	 */
	public void clearSharedPreferences() {
		try {

			SharedPreferences preference = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("user_infohunt", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.putLong("USERID", 0);
			editor.putString("USERNAME", "");
			editor.putBoolean("AUTOLOGIN", false);
			editor.putString("USERTOKEN", "");
			editor.putString("SNAPCOOKIE", "");
			editor.putInt("STATE", 0);
			editor.putString("STATECOOKIE", "");
			Utility.USER_TOKEN = "";
			WeiboShareLoginActivity.talrilia_name = "";
			editor.commit();
			SharedPreferences preference1 = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = preference1.edit();
			editor1.putString("USERNAME", "");
			editor1.putString("PASSWORD", "");
			editor1.putBoolean("AUTOLOGIN", false);
			editor1.putLong("USERID", 0);
			editor1.putString("USERTOKEN", "");
			editor1.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
