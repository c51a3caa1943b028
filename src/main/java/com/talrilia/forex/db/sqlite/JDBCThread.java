/*
 * Runs one background thread that drains a queue of BaseDB jobs. For subType "1", "2" or "3" it
 * casts the job to NewsListDB, SpecialListDB or NewsDetailDB and calls updateData with columnId
 * and param. getInstance creates and starts the singleton on its first call, and
 * downloadWithoutCache enqueues a job and wakes the thread. After each drain the thread waits if
 * an offline download is running. Otherwise it stops itself, drops the queue and broadcasts msg
 * "8". isWritingToDB becomes true at the first job and is reset only by stopThread.
 */
package com.talrilia.forex.db.sqlite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.talrilia.forex.data.entity.NewsEntity;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.offlinedownload.OfflineDownloadService;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库处理线程
 */
public class JDBCThread extends Thread {

	private static Context mContext;
	public static boolean isWritingToDB = false;
	private List<BaseDB> queue = null;// 下载列表缓存对列

	private final static int QUEUE_COUNTS = 20;// 对列的总个数
	private final static int QUEUE_ADD_COUNTS = 10;// 每次添加到对列的个数

	private static JDBCThread jdbcThread = null;

	private JDBCThread() {

	}

	public static JDBCThread getInstance(Context context) {

		if (jdbcThread == null) {
			jdbcThread = new JDBCThread();
			jdbcThread.start();
			mContext = context;
		}
		return jdbcThread;
	}

	public void downloadWithoutCache(BaseDB data) {
		addDownloadItem(data);
	}

	private synchronized void addDownloadItem(BaseDB item) {

		if (queue == null) {
			queue = new ArrayList<BaseDB>(QUEUE_COUNTS);
		}

		queue.add(item);

		if (queue.size() >= 15) {
			List<BaseDB> list = new ArrayList<BaseDB>(QUEUE_ADD_COUNTS);
			queue.addAll(list);

		}

		// Wakes the worker if it is blocked in wait() after a drain; both methods lock this
		// instance.
		notify();
	}

	private synchronized BaseDB pollItem() {
		if (queue == null || queue.isEmpty()) {
			return null;
		}
		return queue.remove(0);
	}

	@Override
	public void run() {
		Thread currentThread = Thread.currentThread();
		// The loop runs only while this thread is still the registered singleton. stopThread
		// clears it, so this thread exits and a later getInstance starts a new one.
		while (currentThread == jdbcThread) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			BaseDB item;
			// pollItem returns null for a null or empty queue, which ends the drain.
			while ((item = pollItem()) != null) {
				isWritingToDB = true;
				try {
					// If subType and the actual subclass or param type disagree, the
					// ClassCastException is swallowed and that job is dropped.
					if ("1".equals(item.subType)) {// 写入新闻列表数据
						ArrayList<NewsList> oldInstance = (ArrayList<NewsList>) item.param;
						((NewsListDB) item)
								.updateData(item.columnId, oldInstance);
					} else if ("2".equals(item.subType)) {// 写入专题数据
						ArrayList<NewsList> oldInstance = (ArrayList<NewsList>) item.param;
						((SpecialListDB) item)
								.updateData(item.columnId, oldInstance);
					} else if ("3".equals(item.subType)) {// 写入新闻详情
						NewsEntity newsEntity = (NewsEntity) item.param;
						((NewsDetailDB) item).updateData(item.columnId,
								newsEntity);
					}
				} catch (Exception ex) {
				}
			}
			try {
				synchronized (this) {
					if (OfflineDownloadService.isOffDowning) {
						// The queue is rechecked under the same lock that addDownloadItem holds,
						// so an item added after the drain is not missed before waiting.
						if (queue == null || queue.isEmpty()) {
							wait();
						}
					} else {
						// stopThread clears the singleton, so after this broadcast the outer loop
						// ends.
						stopThread();
						Intent i = new Intent().setAction("com.talrilia.forex.action.MY_ACTION");
						i.putExtra("msg", "8");
						mContext.sendBroadcast(i);
					}
				}
			} catch (Exception er) {
				er.printStackTrace();
			}
		}

	}

	private Bitmap dealExceedScreenImg(String oldImgUrl, Bitmap oldBitmap) {
		return oldBitmap;

	}

	/** 获取对应屏幕宽和高的缩略图片的URL */
	private String getScaleImgUrl(String url, int width, int height) {
		return url.replace("http://", "http://minimg.example/").replace(
				".jpg", "_" + width + "x" + height + ".jpg");
	}

	/**
	 * 是否正在写入数据库
	 */
	public static boolean isWritingToDB() {
		return isWritingToDB;
	}

	public class Res {
		private String id;// 用来唯一确定一条记录
		private String url;
		private android.graphics.Bitmap bitmap;
		private boolean isLoadView;

		Res(String id, String url, Bitmap bitmap, boolean isload) {
			this.id = id;
			this.url = url;
			this.bitmap = bitmap;
			this.isLoadView = isload;
		}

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

		public android.graphics.Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(android.graphics.Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public boolean isLoadView() {
			return isLoadView;
		}

		public void setLoadView(boolean isLoadView) {
			this.isLoadView = isLoadView;
		}
	}

	/**
	 * Clearing jdbcThread ends the run loop and lets getInstance create a fresh thread; any jobs
	 * still queued are discarded.
	 */
	public void stopThread() {
		isWritingToDB = false;
		if (queue != null) {
			queue.clear();
			queue = null;
		}
		jdbcThread = null;
	}

}
