/*
 * Keeps up to 25 bitmaps in memory in one process-wide instance, keyed by the file name
 * Utility.getFileNameFromUrl takes from each URL, so URLs with the same file name share an entry.
 * The map is held strongly and also through a weak reference, and every access goes through
 * getMemoCache. clearFromMemory drops both and the instance, so the next getInstance builds an
 * empty one.
 */
package com.talrilia.forex.photo.basic;

import android.graphics.Bitmap;

import com.talrilia.forex.util.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 缓存管理
 *
 */
public class CacheManager {
	/**
	 * Insertion-ordered, which lets cacheDrawable evict the entry added earliest.
	 */
	private LinkedHashMap<String, Bitmap> mDrawableMaps = new LinkedHashMap<String, Bitmap>();
	private WeakReference<LinkedHashMap<String, Bitmap>> mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(
			mDrawableMaps);
	private static final int MAX_IMAGE_IN_SDCARD = 25; // 只在内存中缓存25个图片
	private static CacheManager mInstance = null;
	private ArrayList<String> mNewIcons = new ArrayList<String>();

	private CacheManager() {
	}

	public static CacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new CacheManager();
		}

		return mInstance;
	}

	/** 取得缓存图片 */
	public HashMap<String, Bitmap> getMemoCache() {
		HashMap<String, Bitmap> _resultMap = null;
		// After clearFromMemory this wraps a null map, so on a cleared instance existsDrawable
		// returns false and cacheDrawable stores nothing.
		if (mDrawableCache == null) {
			this.mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(
					mDrawableMaps);
			_resultMap = mDrawableMaps;
		} else {
			_resultMap = mDrawableCache.get();
		}

		return _resultMap;
	}

	/** 是否存在图片 */
	public synchronized boolean existsDrawable(String url) {
		LinkedHashMap<String, Bitmap> _memoCache = (LinkedHashMap<String, Bitmap>) getMemoCache();
		boolean result = false;
		if (_memoCache != null) {
			String key = Utility.getFileNameFromUrl(url);
			result = _memoCache.containsKey(key);
		}

		return result;
	}

	/** 缓存图片,超出上限时移除最早的一个 */
	public synchronized void cacheDrawable(String url, Bitmap image) {
		if (image == null) {
			return;
		}

		HashMap<String, Bitmap> _memoCache = getMemoCache();
		if (_memoCache == null) {
			return;
		}
		String key = Utility.getFileNameFromUrl(url);
		// At 25 entries the first key in insertion order is removed before the put; adding a 26th
		// distinct image evicts the first one stored and the size stays 25.
		if (_memoCache.size() < MAX_IMAGE_IN_SDCARD) {
			_memoCache.put(key, image);
		} else {
			Iterator<String> iter = _memoCache.keySet().iterator();
			if (!iter.hasNext()) {
				return;
			}
			String oldBitmapUrl = iter.next();
			try {
				_memoCache.remove(oldBitmapUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			_memoCache.put(key, image);
		}
	}

	/**
	 * 取缓存图片
	 */
	public synchronized Bitmap getDrawableFromCache(String url)
	{
		HashMap<String, Bitmap> _memoCache = getMemoCache();
		return _memoCache.get(Utility.getFileNameFromUrl(url));
	}

	/**
	 * 清理内存缓存
	 */
	public void clearFromMemory(boolean isFromDestroy) {
		if (mNewIcons != null) {
			mNewIcons.clear();
			mNewIcons = null;
		}

		if (mDrawableMaps != null) {
			mDrawableMaps.clear();
			mDrawableMaps = null;
		}

		if (mDrawableCache != null) {
			mDrawableCache.clear();
			mDrawableCache = null;
		}
		
		mInstance = null;
		System.gc();
	}
	
	/**
	 *清理部分缓存
	 *@param urls 需要清除的 图标的URL
	 */
	public void clearCachePart(String[] urls)
	{
		// Null or empty input leaves the cache untouched.
		if (urls != null && urls.length > 0)
		{
			HashMap<String,Bitmap> dmaps = getMemoCache();
			for (String url : urls) 
			{
				dmaps.remove(Utility.getFileNameFromUrl(url));
			}
		}
	}
}
