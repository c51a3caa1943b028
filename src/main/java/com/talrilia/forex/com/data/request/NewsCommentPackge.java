/*
 * Describes a GET request for one page of comments on an article. The constructor stores the
 * comment source, article source, article id, page size, page number and cookie, and
 * getRequestData turns them into a query string. getData returns the reply as text through
 * Utility.toUTFStr, without further parsing.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.util.Utility;

/**
 * 获取评论列表
 *
 */
public class NewsCommentPackge extends DataPackage{
	private static final long serialVersionUID = 1L;
	private int commentsource; //评论来源
    private int articlesource; //文章来源
    private long articleid; //新闻id
    private int pagesize; //每页条数
    private int pagenum; //页码
    /**
     * These query keys are instance fields, not static constants. Their order in the query is set
     * by getRequestData, not by this declaration order.
     */
    private String COMMENTSOURCE="commentsource"; 
    private String ARTICLESOURCE="articlesource"; 
    private String ARTICLEID="articleid"; 
    private String PAGESIZE="pagesize"; 
    private String PAGENUM="pagenum"; 
   
    //构造函数
    public NewsCommentPackge(int requestID,int commentsource,int articlesource,long articleid,int pagesize,int pagenum,String cookie){
        this.requestID=requestID;
        this.commentsource=commentsource;
        this.articlesource=articlesource;
        this.articleid=articleid;
        this.pagesize=pagesize;
        this.pagenum=pagenum;
        this.cookie=cookie;
    }
    
	@Override
	public int headerSize() { 
		return 0;
	}
	@Override
	public String getRequestMethod() {
		return "GET";
	}
	
	/**
	 * 构造该协议请求的参数
	 */
	public String getRequestData() {
        // Values are appended unencoded in the order commentsource, articlesource, articleid,
        // pagesize, pagenum. For example, 1, 2, 100, 20, 1 gives
        // "commentsource=1&articlesource=2&articleid=100&pagesize=20&pagenum=1".
        StringBuffer param= new StringBuffer();
        param.append(COMMENTSOURCE)
        	 .append("=")
             .append(commentsource)
             .append("&")
             
             .append(ARTICLESOURCE)
             .append("=")
             .append(articlesource)
             .append("&")
             
             .append(ARTICLEID)
             .append("=")
             .append(articleid)
             .append("&")
             
             .append(PAGESIZE)
             .append("=")
             .append(pagesize)
             .append("&")
             
             .append(PAGENUM)
             .append("=")
             .append(pagenum);

        return param.toString().trim();
    }

	/*
	 * 解析返回数据
	 */
	@Override
    public Object getData() throws Exception {
        return Utility.toUTFStr(tempData);
    }
}
