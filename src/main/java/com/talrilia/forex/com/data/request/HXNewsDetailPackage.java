/*
 * Builds a news-detail GET query whose shape depends on requestID, and returns the reply as UTF-8
 * text.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.R;
import com.talrilia.forex.com.CommonUtils;

/**
 * 获取新闻详情
 *
 */
public class HXNewsDetailPackage extends DataPackage {

	private static final long serialVersionUID = 1L;

	public static final String ID_TAG = "newsId";
	public static final String ID_TAG2 = "id";// 新接口使用的是id不是newsId,一样的意义
	private String id;

	/**
	 * 获取新闻详情
	 * 
	 * @param requestID
	 *            请求id
	 * @param id
	 *            新闻的id
	 */
	public HXNewsDetailPackage(int requestID, String id) {
		this.requestID = requestID;
		this.id = id;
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
		String data = null;
		// There are three shapes: COMMAND_NEWS_NEWSDETAIL22 sends id plus from=forexappa,
		// COMMAND_NEWS_NEWSDETAIL2 sends newsId plus appId=4, and any other requestID sends id
		// alone. For id 88 these give id=88&from=forexappa, newsId=88&appId=4 and id=88.
		if (this.requestID == R.string.COMMAND_NEWS_NEWSDETAIL22) {
			StringBuffer param = new StringBuffer();
			param.append(HXNewsDetailPackage.ID_TAG2).append("=")
					.append(this.id);
			param.append("&from=forexappa");
			data = param.toString().trim();
		} else if (this.requestID == R.string.COMMAND_NEWS_NEWSDETAIL2) {
			StringBuffer param = new StringBuffer();
			param.append(HXNewsDetailPackage.ID_TAG).append("=")
					.append(this.id);
			param.append("&appId=4");
			data = param.toString().trim();
		} else {
			StringBuffer param = new StringBuffer();
			param.append(HXNewsDetailPackage.ID_TAG2).append("=")
					.append(this.id);
			data = param.toString().trim();
		}
		return data;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
