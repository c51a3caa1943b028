/*
 * Posts a comment or a reply on an article. The constructor stores the cookie and all comment
 * fields, the setters may change them afterwards, and getRequestData builds the POST body from
 * their current values. Only the article url is URL-encoded, as UTF-8; the other values go in as
 * they are. getData returns the reply decoded through Utility.toUTFStr.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 发表评论 该接口方法为post
 * 
 * 
 */
public class ReplyCommentPackge extends DataPackage {

	private static final long serialVersionUID = 1L;
	private int articlesource; // 文章来源
	private int commentsource; // 评论来源
	private String comment; // 评论内容
	private long articleid; // 新闻id
	private String url; // 新闻url
	private String title; // 新闻标题
	/**
	 * Id of the comment being answered; getRequestData appends it as parentid whatever its value.
	 */
	private long parentid; // 被回复的评论id

	private String ARTICLESOURCE = "articlesource";
	private String COMMENTSOURCE = "commentsource";
	private String COMMENT = "comment";
	private String ARTICLEID = "articleid";
	private String URL = "url";
	private String TITLE = "title";
	private String PARENTID = "parentid";

	// 构造函数
	public ReplyCommentPackge(int requestID, String cookie, int articlesource, int commentsource,
                              String comment, long articleid, String url, String title, long parentid) {
		this.requestID = requestID;
		this.cookie = cookie;
		this.articlesource = articlesource;
		this.commentsource = commentsource;
		this.comment = comment;
		this.articleid = articleid;
		this.url = url;
		this.title = title;
		this.parentid = parentid;
	}

	public int getArticlesource() {
		return articlesource;
	}

	public void setArticlesource(int articlesource) {
		this.articlesource = articlesource;
	}

	public int getCommentsource() {
		return commentsource;
	}

	public void setCommentsource(int commentsource) {
		this.commentsource = commentsource;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getArticleid() {
		return articleid;
	}

	public void setArticleid(long articleid) {
		this.articleid = articleid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getParentid() {
		return parentid;
	}

	public void setParentid(long parentid) {
		this.parentid = parentid;
	}

	/**
	 * Returns the same 1L as serialVersionUID, as a literal rather than by reading the field.
	 */
	public static long getSerialversionuid() {
		return 1L;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return POST;
	}

	/**
	 * 构造该协议请求的post信息
	 */
	public String getRequestData() {
		StringBuffer sb = new StringBuffer();
		// Key order is commentsource, articlesource, comment, articleid, url, title, parentid. For
		// example, a url "a/b c" is sent as "a%2Fb+c", while comment and title are copied
		// unescaped.
		sb.append(COMMENTSOURCE).append("=").append(commentsource).append("&")
				.append(ARTICLESOURCE).append("=").append(articlesource)
				.append("&").append(COMMENT).append("=").append(comment)
				.append("&").append(ARTICLEID).append("=").append(articleid)
				.append("&").append(URL).append("=").append(encode(url)).append("&")
				.append(TITLE).append("=").append(title).append("&")
				.append(PARENTID).append("=").append(parentid);

		return sb.toString();
	}

	/**
	 * Null stays null, which append writes as "null"; if UTF-8 were unsupported, the raw string
	 * would be returned.
	 */
	private static String encode(String s) {
		if (s == null) {
			return null;
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	@Override
	public Object getData() throws Exception {
		// 获取json串
		String jsonStr = Utility.toUTFStr(tempData);
		return jsonStr;
	}

}
