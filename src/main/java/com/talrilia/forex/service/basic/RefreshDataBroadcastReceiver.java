/*
 * Receives data-refresh broadcasts and passes their contents to a handler object. onReceive reads
 * a request id, a state, a refresh flag and a serialized list from the intent extras. It then
 * calls the handler's public onDataRefeshHandle(Activity, int, int, ArrayList, boolean) by
 * reflection, with the activity stored on this receiver. setActivityObj and
 * setEventHandleInterface should be called before broadcasts arrive. A null handler or one without
 * that method is only logged.
 */
package com.talrilia.forex.service.basic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class RefreshDataBroadcastReceiver extends BroadcastReceiver {

    /**
     * Passed through unchanged as the first argument to the handler method.
     */
    private Activity activityObj = null;

    /**
     * Any object with the public method described above; no interface is required.
     */
    private Object eventHandleInterface = null;

    public void setActivityObj(Activity activityObj) {
        this.activityObj = activityObj;
    }

    public void setEventHandleInterface(Object eventHandleInterface) {
        this.eventHandleInterface = eventHandleInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle dataBundle = intent.getExtras();
        // Missing keys read as 0, false or null; the extras themselves must be present.
        int requestID = dataBundle.getInt("requestID");
        int state = dataBundle.getInt("state");
        boolean isRefresh = dataBundle.getBoolean("isRefresh");
        ArrayList<?> dataList = (ArrayList<?>) dataBundle.getSerializable("content");
        // The tag carries the request id in hex, for example 4096 gives "BroadcastReceiver1000".
        LogUtils.d("BroadcastReceiver" + Integer.toHexString(requestID),
                "dataList is null " + (dataList == null));
        try {
            this.dataRefreshHandlerProxy(this.activityObj, requestID, state, dataList, isRefresh,
                    this.eventHandleInterface);
        } catch (ApplicationException ex) {
            LogUtils.e("dataRefreshHandlerProxy", ex.getMessage());
        }
    }

    // Calls the handler's onDataRefeshHandle method by reflection
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void dataRefreshHandlerProxy(Activity activityObj, int requestID, int requestStatus, ArrayList result,
            boolean isRefresh, Object eventHandlerObj) throws ApplicationException {
        try {
            String methodName = "onDataRefeshHandle";
            // getMethod matches these types exactly and finds public methods, including inherited
            // ones; a boxed Integer parameter would not match int.class.
            Class[] params = { Activity.class, int.class, int.class, ArrayList.class, boolean.class };
            Method objMethod = eventHandlerObj.getClass().getMethod(methodName, params);
            try {
                // The ints and boolean are boxed for invoke; anything the handler throws arrives
                // wrapped and is caught and logged here.
                objMethod.invoke(eventHandlerObj, activityObj, requestID, requestStatus, result, isRefresh);
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtils.e("dataRefreshHandlerProxy", ex.getMessage());
            }
        } catch (Exception ex) {
            LogUtils.e("dataRefreshHandlerProxy", ex.getMessage());
        }
    }
}
