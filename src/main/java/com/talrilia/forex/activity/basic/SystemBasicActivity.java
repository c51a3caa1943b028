/*
 * Base activity that wires every screen of the app into a shared local data service, a
 * per-instance refresh broadcast and a reflective click dispatcher. onCreate uses the instance's
 * toString() as a private action name, optionally registers a receiver for it and binds or reuses
 * the service, then runs the subclass view hooks. Requests arriving in the start intent or through
 * addRequestToRequestCache wait in a cache until the service is bound, then go out on the handler
 * thread tagged with that action. The moveNextActivity family builds intents, and onResume/onPause
 * toggle refresh, analytics and push state and report the user state on a background thread.
 */
package com.talrilia.forex.activity.basic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.common.MisUserAnalysis;
import com.talrilia.forex.NewsDetailActivity2;
import com.talrilia.forex.R;
import com.talrilia.forex.Splash;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.UserAnalysisDataPackage2;
import com.talrilia.forex.network.Network;
import com.talrilia.forex.push.activity.PushCalendarDayDataListActivity;
import com.talrilia.forex.push.activity.PushCalendarWeekDataListActivity;
import com.talrilia.forex.service.basic.RefreshDataBroadcastReceiver;
import com.talrilia.forex.service.basic.SystemBasicLocalDataService;
import com.talrilia.forex.util.DebugLog;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

@SuppressWarnings("rawtypes")
public abstract  class SystemBasicActivity extends FragmentActivity {
    // 对话框 id
	public static final int Process_Dialog = 0;
	public static final int Syn_Dialog=1;
	public static final int Share_Dialog =2;
	/**
	 * Static, so it is shared by every instance; set when an activity binds through
	 * ViceMainActivity and cleared on that activity's unbind.
	 */
	public static boolean isViceMainActivity = false;
	public boolean viceMainActivity = false;
	private Object eventInterfaceObj = null;
	private boolean isShowProcessDialog = false;
	private boolean isShowSynDialog = false;
	private boolean hasBindService;
	private boolean bindRequested;
	private String intentAction;
	private RefreshDataBroadcastReceiver dataRecevier;
	public SystemBasicLocalDataService localService;
	/**
	 * Read in onCreate: while it is false, opening a push calendar screen (or a history news
	 * detail) flags Splash to move to push news.
	 */
	public static boolean isMainActive =false;
	protected boolean ishistory2 = false;
	protected boolean focusNews =false;
	/**
	 * Subclass hooks: onCreate calls setEventHandlerInterface, isRegisterReceiver, isMainActivity,
	 * isNeedBindService, setViewsProperty and setViewsProperty2 in that order, and lifecycle
	 * methods call isRegisterReceiver and isNeedBindService again, so their answers should not
	 * change over the activity's life.
	 */
	public abstract Object setEventHandlerInterface() throws ApplicationException;
	public abstract boolean isRegisterReceiver();
	public abstract boolean isMainActivity();
	public abstract boolean isNeedBindService();
	public abstract void setViewsProperty();
	public abstract void setViewsProperty2();
	public abstract String SetViewOnClickListener();
	
