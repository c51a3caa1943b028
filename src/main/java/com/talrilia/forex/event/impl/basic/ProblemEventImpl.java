/*
 * Sends the user's feedback and shows its outcome for ProblemActivity. onClickCommit queues a
 * FeedbackPackage and shows dialog 0. The reply removes that dialog and compares the server result
 * with Utility's success and failure values, ignoring case. Success opens an alert whose button
 * finishes the activity, failure shows a toast, and any other result changes nothing visible.
 * dialog() uses the activity field that only onClickCommit sets, so a commit must come before the
 * reply on the same instance.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.talrilia.forex.ProblemActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.com.data.request.FeedbackPackage;
import com.talrilia.forex.data.resolver.impl.FeedbackDataContext;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class ProblemEventImpl {

	private ProblemActivity activity;
	/**
	 * The success alert, kept so a later commit can check whether it is still showing.
	 */
	private AlertDialog dialog;
	
		public void onDataRefeshHandle(Activity act, int requestID, int state, ArrayList<?> object,
			boolean isRefresh) {
		ProblemActivity problemActivity = (ProblemActivity) act;
		if (requestID == R.string.COMMAND_FEEDBACK) {
			
				// Removed before the result is checked, so the progress dialog closes on both
				// outcomes.
				problemActivity.removeDialog(0);
				FeedbackDataContext feedbackDataContext=(FeedbackDataContext)object.get(0);
				if (feedbackDataContext.getFeedBackResult().equalsIgnoreCase(Utility.FeedbackSuccess)) {
					dialog();
				}else if(feedbackDataContext.getFeedBackResult().equalsIgnoreCase(Utility.FeedbackFailed)){
					ToastBasic.showToast("提交失败！ ");
				}

		}
	}

	public void onClickCommit(View view, HashMap<String, Object> dataMap) {
		activity = (ProblemActivity) dataMap.get("activity");
		String content = (String) dataMap.get("content");
		String email = (String) dataMap.get("email");
		// With an email given, the request goes out only when the activity's checkedBoolean is
		// true; otherwise an email_illegal toast appears and nothing is sent.
		if (email!=null&&!email.equals("")) {
			if(activity.checkedBoolean){
				FeedbackPackage feedbackPackage = new FeedbackPackage(R.string.COMMAND_FEEDBACK,content,email);
				activity.addRequestToRequestCache(feedbackPackage);
				activity.showDialog(0);
			}else if(!activity.checkedBoolean){
				ToastBasic.showToast(R.string.email_illegal);
			}
		} else if(null == dialog || !dialog.isShowing()) {// 防止多次点击重复提交
			FeedbackPackage feedbackPackage = new FeedbackPackage(R.string.COMMAND_FEEDBACK,
					content, (String) dataMap.get("email"));
			activity.addRequestToRequestCache(feedbackPackage);
			activity.showDialog(0);
		}
	}
	protected void dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("提交成功，感谢您对我们的工作的支持！");	
		builder.setTitle("提示");	
		builder.setPositiveButton("确定", positiveButtonListener);	
		dialog = builder.create();	
		dialog.show();
	}
	/**
	 * Closes the alert and then ends the feedback screen once submission has succeeded.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.finish();
		}
	};
	
	
}
