/*
 * Builds the GET query for a forex series request and decodes the reply as GBK text. A constructor
 * stores the code, count and type, and optionally a start value. getRequestData joins them as the
 * code, start, number and type parameters, prefixes the code with FOREX, and falls back to
 * START_DEFAULT when no start was given. The three-argument constructor leaves type at 0 and start
 * null, so its query always carries the default start and type=0.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.LogUtils;

public class ForexImagePackage extends DataPackage{

	private static final long serialVersionUID = 1L;
	private static final String COUNT_TAG = "number";
	private static final String GOODS_ID_TAG = "code";
	private static final String START_TAG = "start";
	private static final String TYPE_TAG = "type";
	/**
	 * Sent as the start parameter whenever start is unset.
	 */
	private static final String START_DEFAULT = "25000302000000";
	
	private int number;
	private int type;
	private String code;
	private String start;
	
	
	public ForexImagePackage(int requestID,String code,int number,int type){
		this.requestID = requestID;
		this.code = code;
		this.number = number;
		this.type = type;
	}
	
	public ForexImagePackage(int requestID,String code,String start, int number,int type){
		this.requestID = requestID;
		this.code = code;
		this.start = start;
		this.number = number;
		this.type = type;
	}
	
	
	/**
	 * @param requestID
	 * @param goodsId
	 *            商品ID
	 * @param count
	 *            数量
	 */
	public ForexImagePackage(int requestID, String goodsId, int count) {
		this.requestID = requestID;
		this.code = goodsId;
		this.number = count;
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
		StringBuffer param = new StringBuffer();
		param.append(ForexImagePackage.GOODS_ID_TAG).append("=")
				.append("FOREX").append(this.code).append("&");
		param.append(ForexImagePackage.START_TAG).append("=");
		// Example: code ABC, start null, number 100 and type 1 give
		// code=FOREXABC&start=25000302000000&number=100&type=1.
		if(CommonUtils.isNull(this.start)){
			param.append(START_DEFAULT);
			}else{
			param.append(start);
			}		
		param.append("&");
		param.append(ForexImagePackage.COUNT_TAG).append("=")
				.append(this.number).append("&");
		param.append(ForexImagePackage.TYPE_TAG).append("=")
				.append(this.type);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		String ss = "";
		try {
			// A null tempData makes this constructor throw NullPointerException, which the catch
			// also absorbs, so the caller gets an empty string rather than an exception.
			ss = new String(this.tempData, "GBK");
		} catch (Exception e) {
			LogUtils.d("getLoginInfo", "username:decode failed！");
		}
		return ss;		
	}
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
