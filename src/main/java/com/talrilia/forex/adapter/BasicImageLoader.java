/*
 * Loads bitmaps asynchronously with an in-memory cache of up to 80 entries, keyed by a file name
 * derived from the URL. Each load method returns a cached bitmap directly; otherwise it returns
 * null and submits a task to a five-thread pool. The task tries a local file through FileUtils,
 * then the network through BasicImageLoadUtils unless Utility.noPhotoFlag is set, caches any
 * result, and delivers it to the ImageCallback through a Handler on the calling thread. The detail
 * variant also writes the image as JPEG under external storage. The cache map is held strongly in
 * imageCache and read through the bitmapCache soft reference; clear recycles the cached bitmaps
 * and replaces both.
 */
package com.talrilia.forex.adapter;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.Utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载类
 */

public class BasicImageLoader {

	/**
	 * Caps the cache entry count and is also passed to FileUtils.getBitmapFile and as the height
	 * of loadBitmap's sized URL.
	 */
	private static final int MAX_IMAGE = 80;
	public boolean noPhotoFrag=false;
	/**
	 * Created in the constructor; all three load methods submit to it.
	 */
	private ExecutorService executorService;
	/**
	 * Insertion-ordered, so the first key is the oldest insertion, which cacheBitmap evicts when
	 * full.
	 */
	public LinkedHashMap<String, Bitmap> imageCache = new LinkedHashMap<String, Bitmap>();
	/**
	 * Wraps the same map as imageCache; because imageCache also holds it strongly, the collector
	 * does not clear this reference while this object is reachable.
	 */
	public SoftReference<LinkedHashMap<String, Bitmap>> bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(
			imageCache);

	public BasicImageLoader() {
		start();
	}

