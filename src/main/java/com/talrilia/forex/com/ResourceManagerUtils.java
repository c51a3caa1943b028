package com.talrilia.forex.com;

import android.app.Activity;
import android.content.Context;

import com.talrilia.forex.service.basic.SystemBasicLocalDataService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App-wide holder of the application context, the screen in front and the bound local data
 * service. Every screen sets the first two in onCreate and onResume.
 */
public class ResourceManagerUtils {

	private static Context appContext;
	public static Activity activity;
	private static SystemBasicLocalDataService localService;

	public static Context getAppContext() {
		return appContext;
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		ResourceManagerUtils.activity = activity;
	}

	public static SystemBasicLocalDataService getLocalService() {
		return localService;
	}

	public static void setLocalService(SystemBasicLocalDataService service) {
		localService = service;
	}

	/**
	 * The items of a bundled string-array resource, e.g. the forex base-info table.
	 */
	public static List<String> getForexBaseInfoToList(int resId) {
		return new ArrayList<String>(Arrays.asList(appContext.getResources().getStringArray(resId)));
	}
}
