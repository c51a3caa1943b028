/*
 * Describes a data-list request sent as a POST with an empty body and a header size of 3, whose
 * reply is returned through the inherited requestSplit. One constructor targets a block with a
 * start and end index range, and the other targets a list of item codes. Both also take a sort and
 * a market type.
 */
package com.talrilia.forex.com.data.request;

/**
 * 获取数据列表
 * 
 *
 */
public class MultiSnapShotPackage extends DataPackage {

	private static final String BLOCK_TAG = "block";
	private static final String SORT_TAG = "sort";
	private static final String TYPE_TAG = "type";
	private static final String START_TAG = "start";
	private static final String END_TAG = "end";
	private static final String CODE_TAG = "code";
	private int block;
	private int sort;
	private int type;
	private int startIndex;
	private int endIndex;
	private String innerCodes;
	private int total;
	/**
	 * 获取数据列表
	 * 
	 * @param requestID
	 *            请求ID
	 * @param block
	 *            板块号
	 * @param sortType
	 *            排序号（0:默认排序 1:降序  0x100+标志, 01,02,03,04（是否停牌）,80,812,813,814（默认是需要展示闭市的）
	 * @param marketType
	 *            1沪深、2商品、3股指、4统计、5外汇、6AH加权、7自选、8清除自选停牌
	 * @param start
	 *            起始索引
	 * @param end
	 *            结束索引
	 */
	public MultiSnapShotPackage(int requestID, int block, int sortType,
			int marketType, int start, int end) {
		this.requestID = requestID;
		this.block = block;
		this.sort = sortType;
		this.type = marketType;
		this.startIndex = start;
		this.endIndex = end;
	}

	/**
	 * 获取数据列表
	 * 
	 * @param requestID
	 *            请求ID
	 * @param code
	 *            多个商品code
	 * @param sortType
	 *            排序号
	 * @param marketType
	 *            1沪深、2商品、3股指、4统计、5外汇、6AH加权、7自选、8清除自选停牌
	 */
	public MultiSnapShotPackage(int requestID, String code, int sortType,
			int marketType) {
		// This form leaves block, startIndex and endIndex at 0.
		this.requestID = requestID;
		this.innerCodes = code;
		this.sort = sortType;
		this.type = marketType;
	}

	@Override
	public int headerSize() {
		// Returns 3, unlike the 0 reported by the GET packages.
		return 3;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestData() {
		// The POST body is always an empty string.
		StringBuffer param = new StringBuffer();
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}

	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * total starts at 0 and holds only what a caller passed to setTotal.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
