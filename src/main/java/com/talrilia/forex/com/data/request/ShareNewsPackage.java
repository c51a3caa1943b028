/*
 * Shares news content. Instead of a query string, it supplies a form field map and, when both a
 * url and a bitmap are given, the image as PNG bytes with a file name derived from the url. Its
 * own cookie field is filled from Utility.USER_TOKEN at construction, and getCookie returns that
 * copy. The request method is SHARE, and getData reads the reply through getDataToStr with
 * "utf-8".
 */
package com.talrilia.forex.com.data.request;

import android.graphics.Bitmap;

import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

/**
 * 分享新闻使用
 * 
 * 
 */
public class ShareNewsPackage extends DataPackage {
	private static final String SUB_TAG = "#";
	private static final String IMAGE_TAG = "image";
	private static final String CONTENT_TAG = "content";
	private String content; // 分享内容
	private Bitmap bitmap; // 图片
	private String url;
	private File bitmapFile;
	/**
	 * Hides any inherited cookie field. It keeps the token as it was at construction, so later
	 * reassignment of Utility.USER_TOKEN does not reach this object.
	 */
	private String cookie;

	public ShareNewsPackage(int requestID, String content, Bitmap bitmap,
                            String url) {
		this.requestID = requestID;
		this.content = content;
		this.bitmap = bitmap;
		cookie = Utility.USER_TOKEN;
		this.url = url;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getCookie() {
		return cookie;
	}

	@Override
	public String getRequestMethod() {
		return SHARE;
	}

	@Override
	public String getRequestData() {
		// Empty, because the payload is carried by getPostParams and getBitmapDatas.
		return "";
	}

	@Override
	public HashMap<String, String> getPostParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		if (url != null) {
			params.put("content", content);
		} else {
			params.put("content", content);
		}

		return params;
	}

	@Override
	public HashMap<String, Object> getBitmapDatas() {
		// Stays null unless url and bitmap are both non-null, so callers get a null map when there
		// is no image to send.
		HashMap<String, Object> params = null;
		if (url != null && bitmap != null) {
			params = new HashMap<String, Object>();

			String fileName = FileUtils.getOfflinefileNameFromUrl(url);
			params.put("name", fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // PNG is lossless, so the quality argument 75 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, out);
            byte[] bytes = out.toByteArray();
            params.put("bitmap_data", bytes);
		}
		return params;
	}

	@Override
	public Object getData() throws Exception {
		return super.getDataToStr("utf-8");
	}

}
