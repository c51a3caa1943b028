/*
 * Builds requests for the user's news favorites and carries the token in the cookie rather than
 * the query; the save form also puts the news details there. getRequestData returns a page
 * parameter only for COMMAND_NEWS_GET_COLLECTION2 and returns null otherwise. The reply is
 * returned as UTF-8 text.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.R;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.entity.NewsEntity;

import java.net.URLEncoder;

/**
 * 我的新闻页面的新闻收藏夹相关包
 */
public class MyNewsCollectionPackge extends DataPackage {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts with the token in every constructor, and only the news constructor extends it.
	 */
	private StringBuilder cookieBuffer = null;
	private String token;
	private NewsEntity contentDataContext;
	private String pn;// 页数

	/**
	 * 活动的token
	 * 
	 * @param requestId
	 * @param token
	 */
	public MyNewsCollectionPackge(int requestId, String token) {
		this.requestID = requestId;
		this.token = token;
		cookieBuffer = new StringBuilder();
		cookieBuffer.append(token);
	}

	/**
	 * 用的V2的
	 */
	public MyNewsCollectionPackge(int requestId, String token, String pn) {
		this.requestID = requestId;
		this.token = token;
		cookieBuffer = new StringBuilder();
		cookieBuffer.append(token);
		this.pn = pn;
	}

	/**
	 * 新闻的收藏
	 * 
	 * @param contentDataContext
	 * @param token
	 */
	public MyNewsCollectionPackge(int requestId, String token,
			NewsEntity contentDataContext) {
		// Chaining first makes cookieBuffer non-null, and contentDataContext must be non-null.
		// Example: token t, id 5, title A B and time x give t;newsid=5;newstitle=A+B;newstime=x;,
		// with the title encoded in the platform default charset.
		this(requestId, token);
		this.contentDataContext = contentDataContext;
		cookieBuffer.append(";").append("newsid").append("=");
		cookieBuffer.append(this.contentDataContext.getId()).append(";");
		cookieBuffer.append("newstitle").append("=");
		cookieBuffer.append(URLEncoder.encode(this.contentDataContext
				.getTitle())).append(";");
		cookieBuffer.append("newstime").append("=");
		cookieBuffer.append(this.contentDataContext.getCreatetime()).append(
				";");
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
		// For pn 2 this returns &pn=2, leading & included.
		if (requestID == R.string.COMMAND_NEWS_GET_COLLECTION2) {// V2版
																	// 得到新闻收藏内容
			return "&pn=" + pn;
		}
		return null;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getCookie() {
		return cookieBuffer == null ? null : cookieBuffer.toString();
	}
}
