/*
 * Handles the leave-message feedback reply. Null or empty data is ignored. A first element of "1"
 * shows a success toast, clears the content and contact fields, resets the problem-type label and
 * finishes the activity. Any other value shows a failure toast and keeps what was typed.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.R;

import java.util.ArrayList;

public class ProblemFeedbackNoLoginEventImpl {

	public void onDataRefeshHandle(Activity activity, int requestID, int state, ArrayList<?> object, boolean isRefresh) {
		if (requestID == R.string.COMMAND_FEEDBACK_LEAVEMESSAGE) {
			if (null == object || object.size() <= 0) {
				return;
			}
			String result = (String) object.get(0);
			if(result.equals("1")){
				Toast.makeText(activity, "提交反馈成功", Toast.LENGTH_SHORT).show();
				EditText content = (EditText) activity.findViewById(R.id.content);
				EditText contact_st = (EditText) activity.findViewById(R.id.contact_st);
				TextView kindsofproblem = (TextView) activity.findViewById(R.id.kindsofproblem);
				content.setText("");
				contact_st.setText("");
				kindsofproblem.setText("请选择问题类型");
				activity.finish();
				
			}else{
				Toast.makeText(activity, "提交反馈失败，请重新提交", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
