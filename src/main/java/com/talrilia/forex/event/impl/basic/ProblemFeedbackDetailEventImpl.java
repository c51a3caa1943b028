/*
 * Handles the feedback-reply result on the detail screen, finding its views by id. A first element
 * of "1" shows a success toast, clears the input, reloads the web view, scrolls it down and hides
 * the keyboard; any other value hides the keyboard and shows a failure toast.
 */
package com.talrilia.forex.event.impl.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talrilia.forex.R;

import java.util.ArrayList;

/**
 * 反馈详情事件处理类
 *
 */
public class ProblemFeedbackDetailEventImpl {
	
	@SuppressLint("NewApi")
	public void onDataRefeshHandle(Activity activity, int requestID, int state, ArrayList<?> object, boolean isRefresh) {
		if (requestID == R.string.COMMAND_FEEDBACK_REPLY) {
			// A null or empty reply returns at once, leaving the screen unchanged.
			if (null == object || object.size() <= 0) {
				return;
			}
			// Any exception here, such as a non-String first element or a missing view, is
			// swallowed and the screen stays as it was.
			try {
				String result = (String) object.get(0);
				Button submit = (Button) activity.findViewById(R.id.submitFeedback);
				if(result.equals("1")){
					Toast.makeText(activity, "提交反馈成功", Toast.LENGTH_SHORT).show();
					EditText content = (EditText) activity.findViewById(R.id.content);
					content.setText("");
					WebView FeedbackDetailWebView = (WebView) activity.findViewById(R.id.FeedbackDetailWebView);
					FeedbackDetailWebView.reload();
					// Scroll offset is content height times scale; for example, a height of 2000
					// at scale 1.5 scrolls to 3000.
					FeedbackDetailWebView.setScrollY((int) (FeedbackDetailWebView.getContentHeight()*FeedbackDetailWebView.getScale()));
					InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);
				}else{
					InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(submit.getWindowToken(), 0);
					Toast.makeText(activity, "提交反馈失败，请重新提交", Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e) {
			}
		}
	}

}
