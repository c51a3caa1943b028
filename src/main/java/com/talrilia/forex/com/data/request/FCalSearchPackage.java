/*
 * Builds a paged GET search request: st, et, count and page always go in, and the key is added
 * URL-encoded only when it is non-empty. The fields stay mutable through setters, and because the
 * string is rebuilt on every getRequestData call, a change made between calls shows up in the next
 * request. The reply goes through CommonUtils.toUTF8Str.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FCalSearchPackage extends DataPackage {
	private static final long serialVersionUID = 1L;
	private static final String ST_TAG = "st";
	private static final String ET_TAG = "et";
	private static final String KEY_TAG = "key";
	private static final String COUNT_TAG = "c";
	private static final String PAGE_TAG = "p";
	private String st;
	private String et;
	private String key;
	private int count;
	private int page;
	
	public FCalSearchPackage(int requestID, String st, String et, String key,int c,int p){
		this.requestID = requestID;;
		this.st = st;
		this.et = et;
		this.key = key;
		this.count=c;
		this.page = p;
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
		// del_key starts as the raw key, so if UTF-8 encoding fails, the unencoded key is used.
		String del_key = key;
		if (key != null) {
			try {
				del_key = URLEncoder.encode(key, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		
		StringBuffer param = new StringBuffer();
		param.append(ST_TAG).append("=").append(st);
		param.append("&").append(ET_TAG).append("=").append(et);
		param.append("&").append(COUNT_TAG).append("=").append(count);
		param.append("&").append(PAGE_TAG).append("=").append(page);
		// Null and empty keys both leave the key field out; st "a", et "b", c 20, p 1 and key
		// "gold oil" give "st=a&et=b&c=20&p=1&key=gold+oil".
		if (key != null && key.length() > 0) {
			param.append("&").append(KEY_TAG).append("=").append(del_key);
		}

		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getEt() {
		return et;
	}

	public void setEt(String et) {
		this.et = et;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

}
