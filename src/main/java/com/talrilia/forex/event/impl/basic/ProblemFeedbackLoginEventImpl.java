/*
 * Handles the online feedback reply. Null or empty data is ignored, a first element of "1"
 * finishes the activity after its toast, and any other value leaves the screen open so the user
 * can resend.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.widget.Toast;

import com.talrilia.forex.R;

import java.util.ArrayList;

public class ProblemFeedbackLoginEventImpl {

	/**
	 * 功能或用途: 提交反馈接口返回数据进行处理；
 *             提交反馈成功提示“提交反馈成功”；
 *             提交反馈失败提示“提交反馈失败，请重新提交”
	 */
	public void onDataRefeshHandle(Activity activity, int requestID, int state, ArrayList<?> object, boolean isRefresh) {
		if (requestID == R.string.COMMAND_FEEDBACK_ONLINE) {
			if (null == object || object.size() <= 0) {
				return;
			}
			String result = (String) object.get(0);
			if(result.equals("1")){
				Toast.makeText(activity, "提交反馈成功", Toast.LENGTH_SHORT).show();
				activity.finish();
			}else{
				Toast.makeText(activity, "提交反馈失败，请重新提交", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
