/*
 * Drives sign-up for RegistActivity and then logs the new user in. onClickRegist hides the
 * keyboard, saves the entered name and password and the activity's edit fields, shows dialog 0 and
 * queues a RegisterPackage. The register reply stores the parsed User in Utility.userinfo and
 * branches on its state code. On 200 it queues a LoginPackage with the saved credentials, so the
 * login reply comes back through this same handler, which on state 1 saves token and name to
 * shared preferences and finishes the activity.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.talrilia.forex.LoginActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.RegistActivity;
import com.talrilia.forex.SetActivity;
import com.talrilia.forex.com.data.request.LoginPackage;
import com.talrilia.forex.com.data.request.RegisterPackage;
import com.talrilia.forex.data.resolver.impl.User;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能或用途:
 * 用户注册时的按钮点击交互
 */
public class RegistEventImpl {
	/**
	 * Saved at submit time so the automatic login after a successful registration uses the same
	 * credentials.
	 */
	private String name;
	private String password;
	private String confirmpassword;
	private String email;
	private String cellphone;
	/**
	 * The activity's input fields, captured at submit time so the register reply can clear the
	 * fields that match its error code.
	 */
	private EditText editname;
	private EditText editpassword;
	private EditText editconfirmpassword;
	private EditText editcellphone;
	private EditText editemail;
	private RegistActivity activity;

	/**
	 * 功能或用途: 提交注册接口返回数据进行处理
	 * 
	 * @param aty
	 * @param requestID
	 * @param state
	 * @param data
	 * @param isRefresh
	 *            void
	 */
	public void onDataRefeshHandle(Activity aty, int requestID, int state,
			ArrayList<?> data, boolean isRefresh) {
		activity = (RegistActivity) aty;
		// Null data returns before closeDialog, so a register request with no data leaves dialog 0
		// as it is.
		if (data == null) {
			return;
		}
		if (requestID == R.string.COMMAND_LOGIN) {
			// The global user object is overwritten by every login reply, whatever its state.
			Utility.userinfo = (User) data.get(0);
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
				activity.writeSharedPreferences(Utility.userinfo.getUsertoken(),
						Utility.userinfo.getUsername());

				// Types 0 and 1 only finish the activity; type 2 also opens SetActivity and clears
				// its isMoreReturnToFirstPage flag first; any other type just finishes.
				if (Utility.loginType == 1 || Utility.loginType == 0) {
					// 无需额外跳转
				} else if (Utility.loginType == 2) {
					activity.moveNextActivity(SetActivity.class, null,
							Utility.DEFAULT_MOVETYEP);
					SetActivity.isMoreReturnToFirstPage = false;

				}
				activity.finish();
			} else if (Utility.userinfo != null
					&& Utility.userinfo.getState() == -1) {
				// Any state other than 1 or -1 does nothing and keeps the screen open.
				Toast.makeText(activity, "未知原因，登录失败", Toast.LENGTH_LONG).show();
			}
		}
		if (requestID == R.string.COMMAND_REG) {
			activity.closeDialog(0);
			Utility.userinfo = (User) data.get(0);
			if (Utility.userinfo != null
					&& Utility.userinfo.getState() == 200) {
				// State 200 chains straight into a login, so the user does not have to sign in by
				// hand.
				LoginPackage loginPackage = new LoginPackage(
						R.string.COMMAND_LOGIN, name, password);
				activity.addRequestToRequestCache(loginPackage);
				ToastBasic.showToast(R.string.regist_success);
			}
			// Each error code clears both password fields plus its clashing field: 105 the name,
			// 107 the email, 108 the cellphone, and 109 all five fields; any other code changes
			// nothing beyond closing the dialog.
			if (Utility.userinfo != null
					&& Utility.userinfo.getState() == 105) {
				editname.setText("");
				editpassword.setText("");
				editconfirmpassword.setText("");
				ToastBasic.showToast(activity.getResources().getString(
						R.string.regist_username_exist));
			}

			if (Utility.userinfo != null
					&& Utility.userinfo.getState() == 107) {
				ToastBasic.showToast(activity.getResources().getString(
						R.string.regist_email_exist));
				editemail.setText("");
				editpassword.setText("");
				editconfirmpassword.setText("");
			}
			if (Utility.userinfo != null
					&& Utility.userinfo.getState() == 108) {
				ToastBasic.showToast(activity.getResources().getString(
						R.string.regist_cellphone_exist));
				editcellphone.setText("");
				editpassword.setText("");
				editconfirmpassword.setText("");
			}
			if (Utility.userinfo != null
					&& Utility.userinfo.getState() == 109) {
				ToastBasic.showToast(activity.getResources().getString(
						R.string.regist_unknow_error));
				editname.setText("");
				editemail.setText("");
				editcellphone.setText("");
				editpassword.setText("");
				editconfirmpassword.setText("");
			}
		}
	}

	public void onClickRegist(View view, HashMap<String, Object> dataMap) {
		activity = (RegistActivity) dataMap.get("activity");
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a focused view; if none has focus, getCurrentFocus() returns null and this call
		// throws.
		imm.hideSoftInputFromWindow(activity
				.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		name = (String) dataMap.get("name");
		// These three values are dereferenced, so a missing key throws NullPointerException, while
		// name is only cast and may stay null.
		password = (dataMap.get("password")).toString();
		cellphone = (dataMap.get("cellphone")).toString();
		email = (dataMap.get("email")).toString();
		editname = activity.editname;
		editpassword = activity.editpassword;
		editconfirmpassword = activity.editconfirmpassword;
		editcellphone = activity.editcellphone;
		editemail = activity.editemail;
		activity.showDialog(0);
		RegisterPackage registerPackage = new RegisterPackage(
				R.string.COMMAND_REG, name, password, email, cellphone);
		activity.addRequestToRequestCache(registerPackage);

	}

	/**
	 * Back opens the login screen and closes this one, so the registration screen is not left on
	 * the back stack.
	 */
	public void onClickBack(View view, HashMap<String, Object> dataMap) {
		activity = (RegistActivity) dataMap.get("activity");
		activity.moveNextActivity(LoginActivity.class, null,
				Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}
}
