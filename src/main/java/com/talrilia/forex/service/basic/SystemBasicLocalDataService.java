/*
 * sendRequest runs each request on a pool of four worker threads and, for packages marked for
 * refresh, also files them under the page's action. refreshTask runs on the handler's thread,
 * resends every filed package of each action in refreshActions, then reschedules itself. The two
 * maps are only touched by the public methods and refreshTask, never by the worker threads. A page
 * calls startRefresh and stopRefresh as it enters and leaves the foreground, and
 * removeFromRefreshCache to drop its packages for good.
 */
package com.talrilia.forex.service.basic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.data.resolver.DataResolveInterface;
import com.talrilia.forex.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.forex.network.Network;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地数据服务：在工作线程上发送各页面的请求，解析结果后以页面的 action 广播回去
 * (RefreshDataBroadcastReceiver 读取 requestID、state、isRefresh、content)。
 * 标记了 setNeedRefresh(true) 的请求按页面记下，页面在前台时定时重发。
 */
public class SystemBasicLocalDataService extends Service {
	// state：0 成功；-100 请求超时（服务器无应答）；-102 无可用网络（见 SystemMenuActivity.networkError）
	private static final int STATE_SUCCESS = 0;
	private static final int STATE_TIMEOUT = -100;
	private static final int STATE_NO_NETWORK = -102;
	// 自动刷新间隔
	private static final long REFRESH_TIME = 5000;

	private final IBinder binder = new LocalBinder();
	/**
	 * At most four requests run at once; the others wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the service, so
	 * refreshTask runs on that thread.
	 */
	private final Handler handler = new Handler();
	// 每个页面 action 的可刷新请求，同一请求 ID 只留最新的一个
	private final HashMap<String, LinkedHashMap<Integer, DataPackage>> refreshCache = new HashMap<String, LinkedHashMap<Integer, DataPackage>>();
	// 正在前台、需要刷新的页面
	private final HashSet<String> refreshActions = new HashSet<String>();

	public class LocalBinder extends Binder {
		public SystemBasicLocalDataService getService() {
			return SystemBasicLocalDataService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// The pending refresh is cancelled first so it cannot submit work to the pool after
		// shutdownNow has interrupted it.
		handler.removeCallbacks(refreshTask);
		executor.shutdownNow();
		super.onDestroy();
	}

	public void sendRequest(String action, DataPackage pkg) {
		if (pkg.isNeedRefresh()) {
			LinkedHashMap<Integer, DataPackage> requests = refreshCache.get(action);
			if (requests == null) {
				requests = new LinkedHashMap<Integer, DataPackage>();
				refreshCache.put(action, requests);
			}
			// A repeated request ID replaces the older package but keeps its original place in the
			// map's order.
			requests.put(pkg.getRequestID(), pkg);
			// 页面发出请求时在前台；首次 onResume 时服务可能还没连上
			startRefresh(action);
		}
		execute(action, pkg, false);
	}

	public void startRefresh(String action) {
		refreshActions.add(action);
		scheduleRefresh();
	}

	public void stopRefresh(String action) {
		// The action's packages stay cached, so a later startRefresh resumes with them; a task
		// already posted skips this action, and if no action remains it is not posted again.
		refreshActions.remove(action);
	}

	public void removeFromRefreshCache(String action) {
		refreshActions.remove(action);
		refreshCache.remove(action);
	}

	// 有前台页面的可刷新请求时，REFRESH_TIME 后重发
	private void scheduleRefresh() {
		// Removing first keeps at most one refreshTask pending, however often this is called.
		handler.removeCallbacks(refreshTask);
		for (String action : refreshActions) {
			if (refreshCache.containsKey(action)) {
				handler.postDelayed(refreshTask, REFRESH_TIME);
				return;
			}
		}
	}

	private final Runnable refreshTask = new Runnable() {
		public void run() {
			for (String action : refreshActions) {
				LinkedHashMap<Integer, DataPackage> requests = refreshCache.get(action);
				if (requests != null) {
					for (DataPackage pkg : requests.values()) {
						execute(action, pkg, true);
					}
				}
			}
			// The next round is timed from submission, not completion, so slow requests can
			// overlap it; synchronized(pkg) below keeps two runs of the same package apart.
			scheduleRefresh();
		}
	};

	private void execute(final String action, final DataPackage pkg, final boolean isRefresh) {
		executor.execute(new Runnable() {
			public void run() {
				int state = STATE_SUCCESS;
				ArrayList<?> content = null;
				if (!Utility.CheckNetwork(SystemBasicLocalDataService.this)) {
					state = STATE_NO_NETWORK;
				} else synchronized (pkg) {
					try {
						// Clearing tempData first keeps an earlier answer from being parsed again
						// when processPackage yields nothing.
						pkg.tempData = null;
						Network.processPackage(pkg);
						if (pkg.tempData == null) {
							state = STATE_TIMEOUT;
						} else {
							DataResolveInterface resolver = (DataResolveInterface) DataResolveInterfaceFactory
									.getConverterInterface();
							content = resolver.getData(pkg);
						}
					} catch (Exception e) {
						LogUtils.e("SystemBasicLocalDataService", e.getMessage());
						// Any failure, including an HTTP error status, is reported to the page as
						// -100, with null content.
						state = STATE_TIMEOUT;
					}
				}
				Intent intent = new Intent(action);
				intent.putExtra("requestID", pkg.getRequestID());
				intent.putExtra("state", state);
				intent.putExtra("isRefresh", isRefresh);
				intent.putExtra("content", (Serializable) content);
				// A broadcast is sent in every case, on failure too, so the page always receives
				// an answer to its request.
				sendBroadcast(intent);
			}
		});
	}
}
