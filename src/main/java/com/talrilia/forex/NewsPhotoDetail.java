/*
 * Shows one news image full screen, with a back button and a download button. getInitBundle reads
 * the "childUrls" extra. setViewsProperty then sets the layout and calls initView, initData and
 * initImageViewData in that order. The first URL goes to the shared NewsBigImageDownThread. A
 * usable cached bitmap is shown at once; otherwise the callback shows the downloaded image, falls
 * back to a local copy, or shows the refresh view and a timeout toast. mHandler is handed to the
 * image view and reacts to error and finish messages. The download button saves currentDownUrl to
 * external storage.
 */
package com.talrilia.forex;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.photo.basic.ImageBigDownloadThread;
import com.talrilia.forex.photo.basic.NewsBigImageDownThread;
import com.talrilia.forex.photo.basic.PhotoImageUtil;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.ui.photo.MyNewsScaleImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 图片的全屏显示界面
 */
public class NewsPhotoDetail extends SystemMenuActivity implements View.OnClickListener,View.OnTouchListener {
	/**
	 * Message code handled by mHandler: it hides the bar and shows the load error toast.
	 */
	private static final int LOAD_BITMAP_ERROR = 3;
	private RelativeLayout mTopBarLayout;
	private ProgressBar mBar;// 加载图片时所现显的进度条
	private MyNewsScaleImageView imageView;
	private RelativeLayout switcherContainer;
	public static int currentPoi = 1;
	private String[] urls = null;
	private static final int MOVE_ANIM = 1;
	public ImageView download;
	private ImageView refreshView;
	private Animation leftIn;
	private Animation rightIn;
	private Animation leftOut;
	private Animation rightOut;
	private int screenState = -1;
	private ProgressBar bar;
	private ImageBigDownloadThread downBigThread;
	private NewsBigImageDownThread downThread;
	/**
	 * downloadToLocal saves this URL, which this instance set.
	 */
	private String currentDownUrl;

	/**
	 * Code 2 hides the bar and shows a network error, LOAD_BITMAP_ERROR shows the bitmap error,
	 * and 4 closes the screen. Other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				mBar.setVisibility(View.INVISIBLE);
				ToastBasic.showToast(getResources().getString(R.string.net_error));
				break;
			case LOAD_BITMAP_ERROR:
				mBar.setVisibility(View.GONE);
				ToastBasic.showToast(getResources().getString(R.string.load_bitmap_error));
				break;
			case 4:
				finish();
				break;
			}
		}
	};
	

	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.newsphotodetail);
		super.setViewsProperty();
		initView();
		initData();
		initImageViewData();
	}

	public void initImageViewData() {
		downThread = NewsBigImageDownThread
				.getInstance(NewsPhotoDetail.this);

		// Only the first URL is used. An empty array would throw here, before the try block, so a
		// present array must hold at least one URL.
		String s = "";
		if (urls != null) {
			s = urls[0];
		}
		// Stored before the request, so the callback's local fallback and downloadToLocal use the
		// same URL.
		currentDownUrl = s;
		bar.setVisibility(View.VISIBLE);
		try {

			NewsBigImageDownThread.ImageDownloadItem item = new NewsBigImageDownThread.ImageDownloadItem();
			item.imageUrl = (s);

			item.callback = new NewsBigImageDownThread.ImageDownloadCallback() {

				@Override
				public void update(NewsBigImageDownThread.Res res) {
					// A null bitmap from the download means a local copy is tried next. If none is
					// found, the refresh view and a timeout toast are shown.
					Bitmap bm = null;
					if ((bm = res.getBitmap()) == null) {
						// 本地加载
						bar.setVisibility(View.GONE);
						bm = PhotoImageUtil
								.getBitmapFromIMGSDK(currentDownUrl);
						if (bm != null) {
							imageView.setImageBitmap(bm);
							imageView.setVisibility(View.VISIBLE);
						} else {
							refreshView.setVisibility(View.VISIBLE);
							ToastBasic.showToast(R.string.load_time_out);
						}
					} else {
						bar.setVisibility(View.GONE);
						imageView.setImageBitmap(res.getBitmap());
						imageView.setVisibility(View.VISIBLE);
					}
				}
			};

			Bitmap bitmap = null;
			bitmap = downThread.downloadWithCache(item);

			// A recycled bitmap is skipped, leaving the callback to supply the image.
			if (bitmap != null && !bitmap.isRecycled()) {
				bar.setVisibility(View.GONE);
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initView() {
		imageView = (MyNewsScaleImageView) findViewById(R.id.newsimageview);
		imageView.setHandler(mHandler);
		refreshView = (ImageView)findViewById(R.id.refresh_view);
		bar = (ProgressBar)findViewById(R.id.pbar);
		toptext.setVisibility(View.INVISIBLE);
		switcherContainer = (RelativeLayout) findViewById(R.id.switcher_container);
		// onTouch returns false, so touches on the container reach the views beneath.
		switcherContainer.setOnTouchListener(this);
		mBar = (ProgressBar) findViewById(R.id.bar);

		backBtn.setOnClickListener(this);
		backBtn.setVisibility(View.VISIBLE);

		download = (ImageView) findViewById(R.id.download);
		download.setOnClickListener(this);
		download.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) download.getLayoutParams();
		param.alignWithParent = true;
		download.setLayoutParams(param);

		mTopBarLayout = (RelativeLayout) findViewById(R.id.topbar);
		mTopBarLayout.setVisibility(View.VISIBLE);
	}

	private void initData() {
		leftOut = AnimationUtils.loadAnimation(this, R.anim.photo_leftout);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.photo_leftin);
		rightIn = AnimationUtils.loadAnimation(this, R.anim.photo_rightin);
		rightOut = AnimationUtils.loadAnimation(this, R.anim.photo_rightout);

	}

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		// urls stays null when the extra is absent; initImageViewData then requests an empty URL.
		urls = intent.getStringArrayExtra("childUrls");
	}
	
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnback:
			finish();
			break;

		case R.id.download:
			downloadToLocal();
			break;
		}
	}

	private void downloadToLocal() {
		String storageState = Environment.getExternalStorageState();

		// The image is saved only when external storage is mounted; otherwise a no-sdcard toast is
		// shown.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			PhotoImageUtil.downloadToLocal(getApplicationContext(),
					currentDownUrl);
		} else {
			ToastBasic.showToast(getResources().getString(R.string.no_sdcard));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// super is always called; the orientation is tracked only when it actually changes.
		if (screenState != newConfig.orientation) {
			screenState = newConfig.orientation;
			if (screenState != Configuration.ORIENTATION_LANDSCAPE) {
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always reports the event as not consumed, whatever super returned.
		super.onTouchEvent(event);

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public static class HandlerUtil {

		/**
		 * Takes a pooled message from the handler, and sets obj only when it is non-null.
		 */
		public static void sendMyMessage(Handler handler, int msgWhat,
				Object obj) {
			Message msg = handler.obtainMessage();
			msg.what = msgWhat;
			if (obj != null) {
				msg.obj = obj;
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	public void clearData() {
	}
	
	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public void showRefreashPage() {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so Umeng can time this screen's session.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	

	@Override
	public boolean isNeedBindService() {
		return false;
	}
}
