/*
 * Downloads images on a single background worker and hands results back through a Handler.
 * getInstance creates and starts the worker on first use and keeps the handler and context passed
 * then; downloadWithCache answers from CacheManager or queues the item. The worker drains the
 * queue, fetches each image with PhotoImageUtil.getImageFromUrls, caches it and posts a Res to the
 * item's callback. stopThread clears the queue and the static instance, which ends the worker's
 * loop.
 */
package com.talrilia.forex.photo.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class ImageBigDownloadThread extends Thread 
{
	private static Handler mHandler;
	private static Context mContext;
	/**
	 * Also serves as the worker's run flag: run keeps looping only while this still refers to the
	 * running thread.
	 */
	private static ImageBigDownloadThread imageDownloadThread = null;

	private CacheManager cache = CacheManager.getInstance();

	private List<ImageDownloadItem> queue = null;

	/**
	 * 返回值封装类
	 */
	public class Res 
	{
		/**
		 * isLoadView true marks a result with no image, sent for load_view or null URLs.
		 */
		Res(String id, String url, Bitmap bitmap, boolean isLoadView) 
		{
			this.id = id;
			this.url = url;
			this.bitmap = bitmap;
			this.isLoadView = isLoadView;
		}

		private String id;

		private String url;

		private Bitmap bitmap;

		private boolean isLoadView;

		public String getId() 
		{
			return id;
		}

		public void setId(String id) 
		{
			this.id = id;
		}

		public String getUrl() 
		{
			return url;
		}

		public void setUrl(String url) 
		{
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

		public void setLoadView(boolean isLoadView) 
		{
			this.isLoadView = isLoadView;
		}
	}

	/**
	 * 获取图片回调接口
	 */
	public interface ImageDownloadCallback 
	{
		/**
		 *加载图片回调
		 *@param bitmap 返回的参数
		 */
		void update(Res bitmap);
	}

	/**
	 * 获取图片项结构类
	 */
	public static class ImageDownloadItem 
	{
		//图片id
		public String id;
		//图片地址
		public String imageUrl;
		//数据返回封装类
		public Res cacheBitmap;
		//加载图片回调接口
		public ImageDownloadCallback callback;
	}

	private ImageBigDownloadThread() 
	{
	}
	
	public static ImageBigDownloadThread getInstance(Handler handler, Context context) 
	{
		if (imageDownloadThread == null) 
		{
			imageDownloadThread = new ImageBigDownloadThread();
			imageDownloadThread.start();
			mHandler=handler;
			mContext = context;
		}

		return imageDownloadThread;
	}

	/**
	 * @param imageUrl 请求地址
	 * @return 是否下载
	 */
	public boolean isDownload(String imageUrl) 
	{
		return cache.existsDrawable(imageUrl);
	}

	/**
	 *从缓存获取图标,没有则加入下载队列
	 *@param item 图标类
	 *@return 图标bitmap
	 */
	public Bitmap downloadWithCache(ImageDownloadItem item) 
	{
		Bitmap drawable = null;
		
		if (cache.existsDrawable(item.imageUrl)) 
		{
			drawable = cache.getDrawableFromCache(item.imageUrl);
		} 
		else 
		{
			addDownloadItem(item);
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
		// Holds at most one pending item: a waiting request is dropped for the new one, so
		// requests A then B made before the worker takes A load only B.
		if (queue == null) 
		{
			queue = new ArrayList<ImageDownloadItem>(1);
		} 
		else if(queue.size() > 0)
		{
			queue.remove(0);
		}

		queue.add(item);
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
			while (queue != null && queue.size() > 0) 
			{
				ImageDownloadItem item;
				// The size test outside the lock is repeated here, since stopThread may clear the
				// queue between the two.
				synchronized (this)
				{
					if (queue.size() == 0)
					{
						break;
					}
					item = queue.remove(0);
				}
				/**
				 * 加载视图项或无地址时直接回调
				 */
				if ("load_view".equals(item.imageUrl) || item.imageUrl == null) 
				{
					if (item.callback != null) 
					{
						Res res = new Res(item.id, null, null, true);
						item.cacheBitmap = res;
						handlerMessage(item);
					}

					continue;
				}

				Bitmap bitmap = PhotoImageUtil.getImageFromUrls(
						item.imageUrl, mHandler, mContext);
				boolean isOriginBitmap = true;
				Bitmap scaleBitmap = null;
				if (bitmap != null) 
				{
					cache.cacheDrawable(item.imageUrl, bitmap);
				} 
				// isOriginBitmap is set true above, so the Res carries the downloaded bitmap,
				// which is null when the download failed.
				if (item.callback != null) 
				{
					Res res = new Res(item.id, item.imageUrl, isOriginBitmap?bitmap:scaleBitmap, false);
					item.cacheBitmap = res;
					handlerMessage(item);
				}
			}
			try 
			{
				// Testing the queue and the run flag under the lock that addDownloadItem and
				// stopThread also take means a notify sent before this point is not missed.
				synchronized (this) 
				{
					// Sleeps until addDownloadItem or stopThread notifies.
					if ((queue == null || queue.size() == 0) && thread == imageDownloadThread)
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

	private Bitmap dealExceedScreenImg(String imageUrl, Bitmap bitmap)
	{
		return bitmap;
	}
	
	private String getScaleImgUrl(String orgUrl, int width, int height)
	{
		// Points the URL at a fixed image host and inserts the size before each .jpg: for width
		// 100 and height 80, a path ending c.jpg becomes c_100x80.jpg, and the original host
		// becomes the first path segment.
		String replaceUrl = "http://";
		String toReplaceUrl = "http://" + "minimg.forexapp.example/";
		orgUrl = orgUrl.replace(replaceUrl, toReplaceUrl);
		orgUrl = orgUrl.replace(".jpg", "_"+width+"x"+height+".jpg");
		return orgUrl;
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
	public void stopThread() 
	{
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