	/**
	 * 列表图片下载
	 * 
	 * @param imageUrl
	 * @param imageCallback
	 */
	public Bitmap loadBitmap(final String imageUrl,
			final ImageCallback imageCallback) {

		// 当缓存存在时，需要判断缓存是否有效
		if (existsBitmap(imageUrl)) {
			// 从缓存中取bitmap
			Bitmap bitmap = getBitmapFromCache(imageUrl);
			// Checked again because the entry can be evicted between existsBitmap and this lookup,
			// which are separate synchronized calls.
			if (bitmap != null) {
				// 表示有效的
				return bitmap;
			}
		} 

		// Created on the calling thread, so it binds to that thread's Looper and the callback runs
		// there; the caller must have a Looper, such as the main thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				imageCallback.imageLoaded((Bitmap) msg.obj, imageUrl);
			}
		};

		// The Thread object serves only as a Runnable; a pool thread runs its run method.
		executorService.submit(new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					Bitmap bitmap = FileUtils.getBitmapFile(imageUrl, MAX_IMAGE);
					// 非离线
					if (bitmap == null && !Utility.noPhotoFlag) {
						// List images request a sized variant, 135 wide and MAX_IMAGE high.
						bitmap = BasicImageLoadUtils.getBitmapFromUrl(
								imageUrl, 135,
								MAX_IMAGE, false);
					}

					if (bitmap != null) {
						cacheBitmap(imageUrl, bitmap);
					}

					// The callback also fires with a null bitmap when loading failed. An exception
					// inside run also delivers a null bitmap to the callback.
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);

					System.gc();

				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(0, null));
				}

			}
		}));
		// Null means the result will arrive later through the callback.
		return null;
	}

	/**
	 * 详情大图下载
	 * 
	 * @param imageUrl
	 * @param imageCallback
	 */
	public Bitmap loadNewsDetailBitmap(final String imageUrl,
			final ImageCallback imageCallback) {

		// 当缓存存在时，需要判断缓存是否有效
		if (existsBitmap(imageUrl)) {
			// 从缓存中取bitmap
			Bitmap bitmap = getBitmapFromCache(imageUrl);
			if (bitmap != null) {
				// 表示有效的
				return bitmap;
			}
		} 

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				imageCallback.imageLoaded((Bitmap) msg.obj, imageUrl);
			}
		};

		executorService.submit(new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					// Same flow as loadBitmap, but the network fetch uses the URL unchanged.
					Bitmap bitmap = FileUtils.getBitmapFile(imageUrl, MAX_IMAGE);
					// 非离线
					if (bitmap == null && !Utility.noPhotoFlag) {
						bitmap = BasicImageLoadUtils
								.getImageFromUrl(imageUrl);
					}

					if (bitmap != null) {
						cacheBitmap(imageUrl, bitmap);

						// 保存图片至sdcard
						String imageChildPath = new StringBuilder(Environment
								.getExternalStorageDirectory().toString())
								.append("/.com.talrilia.forex/offline/newsimg/").toString();
						File file = new File(imageChildPath);
						storeBitmapToSdcard(bitmap, file, imageUrl);
					}

					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
					System.gc();

				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(0, null));
				}

			}
		}));
		return null;
	}

	/**
	 * 把bitmap保存至sdcard
	 * 
	 * @param bitmap
	 *            返回的图片
	 * @param file
	 *            目标路径
	 */
	public void storeBitmapToSdcard(final Bitmap bitmap, final File file,
			final String url) {
		if (bitmap != null) {
			if (!file.exists()) {
				// mkdir creates only the last level; if a parent is missing, opening the file
				// below throws and is logged.
				file.mkdir();
			}
			// The write runs on a new thread, so this method returns before the file exists.
			new Thread() {
				@Override
				public void run() {
					BufferedOutputStream bos = null;
					try {
						String name = getFileNameFromUrl(url);
						if (name != null && name.contains("_")) {
							// Everything from the first underscore on becomes ".jpg", e.g.
							// "abc_135x80.jpg" becomes "abc.jpg".
							name = name.substring(0, name.indexOf("_")) + ".jpg";
						}
						Log.d("name", name);
						File myCaptureFile = new File(file, name);
						bos = new BufferedOutputStream(new FileOutputStream(
								myCaptureFile));
						// JPEG at quality 80; the finally block closes the stream whether or not
						// compression succeeded.
						if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)) {
							bos.flush();
							bos.close();
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (bos != null) {
							try {
								bos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				};
			}.start();
		}
	}

	/**
	 * 特殊版本：列表图片下载
	 * 
	 * @param imageUrl
	 * @param imageCallback
	 */
	public Bitmap loadSpecialNewsListBitmap(final String imageUrl,
			final ImageCallback imageCallback) {

		// 当缓存存在时，需要判断缓存是否有效
		if (existsBitmap(imageUrl)) {
			// 从缓存中取bitmap
			Bitmap bitmap = getBitmapFromCache(imageUrl);
			if (bitmap != null) {
				// 表示有效的
				return bitmap;
			}
		} 

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				imageCallback.imageLoaded((Bitmap) msg.obj, imageUrl);
			}
		};

		executorService.submit(new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					Bitmap bitmap = FileUtils.getBitmapFile(imageUrl, MAX_IMAGE);
					// 非离线
					if (bitmap == null && !Utility.noPhotoFlag) {
						// Same as loadBitmap except the network fetch uses the URL as given.
						bitmap = BasicImageLoadUtils
								.getImageFromUrl(imageUrl);
					}

					if (bitmap != null) {
						cacheBitmap(imageUrl, bitmap);
					}

					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);

					System.gc();

				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(0, null));
				}

			}
		}));
		return null;
	}

	/**
	 * Recycles each cached bitmap not yet recycled, so views must stop drawing them, then replaces
	 * both map and soft reference with fresh ones.
	 */
	public synchronized void clear() {
		if (imageCache != null) {
			int index = 0;
			for (Bitmap bitmap : imageCache.values()) {
				if (bitmap != null && !bitmap.isRecycled()) {
					LogUtils.d("clearb", "bitmap" + index);
					index++;
					bitmap.recycle();
				}
			}
			imageCache.clear();
			imageCache = null;
			bitmapCache.clear();
			bitmapCache = null;
			imageCache = new LinkedHashMap<String, Bitmap>();
			bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(
					imageCache);

			if (isStop()) {
				stop();
			}
			System.gc();
		}
	}

	private void stop() {
		executorService.shutdown();
	}

	// 启动异步下载线程
	private void start() {
		// Five worker threads; stop shuts this pool down and nothing here recreates it.
		executorService = Executors.newFixedThreadPool(5);
	}

	/***
	 * 判断线程池是否已经停止
	 */
	private boolean isStop() {
		return executorService.isShutdown();
	}

	private LinkedHashMap<String, Bitmap> getMemoCache() {

		LinkedHashMap<String, Bitmap> imageCache = null;

		// Rebuilds the soft reference around the current strong map if it was dropped; otherwise
		// returns whatever the reference holds.
		if (bitmapCache == null) {

			bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(
					this.imageCache);
			imageCache = this.imageCache;

		} else {

			imageCache = bitmapCache.get();

		}

		return imageCache;

	}

	/**
	 * 检查缓存是否存在
	 * 
	 * @param key
	 */
	public synchronized boolean existsBitmap(String key) {
		HashMap<String, Bitmap> map = getMemoCache();
		if (map != null) {
			// Keys are file names, so two URLs with the same derived name share one entry.
			return map.containsKey(getFileNameFromUrl(key));
		}
		return false;
	}

	/**
	 * 缓存图片
	 * 
	 * @param url
	 * @param bitmap
	 */
	public synchronized void cacheBitmap(final String url, final Bitmap bitmap) {
		if (bitmap != null) {
			LinkedHashMap<String, Bitmap> map = getMemoCache();
			if (map != null) {
				String key = getFileNameFromUrl(url);
				// Below 80 entries it just inserts; at the cap it removes the oldest inserted key
				// first. Putting an existing key replaces its bitmap without changing its
				// position.
				if (map.size() < MAX_IMAGE) {
					map.put(key, bitmap);
				} else {
					Iterator<String> iterator = map.keySet().iterator();
					if (iterator.hasNext()) {
						String oldbitmapUrl = iterator.next();
						map.remove(oldbitmapUrl);
						map.put(key, bitmap);
					}
				}
			}
		}

	}

	/*
	 * 根据url从缓存里拿到bitmap
	 */
	public synchronized Bitmap getBitmapFromCache(String url) {
		String urlFileName = getFileNameFromUrl(url);
		HashMap<String, Bitmap> map = getMemoCache();
		return map.get(urlFileName);
	}

	/**
	 * 根据url获取图片缓存文件名称
	 * 
	 * @param imageUrl
	 */
	public String getFileNameFromUrl(String imageUrl) {

		// All cache keys and saved file names depend on FileUtils.getOfflinefileNameFromUrl.
		return FileUtils.getOfflinefileNameFromUrl(imageUrl);
	}

	/*
	 * 回调函数
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	/*
	 * 暂停所有线程
	 */
	public boolean stopThreads() throws InterruptedException {
		synchronized (executorService) {
			// Blocks the calling thread on the pool object's monitor until another thread calls
			// resumeTheards; an interrupt surfaces as InterruptedException.
			executorService.wait();
		}
		return true;
	}

	/*
	 * 重启所有线程
	 */
	public boolean resumeTheards() {
		synchronized (executorService) {
			// Wakes every thread blocked in stopThreads.
			executorService.notifyAll();
		}
		return true;
	}
}
