package com.talrilia.forex.com.data.request;

import com.talrilia.forex.util.LogUtils;

/**
 * Chart request for one gold, silver or futures item. Network builds the whole address from the
 * code and type (real-time XML file or K-line query), so the query here is empty. The answer is
 * decoded as GBK text, as for ForexImagePackage.
 */
public class GoldImagePackage extends DataPackage {

	private static final long serialVersionUID = 1L;

	private String pid;
	private String name;
	private String code;
	private int type;

	/**
	 * @param pid
	 *            product group ("7" forex, "3" futures)
	 * @param type
	 *            time type: 0 real-time, 1-4 minute K-lines, 5, 6 and 9 day K-lines
	 */
	public GoldImagePackage(int requestID, String pid, String name, String code, int type) {
		this.requestID = requestID;
		this.pid = pid;
		this.name = name;
		this.code = code;
		this.type = type;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return GET;
	}

	@Override
	public String getRequestData() {
		return "";
	}

	@Override
	public Object getData() throws Exception {
		String ss = "";
		try {
			ss = new String(this.tempData, "GBK");
		} catch (Exception e) {
			LogUtils.d("GoldImagePackage", "decode failed");
		}
		return ss;
	}

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public int getType() {
		return type;
	}
}
