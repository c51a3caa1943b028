/*
 * Handles two responses for the comment screen. A comment list closes the dialog and is handed to
 * the activity. A reply post shows a failure toast when the result is empty. When its status is 1
 * and isshow is "1", the activity is marked for refresh and reloads comments while the dialog
 * stays open; any other result just closes the dialog.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.widget.Toast;

import com.talrilia.forex.NewsCommentComplexActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.data.resolver.impl.NewsCommentContext;
import com.talrilia.forex.data.resolver.impl.ReplyCommentContext;

import java.util.ArrayList;

public class NewsCommentComplexEventImpl {
	private NewsCommentComplexActivity newsCommentActivity;
	
	public void onDataRefeshHandle(Activity act,int requestID, int pageID, ArrayList<? > list,
			boolean isNightMode){
		newsCommentActivity = (NewsCommentComplexActivity)act;
		switch(requestID){
		case R.string.COMMAND_NEWS_COMMENT_LIST:
			newsCommentActivity.closeDialog(0);
			// The list may be null here; it is passed on unchanged.
			ArrayList<NewsCommentContext> commentList = (ArrayList<NewsCommentContext>)list;
			newsCommentActivity.setData(commentList,requestID);
			break;
			
		case R.string.COMMAND_REPLY_COMMENT:
			ArrayList<ReplyCommentContext> commentObj = (ArrayList<ReplyCommentContext>)list;
			if(commentObj == null || commentObj.size() == 0){
				newsCommentActivity.closeDialog(0);
				Toast.makeText(newsCommentActivity, "发表评论失败", Toast.LENGTH_SHORT).show();
				return;
			}
		
			ReplyCommentContext obj = commentObj.get(0);
			// Writing the constant first avoids a null error when getIsshow returns null.
			if(1==obj.getStatus() && "1".equals(obj.getIsshow())){
				newsCommentActivity.isRefresh = true;
				newsCommentActivity.getcomments();
			}else{
				newsCommentActivity.closeDialog(0);
			}
			break;
		}
	}
}
