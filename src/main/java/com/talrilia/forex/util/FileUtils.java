package com.talrilia.forex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Files of the offline store on external storage: images in offline/newsimg/ named by
 * getOfflinefileNameFromUrl, and offline news texts in offline/.
 */
public class FileUtils {

	private static final String OFFLINE_DIR = "/.com.talrilia.forex/offline/";
	private static final String IMAGE_DIR = OFFLINE_DIR + "newsimg/";

	/**
	 * The name an address is stored under: its last path piece without the query, e.g.
	 * "http://h/a/b.jpg?x=1" gives "b.jpg".
	 */
	public static String getOfflinefileNameFromUrl(String url) {
		if (url == null) {
			return "";
		}
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query != -1) {
			name = name.substring(0, query);
		}
		return name;
	}

	public static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The stored image of an address, scaled down by powers of two to about the given height;
	 * null when it was never stored.
	 */
	public static Bitmap getBitmapFile(String url, int height) {
		if (!isSDCardMounted()) {
			return null;
		}
		String path = Environment.getExternalStorageDirectory().toString() + IMAGE_DIR
				+ getOfflinefileNameFromUrl(url);
		return getBitmapFileFromPath(path, height);
	}

	/**
	 * Decodes an image file, halving it while it stays at least twice the given height; null when
	 * the file is missing or not an image.
	 */
	public static Bitmap getBitmapFileFromPath(String path, int height) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (height > 0 && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Size in bytes of a file, or of everything under a folder.
	 */
	public static double getFileSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		double size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * Text of the offline file offline/&lt;type&gt;/&lt;id&gt; (UTF-8); null when there is none.
	 */
	public static String readOfflineNewsListFile(String id, String type) {
		if (!isSDCardMounted()) {
			return null;
		}
		File file = new File(Environment.getExternalStorageDirectory().toString() + OFFLINE_DIR
				+ type + "/" + id);
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int size;
			while ((size = in.read(buffer)) != -1) {
				out.write(buffer, 0, size);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
