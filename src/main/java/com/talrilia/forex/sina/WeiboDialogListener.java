/*
 * Callbacks reporting a dialog's result Bundle, a dialog error, cancellation or a WeiboException.
 */
package com.talrilia.forex.sina;

import android.os.Bundle;

public interface WeiboDialogListener {
	
	public void onComplete(Bundle values);
	
	public void onError(DialogError e);

	public void onCancel();
	
	public void onWeiboException(WeiboException e);

}
