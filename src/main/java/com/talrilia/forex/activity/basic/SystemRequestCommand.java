/*
 * Static factories that build an ActivityRequestContext for each kind of request. Each one creates
 * the context with the given request ID, fills only the fields that request uses and returns it;
 * fields it does not set keep whatever defaults ActivityRequestContext gives them. Overloads with
 * the same name differ in parameter types, so the argument types choose which fields are filled.
 * Only the login factory changes a value on the way, passing the password through
 * SharedPreferencesManager.passwordFormat.
 */
package com.talrilia.forex.activity.basic;

/**
 * 用于系统发请求所需的上下文信息
 */
public class SystemRequestCommand {

	/**
	 * Short form: sets only the code and name; the overload below also sets the inner code and
	 * f10type.
	 */
	public static ActivityRequestContext getF10RequestContext(int requestID,
			String stockCode, String stockName) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setStockCode(stockCode);
		result.setStockName(stockName);
		return result;
	}

	/**
	 * Overload that also carries the inner code and the f10type selector.
	 */
	public static ActivityRequestContext getF10RequestContext(int requestID,
			String innerCode, String stockCode, String stockName, int f10type) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setInnerCode(innerCode);
		result.setStockCode(stockCode);
		result.setStockName(stockName);
		result.setF10type(f10type);
		return result;
	}

	public static ActivityRequestContext getNewsRequestContext(int requestID,
			String newsType) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setNewsType(newsType);
		return result;
	}

	/**
	 * Adds the date and news ID to the news type, so one article can be requested.
	 */
	public static ActivityRequestContext getNewsContentRequestContext(
			int requestID, String newsType, String date, String newsId) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setNewsType(newsType);
		result.setDate(date);
		result.setNewsId(newsId);
		return result;
	}

	public static ActivityRequestContext getWorldMarketRequestContext(
			int requestID, String worldMarketType) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setWorldMarketType(worldMarketType);
		return result;
	}

	/**
	 * List form that sets the type, the page and the item count per page.
	 */
	public static ActivityRequestContext getReportRequestContext(int requestID,
			int reportType, int reportPage, int reportCount) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setReportType(reportType);
		result.setReportPage(reportPage);
		result.setReportCount(reportCount);
		return result;

	}

	/**
	 * Single-report form; because it takes two ints and the list form takes four, the argument
	 * count decides which one is called.
	 */
	public static ActivityRequestContext getReportRequestContext(int requestID,
			int reportId) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setReportId(reportId);
		return result;

	}

	public static ActivityRequestContext getFundFlowRequestContext(
			int requestID, String fundFlowType) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setFundFlowType(fundFlowType);
		return result;
	}

	/**
	 * Ranking form: template, rank type and paging values; the String overload above sets only
	 * fundFlowType.
	 */
	public static ActivityRequestContext getFundFlowRequestContext(
			int requestID, int templetType, int rankType, int page, int count) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setTempletType(templetType);
		result.setRankType(rankType);
		result.setPage(page);
		result.setCount(count);
		return result;
	}

	public static ActivityRequestContext getBlogRequestContext(int requestID,
			String blogstockCode, String innerCode, String blogstockName) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setBlogstockCode(blogstockCode);
		result.setBlogstockName(blogstockName);

		// The blog code and name are copied into the general stock fields as well, so code that
		// reads only the stock fields still finds them.
		result.setStockCode(blogstockCode);
		result.setInnerCode(innerCode);
		result.setStockName(blogstockName);

		return result;
	}

	/**
	 * Block-based form that selects a range with the start and end indexes.
	 */
	public static ActivityRequestContext getMultiSnapShotRequestContext(
			int requestID, int block, int sort, int type, int start, int end) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setBlock(block);
		result.setSort(sort);
		result.setType(type);
		result.setStartIndex(start);
		result.setEndIndex(end);
		return result;
	}

	/**
	 * Code-list form: the codes go into multiCode, and no index range is set.
	 */
	public static ActivityRequestContext getMultiSnapShotRequestContext(
			int requestID, String innerCodes, int sort, int type) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setMultiCode(innerCodes);
		result.setSort(sort);
		result.setType(type);
		return result;
	}

	/**
	 * 查询
	 * 
	 * @param requestID
	 * @param searchStr
	 *            查询传入的字符串
	 * @param start
	 *            查询条件，起始
	 * @param end
	 *            查询条件，结束
	 */
	public static ActivityRequestContext getSearchRequestContext(int requestID,
			String searchStr, int start, int end) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setSearchStr(searchStr);
		result.setStartIndex(start);
		result.setEndIndex(end);
		return result;
	}

	/**
	 * Carries only the stockversion value for the local search.
	 */
	public static ActivityRequestContext getLocalSearchRequestContext(
			int requestID, String stockversion) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setStockversion(stockversion);
		return result;
	}

	public static ActivityRequestContext getSingleSnapshotRequestContext(
			int requestID, String innerCode) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setInnerCode(innerCode);
		return result;
	}

	public static ActivityRequestContext getLoginRequestContext(int requestID,
			String username, String password) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setUsername(username);
		// 密码先格式化再提交
		password = SharedPreferencesManager.passwordFormat(password);
		// Only the login factory formats the password; getRegisterRequestContext stores it exactly
		// as given.
		result.setPassword(password);
		return result;
	}

	public static ActivityRequestContext getRegisterRequestContext(
			int requestID, String username, String password, String email,
			String mobile) {
		// All four user fields are passed on as given.
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setUsername(username);
		result.setPassword(password);
		result.setEmail(email);
		result.setMobile(mobile);
		return result;
	}

	public static ActivityRequestContext getFeedbackRequestContext(
			int requestID, String content) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setContent(content);
		return result;
	}

	public static ActivityRequestContext getMyGoodsListRequestContext(
			int requestID, String usertoken) {
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setUsertoken(usertoken);
		return result;
	}

	public static ActivityRequestContext getMyGoodsManageRequestContext(
			int requestID, String innercodes, String usertoken) {
		// The manage request reuses the multiCode field to carry its codes, as
		// getMultiSnapShotRequestContext does.
		ActivityRequestContext result = new ActivityRequestContext(requestID);
		result.setUsertoken(usertoken);
		result.setMultiCode(innercodes);// 用innercodes字段传code
		return result;
	}

}
