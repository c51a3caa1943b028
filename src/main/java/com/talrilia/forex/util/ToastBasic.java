package com.talrilia.forex.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.com.ResourceManagerUtils;

/**
 * One reused toast per kind: the screens' toast (initToast), the service's toast
 * (initToastService) and a small centred position toast (popSelfToastView, toast3). A call from
 * a worker thread is passed to the main thread.
 */
public class ToastBasic {

	private static Context context;
	private static Context serviceContext;
	private static Toast toast;
	private static Toast serviceToast;
	public static Toast toast3;

	public static void initToast(Activity activity) {
		context = activity.getApplicationContext();
		toast = null;
	}

	public static void initToastService(Service service) {
		serviceContext = service.getApplicationContext();
		serviceToast = null;
	}

	public static void showToast(int resId) {
		showToast(getContext().getString(resId));
	}

	public static void showToast(final String text) {
		runOnMain(new Runnable() {
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
				} else {
					toast.setText(text);
				}
				toast.show();
			}
		});
	}

	public static void showToastService(final String text) {
		runOnMain(new Runnable() {
			public void run() {
				if (serviceToast == null) {
					serviceToast = Toast.makeText(serviceContext, text, Toast.LENGTH_SHORT);
				} else {
					serviceToast.setText(text);
				}
				serviceToast.show();
			}
		});
	}

	/**
	 * Shows text such as "3/10" in a dark box in the middle of the screen.
	 */
	public static void popSelfToastView(final Activity activity, final String text) {
		runOnMain(new Runnable() {
			public void run() {
				if (toast3 == null) {
					TextView view = new TextView(activity);
					view.setTextColor(Color.WHITE);
					view.setBackgroundColor(0xAA000000);
					view.setPadding(30, 15, 30, 15);
					toast3 = new Toast(activity);
					toast3.setView(view);
					toast3.setGravity(Gravity.CENTER, 0, 0);
					toast3.setDuration(Toast.LENGTH_SHORT);
				}
				((TextView) toast3.getView()).setText(text);
				toast3.show();
			}
		});
	}

	public static void closeToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	public static void closeSelfToast() {
		if (toast3 != null) {
			toast3.cancel();
			toast3 = null;
		}
	}

	/**
	 * Cancels the screens' toast and drops it; the next showToast makes a new one.
	 */
	public static void closeBasicToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	/**
	 * The context from initToast, or the app context when no screen has called it yet.
	 */
	private static Context getContext() {
		return context != null ? context : ResourceManagerUtils.getAppContext();
	}

	private static void runOnMain(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
	}
}
