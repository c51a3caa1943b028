/*
 * A mutable holder of request parameters: the constructor fixes requestID, and each other field is
 * filled by its own setter, which stores the value unchanged with no checks. A later call
 * therefore replaces an earlier one, and a null is kept as given. Fields that no setter touched
 * keep the Java defaults, 0 for the ints and null for the Strings, so an unset int cannot be told
 * apart from one set to 0.
 */
package com.talrilia.forex.activity.basic;

/**
 * What a screen asks for: the command id plus the fields that command needs. SystemRequestCommand
 * builds one per request kind and sets only the fields that kind uses.
 */
public class ActivityRequestContext {

	/**
	 * No setter exists for this field and only the constructor assigns it, so a context's command
	 * never changes after it is built.
	 */
	private int requestID;
	private String stockCode;
	private String stockName;
	private String innerCode;
	private String newsType;
	private int sort;
	private int type;
	/**
	 * startIndex and endIndex are stored separately, and nothing here relates one to the other.
	 */
	private int startIndex;
	private int endIndex;
	private String multiCode;
	private String username;
	private String password;
	private String usertoken;
	private int f10type;
	private String date;
	private String newsId;
	private String worldMarketType;
	private int reportType;
	private int reportPage;
	private int reportCount;
	private int reportId;
	private String fundFlowType;
	private int templetType;
	private int rankType;
	/**
	 * page and count are separate from reportPage and reportCount; setting one pair leaves the
	 * other at its own value.
	 */
	private int page;
	private int count;
	private String blogstockCode;
	private String blogstockName;
	private int block;
	private String searchStr;
	private String stockversion;
	private String email;
	private String mobile;
	private String content;

	/**
	 * As the only declared constructor it makes the id a required argument, because Java adds no
	 * no-argument constructor once one is declared.
	 */
	public ActivityRequestContext(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * requestID is the only field this class exposes through a getter.
	 */
	public int getRequestID() {
		return requestID;
	}

	/**
	 * Like each setter below, this only assigns: stockCode and stockName are kept apart, so
	 * setting one leaves the other unchanged.
	 */
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public void setMultiCode(String multiCode) {
		this.multiCode = multiCode;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public void setF10type(int f10type) {
		this.f10type = f10type;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setWorldMarketType(String worldMarketType) {
		this.worldMarketType = worldMarketType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public void setReportPage(int reportPage) {
		this.reportPage = reportPage;
	}

	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public void setFundFlowType(String fundFlowType) {
		this.fundFlowType = fundFlowType;
	}

	public void setTempletType(int templetType) {
		this.templetType = templetType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setBlogstockCode(String blogstockCode) {
		this.blogstockCode = blogstockCode;
	}

	public void setBlogstockName(String blogstockName) {
		this.blogstockName = blogstockName;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public void setStockversion(String stockversion) {
		this.stockversion = stockversion;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
