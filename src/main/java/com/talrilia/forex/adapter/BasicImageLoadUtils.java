/*
 * Downloads an image over HTTP and decodes it into a Bitmap, returning null instead of throwing on
 * failure. Callers either fetch the URL as given or, for list thumbnails, have getFormatBitmapUrl
 * rewrite it to a sized variant first. getImageFromUrl opens the connection, buffers the whole
 * body through getByteFromStream, decodes it, and in its finally block closes the stream and
 * disconnects when they were opened.
 */
package com.talrilia.forex.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;

public class BasicImageLoadUtils {
	/**
	 * 通过URL请求网络图片，并返回Bitmap对象(详情、焦点新闻）
	 * 
	 */
	public static Bitmap getBitmapFromUrl(String urlPic) {

		return getImageFromUrl(urlPic);
	}

	/**
	 * 通过URL请求网络图片，并返回Bitmap对象（固定图片大小，避免OOM） imgW 图片宽度
	 * 
	 * @param urlPic
	 */
	public static Bitmap getBitmapFromUrl(String urlPic, int imgW, int imgH,
			boolean isDeatail) {
		// Detail images skip the size rewrite and use the URL as given.
		if (isDeatail) {
			return getImageFromUrl(urlPic);
		}

		return getImageFromUrl(getFormatBitmapUrl(urlPic, imgW, imgH));

	}

	/**
	 * 根据图片url地址获取格式化后图片url
	 * 
	 * @param bmpUrl
	 * @param imgW图片宽度
	 */
	private static String getFormatBitmapUrl(String bmpUrl, int imgW, int imgH) {

		String destUrl = null;
		if (Utility.isNull(bmpUrl)) {
			return destUrl;
		}
		String[] imgdata = bmpUrl.split("\\|");
		String templink = imgdata[0].replace("http://", "http://minimg.forex.example/");
		destUrl = templink.substring(0, templink.lastIndexOf(".")) + "_" + imgW+ "x"+imgH+ templink.substring(templink.lastIndexOf("."));
		return destUrl;
	}

	/**
	 * 通过URL获取图片流
	 * 
	 * @param urlPic
	 */
	public static Bitmap getImageFromUrl(String urlPic) {
		if (Utility.isNull(urlPic))
			return null;
		LogUtils.d("newslist", "列表图片 REAL URL:" + urlPic);
		Bitmap bitmap = null;
		InputStream inputStream = null;
		HttpURLConnection httpConn = null;
		try {
			URL url = new URL(urlPic);
			URLConnection conn = url.openConnection();
			// Limits only the connect phase.
			conn.setConnectTimeout(8000);//8s
			httpConn = (HttpURLConnection) conn;
			// Any status other than 200 leaves bitmap null.
			if (httpConn.getResponseCode() == 200) {
				inputStream = httpConn.getInputStream();
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inPurgeable = true;// 防止OOM内存溢出
				// The whole body is buffered, then decoded; decodeByteArray returns null for bytes
				// it cannot decode.
				byte[] bitmapByte = getByteFromStream(inputStream);
				bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
						bitmapByte.length, o);
			}
		}
		catch (ClientProtocolException e) {
		}
		catch (UnknownHostException | SocketTimeoutException e1) {
		}
		catch (IOException e) {
		}
		catch(Exception e){
		}catch (OutOfMemoryError e2) {
			// Running out of memory while buffering or decoding also yields null, after a GC
			// request.
			System.gc();
			bitmap = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return bitmap;
	}

	
	/**
	 * Copies the stream in 1 KB chunks until read returns -1; the caller closes the stream.
	 */
	private static byte[] getByteFromStream(InputStream in) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] buf = new byte[1024];
		int len = -1;

		while ((len = in.read(buf)) != -1) {

			baos.write(buf, 0, len);

		}

		return baos.toByteArray();
	}
	
}