	public Object getEventHandlerInterface() {
		return eventInterfaceObj;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		ResourceManagerUtils.setAppContext(this.getApplicationContext());
		ResourceManagerUtils.setActivity(this);
		DebugLog.log(this.getClass().toString());
		try {
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
			// The instance string is unique per live object, so it serves both as this activity's
			// broadcast action and as its key in the service's refresh and request tables; it must
			// be set before registering the receiver or binding.
			intentAction = this.toString(); 
			// Fetched before the receiver is registered, because the receiver is handed this
			// object.
			eventInterfaceObj = this.setEventHandlerInterface();

			if (this.isRegisterReceiver()) {
				registerDataRefreshBroadcast();
			}
			
			if (this.isMainActivity()) {
					// Only the main activity binds the service itself; others reuse the instance
					// already stored in ResourceManagerUtils.
					isViceMainActivity = false;
					this.bindService();
			}
				
			if (this.isNeedBindService()) {
				localService = ResourceManagerUtils.getLocalService();
				if(localService != null){
					// A cached service counts as bound at once, so a request read from the intent
					// just below is dispatched without waiting for a connection callback.
					hasBindService = true;
				}
			}
			
			// Any exception in these steps is only logged, so a failing hook leaves the activity
			// half-initialised but still running the splash checks below.
			getNoPhotoFlag();
			getInitBundle();
			setViewsProperty();
			setViewsProperty2();
					
		} catch (Exception ex) {
			LogUtils.e(getClass().getSimpleName() + " OnCreate", ex.getMessage());
		}
		// splashTag equal to 1 makes this block run once: the flag is reset to 0 after
		// splashMoveNextActivity, which is an empty hook here for subclasses to override.
		if(Utility.splashTag==1){
			if(this instanceof PushCalendarDayDataListActivity || this instanceof PushCalendarWeekDataListActivity){
				Splash.isNeedMoveToPushNews = true;
			}else if(this instanceof NewsDetailActivity2){
				if(ishistory2){
					Splash.isNeedMoveToPushNews = true;
				}
			}
			splashMoveNextActivity();
			Utility.splashTag=0;
		}
		// Independent of splashTag: if the main screen is not active, reaching a push calendar
		// list or a history news detail also requires Splash to redirect to push news.
		if(this instanceof PushCalendarDayDataListActivity|| this instanceof PushCalendarWeekDataListActivity){
			if(!isMainActive)
				Splash.isNeedMoveToPushNews = true;
		}else if(this instanceof NewsDetailActivity2){
			if(ishistory2&&!isMainActive){
				Splash.isNeedMoveToPushNews = true;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	
	}

	@Override
	public void onResume() {
		// Recomputed on each resume because the network type may have changed while paused.
		getNoPhotoFlag();
		startRefresh();
		MisUserAnalysis.onResume(this,
				Utility.systemConnection, false);
		ResourceManagerUtils.setActivity(this);
		super.onResume();

		// While Utility.screenHeight is still 0, every activity other than Splash finishes itself
		// and restarts through Splash; moveNextActivity sets CLEAR_TOP|SINGLE_TOP for the Splash
		// target.
		if (Utility.screenHeight == 0 && !(this instanceof Splash)) {
			this.finish();
			moveNextActivity(Splash.class, null, Utility.DEFAULT_MOVETYEP);
			this.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		Log.i("调用了友盟注册","MobclickAgent.onResume");
		
		// Reports user state off the UI thread: no user info gives state "2" with user id "0";
		// info whose getState() is 1 gives state "0" with the real user id; any other state again
		// gives "2" and "0". Exceptions are only printed.
		new Thread(new Runnable() {
			public void run() {
				try {
					String state;
					String userID;
					if(Utility.userinfo == null) {
						state = "2";
						userID = "0";
					} else {
						userID = Utility.userinfo.getUserid();
						if(Utility.userinfo.getState() == 1) {
							/*没有过期*/
							state = "0";
						} else {
							state = "2";
							userID = "0";
						}
					}
					UserAnalysisDataPackage2 UserAnalysisPackage2 =
	            		new UserAnalysisDataPackage2(R.string.COMMAND_USERANALYSIS2,state,userID);
					Network.processPackage(UserAnalysisPackage2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onPause() {
		// Stops this action's periodic refresh in the service; startRefresh in onResume resumes
		// it.
		stopRefresh();
		MisUserAnalysis.onPause(this,
				Utility.systemConnection, false);
		if(Utility.netToast != null) {
			Utility.netToast.cancel();
		}		
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		Log.i("注销","MobclickAgent.onPause");
		
		// Same state report as in onResume, sent again on pause.
		new Thread(new Runnable() {
			public void run() {
				try {
					String state;
					String userID;
					if(Utility.userinfo == null) {
						state = "2";
						userID = "0";
					} else {
						userID = Utility.userinfo.getUserid();
						if(Utility.userinfo.getState() == 1) {
							/*没有过期*/
							state = "0";
						} else {
							state = "2";
							userID = "0";
						}
					}
					UserAnalysisDataPackage2 UserAnalysisPackage2 =
	            		new UserAnalysisDataPackage2(R.string.COMMAND_USERANALYSIS2,state,userID);
					Network.processPackage(UserAnalysisPackage2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		
		// Runs before unbinding, since it needs localService still set to drop this action's
		// refresh entry.
		removeFromRefreshCache();
		this.unregisterDataRefreshBroadcast();
		this.unbindService();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Reflectively calls eventMethodName(View, HashMap) on the handler object; any lookup or
	 * invocation failure is rethrown as a plain Exception naming the class and method.
	 */
	protected final void eventHandlerProxy(View view, String eventMethodName,
			HashMap<String, Object> param, Object eventHandlerObj)
			throws Exception {
		try {
			Method method = eventHandlerObj.getClass().getMethod(
					eventMethodName,
					new Class[] { View.class, HashMap.class });
			method.invoke(eventHandlerObj, new Object[] { view, param });
		} catch (Exception ex) {
			throw new Exception(eventHandlerObj.getClass().getName() + "."
					+ eventMethodName + " " + ex.getMessage());
		}
	}

	/**
	 * Derives the method name from the view's tag: the tag is passed through
	 * CommonUtils.upperCaseString with index 0 and prefixed with "onClick"; if that yields "Buy",
	 * onClickBuy(View, HashMap) is invoked. A view with no tag throws here, while missing methods
	 * and invocation errors are only logged.
	 */
	protected void eventHandlerProxy(View view, HashMap hashMapObj,
			Object eventHandlerObj) throws ApplicationException {
		String viewName = CommonUtils.upperCaseString(view.getTag().toString(),
				0);
		String methodName = "onClick" + viewName;
		LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);
		try {
			Method objMethod = eventHandlerObj.getClass().getMethod(
					methodName,
					new Class[] { View.class, HashMap.class });

			try {
				objMethod.invoke(eventHandlerObj, new Object[] { view,
						hashMapObj });
			} catch (Exception ex) {
				LogUtils.e("eventHandlerProxy", ex.getMessage());
			}
		} catch (Exception ex) {
			LogUtils.e("eventHandlerProxy", ex.getMessage());
		}

	}

	/**
	 * The filter matches only this instance's intentAction, so broadcasts from the service reach
	 * just the activity that registered the key.
	 */
	private final void registerDataRefreshBroadcast() {
		IntentFilter filter = null;

		filter = new IntentFilter();
		filter.addAction(intentAction);
		dataRecevier = new RefreshDataBroadcastReceiver();
		dataRecevier.setActivityObj(this);
		dataRecevier.setEventHandleInterface(getEventHandlerInterface());
		super.registerReceiver(dataRecevier, filter);
		LogUtils.d("registerBroadcast", "register broadcase recevier to "
				+ intentAction);
	}

	private final void unregisterDataRefreshBroadcast() {
		// Re-checks the hook rather than a stored flag; the receiver is unregistered only when it
		// was created.
		if (isRegisterReceiver()) {
			if (dataRecevier != null) {
				super.unregisterReceiver(dataRecevier);
				LogUtils.d("unRegisterBroadcast",
						"unregister broadcase recevier from " + intentAction);
			}
		}
	}

	/**
	 * Binding is asynchronous: a true result only records that a request was made, while
	 * localService and hasBindService are set later in onServiceConnected.
	 */
	private boolean bindService() {
		boolean bol = false;
		try {
			Intent service = new Intent(this, SystemBasicLocalDataService.class);

			bol = bindService(service, localConnection, Context.BIND_AUTO_CREATE);
			if (bol) {
				bindRequested = true;
			}
			LogUtils.d("bindService", String.valueOf(isMainActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bol;
	}

	private void unbindService() {

		try {
			// Only the main activity or an activity bound through ViceMainActivity actually
			// unbinds; others that merely reused the shared service leave it alone.
			if (isNeedBindService() && (hasBindService || bindRequested)) {
				if (isMainActivity() || this.viceMainActivity) {
					// The main activity clears the shared service reference so later activities do
					// not reuse a disconnected one; a vice-main activity just resets both its
					// flags.
					if(!this.viceMainActivity){
						ResourceManagerUtils.setLocalService(null);
	    			}else{
	    				isViceMainActivity = false;
	    				this.viceMainActivity = false;
	    			}
					unbindService(localConnection);
					hasBindService = false;
					bindRequested = false;
					LogUtils.d("unbindService", "unbindService from "
							+ intentAction);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void stopRefresh() {
		if(isRegisterReceiver()) {
			if(localService != null) {
				localService.stopRefresh(intentAction);
			}
		}
	}

	private void startRefresh() {
		if(isRegisterReceiver()) {
			if(localService != null) {
				localService.startRefresh(intentAction);
			}
		}
	}
	
	private void removeFromRefreshCache() {
		if(isRegisterReceiver()) {
			if (localService != null) {
				localService.removeFromRefreshCache(intentAction);
			}
		}
	}
	
	/**
	 * Targets named ExchangeRateActivity or Splash get CLEAR_TOP|SINGLE_TOP, so an existing
	 * instance is brought forward and the activities above it are finished.
	 */
	public void moveNextActivityBundle(Class<?> cls, Bundle bud, int moveType) {
		Intent findIntent = new Intent();
		if (cls.getSimpleName().toString().equals("ExchangeRateActivity")
				|| cls.getSimpleName().toString().equals("Splash")) {
			findIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		if (bud != null) {
			findIntent.putExtras(bud);
		}
		findIntent.setClass(this, cls);
		this.startActivity(findIntent);
		// DEFAULT_MOVETYEP fades, IMAGE_MOVETYPE slides from the right; any other value keeps the
		// system transition.
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	public void moveNextActivity(Class<?> cls, DataPackage request, int moveType) {

		Intent findIntent = new Intent();
		if (cls.getSimpleName().toString().equals("ExchangeRateActivity")
				|| cls.getSimpleName().toString().equals("Splash")) {
			findIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		// The request travels under "initRequest", which getInitBundle in the target reads to show
		// the progress dialog and queue the request.
		if (request != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", request);
			findIntent.putExtras(bundle);
		}
		findIntent.setClass(this, cls);
		this.startActivity(findIntent);
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
	
	
	// 跳转时可附加 ishistory2 标记
	public void moveNextActivity(Class<?> cls, DataPackage request, int moveType,boolean ishistory2) {

		Intent findIntent = new Intent();
		if (cls.getSimpleName().toString().equals("ExchangeRateActivity")
				|| cls.getSimpleName().toString().equals("Splash")) {
			findIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		
		// Unlike the overload above, this always attaches a bundle, possibly empty, and adds
		// "ishistory2" only when true.
		Bundle bundle = new Bundle();
		
		if(ishistory2){
			bundle.putBoolean("ishistory2", true);
		}
		
		if (request != null) {
			
			bundle.putSerializable("initRequest", request);
		}
		findIntent.putExtras(bundle);
		
		findIntent.setClass(this, cls);
		this.startActivity(findIntent);
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
	
	/**
	 * Same as moveNextActivity except that the default move type uses the app's alpha animations
	 * instead of the platform fades.
	 */
	public void moveNextActivity2(Class<?> cls, DataPackage request, int moveType) {

		Intent findIntent = new Intent();
		if (cls.getSimpleName().toString().equals("ExchangeRateActivity")
				|| cls.getSimpleName().toString().equals("Splash")) {
			findIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		if (request != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", request);
			findIntent.putExtras(bundle);
		}
		findIntent.setClass(this, cls);
		this.startActivity(findIntent);
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	public void moveNextActivityAddBundle(Class<?> cls, Bundle bundle,
			int moveType) {

		Intent findIntent = new Intent();
		// The bundle is required here; no null check is made before putExtras.
		findIntent.putExtras(bundle);
		findIntent.setClass(this, cls);
		this.startActivity(findIntent);
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * Here the special target is GridActivity, and the flag travels under the key "boo".
	 */
	public void moveNextActivity(Class<?> cls, boolean boo, int moveType) {

		Intent findIntent = new Intent();
		if (cls.getSimpleName().toString().equals("GridActivity")) {
			findIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		Bundle bundle = new Bundle();

		bundle.putBoolean("boo", boo);
		findIntent.putExtras(bundle);
		findIntent.setClass(this, cls);
		this.startActivity(findIntent);
		if (Utility.DEFAULT_MOVETYEP == moveType) {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (Utility.IMAGE_MOVETYPE == moveType) {
			this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	protected DataPackage initRequest = null;
	public String innerCode = null;
	public String stockName = null;
	public String stockCode = null;

	/**
	 * Reads "initRequest" from the launching intent; a present request opens the progress dialog
	 * and is queued, and is sent at once only when the service is already bound.
	 */
	public void getInitBundle() {
		Intent startIntent = getIntent();
		if (startIntent != null) {
			Bundle bundle = startIntent.getExtras();
			if (bundle != null) {
				initRequest = (DataPackage) bundle
						.getSerializable("initRequest");
				if (initRequest != null) {
					this.showDialog(Process_Dialog);
					addRequestToRequestCache(initRequest);
				}
			}
		}
	}
	
	/**
	 * Same as getInitBundle() but for an intent supplied by the caller.
	 */
	public void getInitBundle(Intent startIntent) {
		if (startIntent != null) {
			Bundle bundle = startIntent.getExtras();
			if (bundle != null) {
				initRequest = (DataPackage) bundle
						.getSerializable("initRequest");
				if (initRequest != null) {
					this.showDialog(Process_Dialog);
					addRequestToRequestCache(initRequest);
				}
			}
		}
	}

	public String getInnerCode() {
		return innerCode;
	}

	private final Vector<DataPackage> requestCache = new Vector<DataPackage>();
	/**
	 * Static, so every activity instance synchronises on one lock even though each has its own
	 * cache.
	 */
	private final static Object mLock = new Object();
	private static final int SERVICE_OK = 0x01;

	/**
	 * Created during construction of the activity, so it runs on the UI thread; SERVICE_OK flushes
	 * the request cache.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_OK:
				sendRequest();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		};
	};

	public void addRequestToRequestCache(DataPackage request) {
		if (request != null) {
			synchronized (mLock) {
				requestCache.add(request);
			}
			// When not yet bound, the request stays cached until onServiceConnected posts
			// SERVICE_OK.
			if (hasBindService)
				mHandler.sendEmptyMessage(SERVICE_OK);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returning null while finishing avoids creating a dialog for a closing window.
		if (this.isFinishing())
			return null;

		switch (id) {
		case Process_Dialog: {
			isShowProcessDialog = true;
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中，请稍候...");
			return progressDialog;
		}
		case Syn_Dialog: {
			isShowSynDialog=true;
			ProgressDialog synDialog =  new ProgressDialog(this);
			synDialog.setMessage("同步中，请稍候...");
			return synDialog;
		}
		case Share_Dialog: {
			isShowSynDialog=true;
			ProgressDialog synDialog =  new ProgressDialog(this);
			synDialog.setMessage("分享中，请稍候...");
			return synDialog;
		}
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Removes a dialog only when its flag says it was created; asking to close a dialog that never
	 * opened does nothing.
	 */
	public void closeDialog(int id) {
		if (isShowProcessDialog && id == Process_Dialog) {
			removeDialog(id);
			isShowProcessDialog = false;
		} else if (isShowSynDialog && id == Syn_Dialog) {
			removeDialog(id);
			isShowSynDialog = false;
		}
	}

	private void sendRequest() {
		synchronized (mLock) {
			// Each cached request is sent with this activity's action so replies are broadcast
			// back to its own receiver; the cache is cleared even for entries skipped because
			// localService was null.
			if (hasBindService && !requestCache.isEmpty()) {
				for (int ii = 0; ii < requestCache.size(); ii++) {
					DataPackage request = requestCache.get(ii); 
					if (request != null && localService != null) {
						localService.sendRequest(intentAction,request);
					}
				}
				requestCache.clear();
			}
		}
	}

	private ServiceConnection localConnection = new ServiceConnection() {
		// Stores the service both locally and in ResourceManagerUtils so later activities can
		// reuse it, then flushes any requests queued before the connection.
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			localService = ((SystemBasicLocalDataService.LocalBinder) arg1)
					.getService();
			hasBindService = true;
			ResourceManagerUtils.setLocalService(localService);
			mHandler.sendEmptyMessage(SERVICE_OK);
			LogUtils.d("onServiceConnected", "bind service to" + intentAction);
		}

		public void onServiceDisconnected(ComponentName arg0) {
			// hasBindService is left true here, so queued requests keep accumulating until a new
			// connection.
			localService = null;
			LogUtils.d("onServiceDisconnected", "unbind service from"
					+ intentAction);
		}
	};
	
	public void splashMoveNextActivity(){
		
	}
	
	public String getStockName() {
		return stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setRequestParams(String stockCode, String stockName,
			String innerCode) {

	}
	
	private int requestCommand = -1;

	private Class requestClass = null;

	public Class getRequestClass() {
		return requestClass;
	}

	public int getRequestCommand() {
		return requestCommand;
	}
	
	/**
	 * Lets a non-main activity bind the service when none is available; the shared reference read
	 * right after binding may still be null because the connection arrives later, in which case
	 * onServiceConnected fills it in.
	 */
	public void ViceMainActivity(){
		try {
			if(localService == null || !hasBindService ){
				boolean isbind = this.bindService();
			    localService = ResourceManagerUtils.getLocalService();
				if(isbind){
					this.viceMainActivity = true;
					isViceMainActivity =true;
				}
				if(localService != null){
					hasBindService = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取是否是无图模式 并且不是 wifi上网
	 * @return 是否使用无图模式
	 */
	public boolean getNoPhotoFlag(){
		SharedPreferencesManager.readNoPhotoMode(this);
		// 网络模式
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if(activeNetInfo != null && activeNetInfo.isAvailable() ){
			if(ConnectivityManager.TYPE_WIFI != activeNetInfo.getType() ){
				// 不是wifi模式下
				Utility.noPhotoFlag = Utility.noPhotoModel;
			}else{
				// 如果是在wifi模式下
				Utility.noPhotoFlag = false ;
			}
		}
		Utility.noPhotoFlag = activeNetInfo != null && activeNetInfo.isAvailable() && Utility.noPhotoFlag ? true : false ;
		return Utility.noPhotoFlag;
	}	
	
	
}
