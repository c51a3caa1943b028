/*
 * Loads news images on a single background worker, newest request first, and returns each result
 * to its item's callback through a Handler. downloadWithCache checks CacheManager, then tries
 * PhotoImageUtil.getBitmapFromIMGSDK on the calling thread, and queues the item only if both come
 * up empty; the worker repeats that call for queued items and caches what it gets. stopThread
 * clears the queue and the static instance so the worker's loop ends.
 */
package com.talrilia.forex.photo.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class NewsBigImageDownThread extends Thread
{
	/**
	 * addDownloadItem trims only when the queue holds more than this, so up to TASK_COUNTS + 1
	 * items, that is 4, can wait.
	 */
	private static final int TASK_COUNTS = 3;
	private static Context mContext;
	/**
	 * Doubles as the run flag; run loops only while it still refers to the running thread.
	 */
	private static NewsBigImageDownThread imageDownloadThread = null;
	
	/**
	 * Fetched on first use and then kept for the life of this thread object.
	 */
	private CacheManager cache;
	private List<ImageDownloadItem> queue = null;
	
	/**
	 * 返回值封装类
	 */
	public class Res {
		Res(String id, String url, Bitmap bitmap, boolean isLoadView) {
			this.id = id;
			this.url = url;
			this.bitmap = bitmap;
			this.isLoadView = isLoadView;
		}

		private String id;
		private String url;
		private Bitmap bitmap;
		private boolean isLoadView;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
		
		public Bitmap getBitmap() 
		{
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) 
		{
			this.bitmap = bitmap;
		}

		public boolean isLoadView() 
		{
			return isLoadView;
		}

		public void setLoadView(boolean isLoadView) {
			this.isLoadView = isLoadView;
		}
	}
	
	/**
	 * 获取图片回调接口
	 */
	public interface ImageDownloadCallback {
		void update(Res bitmap);
	}
	
	/**
	 * 获取图片项结构类
	 */
	public static class ImageDownloadItem {
		public String id;
		public String imageUrl;
		public Res cacheBitmap;
		public ImageDownloadCallback callback;
		
		public boolean isDefined;
		public int imgWidth;
		public int imgHeight;
	}

	
	private NewsBigImageDownThread() 
	{
		
	}

	public static NewsBigImageDownThread getInstance(Context context) 
	{
		if (imageDownloadThread == null) 
		{
			imageDownloadThread = new NewsBigImageDownThread();
			imageDownloadThread.start();
			mContext = context;
		}

		return imageDownloadThread;
	}
	
	/**
	 *从缓存获取图标,没有则加入下载队列
	 *@param item 图标类
	 *@return 图标bitmap
	 */
	public Bitmap downloadWithCache(ImageDownloadItem item) 
	{
		if(cache == null)
		{
			cache = CacheManager.getInstance();
		}
		
		Bitmap drawable = null;
		
		if (cache.existsDrawable(item.imageUrl)) 
		{
			drawable = cache.getDrawableFromCache(item.imageUrl);
		} 
		else 
		{
			drawable = PhotoImageUtil.getBitmapFromIMGSDK(item.imageUrl);
			if(drawable != null)
			{
				cache.cacheDrawable(item.imageUrl, drawable);
			}
			else
			{
				addDownloadItem(item);
			}
		}
		
		return drawable;
	}


	/**
	 *下载不带缓存的图标
	 *@param item 图标类
	 */
	public void downloadWithoutCache(ImageDownloadItem item) 
	{
		addDownloadItem(item);
	}
	
	/**
	 * 添加下载项
	 */
	private synchronized void addDownloadItem(ImageDownloadItem item) 
	{
		if (queue == null) 
		{
			queue = new ArrayList<ImageDownloadItem>(1);
		} 
		else if(queue.size() > TASK_COUNTS)	// 任务数超过 TASK_COUNTS 时移除最后一个
		{
			queue.remove(queue.size() - 1);
		}

		queue.add(0, item);		// 新增的加到前面
		//通知消息队列，有新消息
		notify();
	}

	public void run() 
	{
		Thread thread = Thread.currentThread();
		while (thread == imageDownloadThread) 
		{
			/**
			 * 消息队列中有消息
			 */
			ImageDownloadItem item;
			// nextItem removes under the lock, so an item taken here cannot also be dropped by
			// addDownloadItem.
			while ((item = nextItem()) != null) 
			{
				/**
				 * 无地址时直接回调
				 */
				if (item.imageUrl == null) 
				{
					if (item.callback != null) 
					{
						Res res = new Res(item.id, null, null, true);
						item.cacheBitmap = res;
						handlerMessage(item);
					}

					continue;
				}

				// A null bitmap is not cached, but the callback still gets a Res whose bitmap is
				// null.
				Bitmap bitmap = PhotoImageUtil.getBitmapFromIMGSDK(item.imageUrl);
				boolean isOriginBitmap = true;
				Bitmap scaleBitmap = null;
				if (bitmap != null) 
				{
					if(cache == null)
					{
						cache = CacheManager.getInstance();
					}
					cache.cacheDrawable(item.imageUrl, bitmap);
				} 
				if (item.callback != null) 
				{
					Res res = new Res(item.id, item.imageUrl, isOriginBitmap?bitmap:scaleBitmap, false);
					item.cacheBitmap = res;
					handlerMessage(item);
				}
			}
			try 
			{
				// Rechecking the run flag and queue under the shared lock keeps a notify from
				// addDownloadItem or stopThread from being missed.
				synchronized (this) 
				{
					// Sleeps until addDownloadItem or stopThread notifies.
					if (thread == imageDownloadThread && (queue == null || queue.isEmpty()))
					{
						wait();
					}
				}
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		
	}

	private synchronized ImageDownloadItem nextItem()
	{
		return (queue != null && queue.size() > 0) ? queue.remove(0) : null;
	}

	private Bitmap dealExceedScreenImg(String imageUrl, Bitmap bitmap)
	{
		return bitmap;
	}
	
	
	private void handlerMessage(ImageDownloadItem item) 
	{
		Message msg = handler.obtainMessage();
		msg.obj = item;
		handler.sendMessage(msg);
	}

	/**
	 * 消息处理
	 */
	private Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			ImageDownloadItem item = (ImageDownloadItem) msg.obj;
			Res bitmap = item.cacheBitmap;
			item.callback.update(bitmap);
		}
	};

	/**
	 * 停止队列
	 */
	public void stopThread() {
		// Wakes the worker so that it ends.
		synchronized (this)
		{
			if(null != queue)
			{
				queue.clear();
			}
			imageDownloadThread = null;
			notify();
		}
	}
}
