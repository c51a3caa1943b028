package com.talrilia.ui.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The "load failed, tap to retry" picture. A tap sends message REFRESH (6) to the handler given
 * through setHandler; the screens reload their page when they get it. A click listener set later
 * replaces this behaviour.
 */
public class MyRefreshImageView extends ImageView {

	private static final int REFRESH = 6;

	private Handler handler;

	public MyRefreshImageView(Context context) {
		super(context);
		init();
	}

	public MyRefreshImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.sendEmptyMessage(REFRESH);
				}
			}
		});
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
