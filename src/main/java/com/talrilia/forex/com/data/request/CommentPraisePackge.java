/*
 * Builds a GET request that names one comment by its source number and id, keeps the caller's
 * cookie in the inherited field, and returns the reply through Utility.toUTFStr.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.util.Utility;

public class CommentPraisePackge extends DataPackage{
	private static final long serialVersionUID = 1L;
	private int commentsource;
	private long commentid;
	private String COMMENTSOURCE="commentsource";
	private String COMMENTID="commentid";

	public CommentPraisePackge(int requestId,int commentsource,long commentid,String cookie) {
		this.requestID = requestId;
		this.commentsource = commentsource;
		this.commentid = commentid;
		this.cookie = cookie;

	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		// Both values are numbers, so nothing needs encoding; source 2 and id 15 give
		// "commentsource=2&commentid=15".
		StringBuffer param = new StringBuffer();
		param.append(COMMENTSOURCE).append("=").append(commentsource);
		param.append("&").append(COMMENTID).append("=").append(commentid);		
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return Utility.toUTFStr(tempData);
	}
	
}
