/*
 * Lets the user edit share text, with an optional attached picture, and then posts it to one of
 * three weibo accounts chosen by the type extra: Sina, Tencent or the app's own. setViewsProperty
 * builds the screen from the extras that getInitBundle reads. onResume refreshes each account's
 * bound state and name through changeBlindState. shareWeibo checks the network, the text and the
 * stored tokens, then submits the post and an optional follow request to a five-thread pool and
 * shows either a toast or dialog 2. Each platform's result ends in weiboCloseDialog, which toasts
 * the outcome and clears that platform's in-progress flag; once all three flags are false it
 * closes the dialog and finishes the activity.
 */
package com.talrilia.forex;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.data.request.ShareNewsPackage;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.talrilia.ApiXml;
import com.talrilia.forex.sina.AsyncWeiboRunner;
import com.talrilia.forex.sina.Weibo;
import com.talrilia.forex.tencent.FriendsAPI;
import com.talrilia.forex.tencent.TAPI;
import com.talrilia.forex.tencent.UserAPI;
import com.talrilia.forex.util.FileUtils;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.SlipButton;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WeiboShareActivity
 * @Description: 微博分享页面
 * 
 */
public class WeiboShareActivity extends SystemMenuActivity implements
		AsyncWeiboRunner.RequestListener, View.OnClickListener,
		RequestListener {

	/**
	 * 分享一份到新浪 ,分享一份到腾讯,分享一份到自有微博,都分享完后关闭dialog
	 */
	private static final int CLOSEDIALOG = 100;
	/**
	 * 新浪微博
	 */
	public static final int SINAWEIBO = 0;
	/**
	 * 腾讯微博
	 */
	public static final int QQWEIBO = 1;
	/**
	 * 自有微博
	 */
	public static final int HEXUNWEIBO = 2;
	/**
	 * 分享文字达到此字数后不能再输入
	 */
	private static final int TOTAL_FONT_SIZE = 100;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 剩余字数提示模板,#替换为剩余字数
	 */
	private String showInfo;
	/**
	 * 分享的URL
	 */
	private String url;
	/**
	 * 分享的图片地址
	 */
	public String picpath = "";
	/**
	 * 腾讯微博分享使用的图片地址
	 */
	private String picurl;
	/**
	 * 为true时新浪微博分享不上传图片
	 */
	private boolean issinavideo = false;
	/**
	 * 由哪个微博列表传过来的
	 */
	private int type;
	/**
	 * 本地获取到的图片
	 */
	private Bitmap sharepic;
	// 自有微博,新浪,腾讯开关
	private SlipButton talriliaSplitBtn;
	private SlipButton sinaSplitBtn;
	private SlipButton qqSplitBtn;
	// 自有微博,新浪,腾讯blind
	private Button hexunblind;
	private Button sinablind;
	private Button qqblind;
	// 自有微博logo,新浪logo,腾讯logo
	private ImageView hexunlogo;
	private ImageView qqlogo;
	private ImageView sinalogo;
	// 自有微博name,新浪name,腾讯name
	private TextView hexunname;
	private TextView sinaname;
	private TextView qqname;
	// 加你为偶像
	private TextView addText;
	private CheckBox autoadd;
	// 分享的内容，图片（用于夜间模式）
	public EditText shareweibo_edit;
	public ImageView shareweibo_image;
	private LinearLayout layout_shareweibo_image;
	// 可以用于夜间模式变色
	private RelativeLayout setlayout1;
	private RelativeLayout setlayout2;
	private RelativeLayout setlayout3;

	private TextView sizeLimit;
	/**
	 * 是否正在分享
	 */
	public Boolean shareTalrilia = false;
	/**
	 * Each flag is set to true on a pool thread just before its platform's post starts, and set
	 * back to false in weiboCloseDialog. The dialog closes only when all three are false.
	 */
	public Boolean shareSina = false;
	public Boolean shareTencent = false;

	// 关注自有微博是否选中true选中,是否已经选中过
	private boolean isChecked = true;
	public int shareCount = 0;
	/**
	 * Fixed pool of five threads created in setViewsProperty. It carries the posts, the follow
	 * requests and the Tencent name lookup. onDestroy shuts it down, after which any submit is
	 * rejected.
	 */
	private ExecutorService executorService;
	// 手机ip地址
	private static String phoneIP = "127.0.0.1";

	// 新浪
	/**
	 * 新浪微博关注账号的回调
	 */
	private RequestListener getCreateListener = new RequestListener() {
		// Follow results are dropped: success, error and IO failure all do nothing.
		@Override
		public void onComplete(String arg0) {
		}

		@Override
		public void onError(WeiboException arg0) {
		}

		@Override
		public void onIOException(IOException arg0) {
		}
	};
	/**
	 * 微博文字输入时,监听总字数,并限制最大字数
	 */
	private TextWatcher weiboWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// len stays 0 for a null Editable, so the label then shows the full limit of 100.
			int len = 0;
			if (s != null) {
				len = s.toString().length();
				if (len > TOTAL_FONT_SIZE) {// 超过最大输入长度后不再改变字数显示
					return;
				}
			}
			// For 30 characters the label gets the template with # replaced by 70. This count
			// includes spaces, while the first count in setViewsProperty trims the text.
			sizeLimit
					.setText(showInfo.replace("#",
							String.valueOf(TOTAL_FONT_SIZE - len)));
		}
	};

	/**
	 * 获取新浪用户名
	 */
	private RequestListener getSinaWeiboNameListener = new RequestListener() {

		@Override
		public void onComplete(final String response) {
			// Parsing and view updates go through runOnUiThread, so the SDK may call back on any
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String sinanamestring = "";
					try {
						JSONObject js = new JSONObject(response);
						sinanamestring = js.getString("name");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If the JSON is malformed or lacks name, the empty string is still cached,
					// shown and written to preferences slot 0, the Sina slot.
					WeiboShareLoginActivity.sina_name = sinanamestring;
					sinaname.setText(WeiboShareLoginActivity.sina_name);
					SharedPreferencesManager.writeWeiboUserName(
							WeiboShareActivity.this, 0,
							WeiboShareLoginActivity.sina_name);
					LogUtils.d("sharestate", "新浪微博成功获取用户名："
							+ sinanamestring);
				}
			});
		}

		// An IO failure leaves the Sina name label as changeBlindState set it.
		@Override
		public void onIOException(IOException e) {
		}

		@Override
		public void onError(WeiboException e) {
			LogUtils.d("sharestate",
					"新浪微博获取用户名失败：" + e.getStatusCode() + ".."
							+ e.getMessage());

		}
	};

	/**
	 * Message 101 re-enables the share button one second after setup. CLOSEDIALOG removes dialog 2
	 * and finishes the activity; weiboCloseDialog sends it once no share is still in flight.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSEDIALOG:// 取消dialog
				closeDialog(2);
				finish();
				break;
			case 101:
				shareBtn.setClickable(true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 从上个界面取值
	 */
	@Override
	public void getInitBundle() {
		// A missing Bundle leaves every field at its default, with type 0, which shareWeibo treats
		// as Sina. An exception while reading resets the strings to empty and the video flag to
		// false.
		try {
			Bundle b = getIntent().getExtras();
			if (b != null) {
				title = b.getString("title");
				url = b.getString("url");
				picpath = b.getString("picpath");
				picurl = b.getString("picurl");
				type = b.getInt("type");
				issinavideo = b.getBoolean("issinavideo");
			}
		} catch (Exception e) {
			e.printStackTrace();
			title = "";
			url = "";
			picpath = "";
			picurl = "";
			issinavideo = false;
		}
	}

	/**
	 * 为控件设置属性值
	 */
	@Override
	public void setViewsProperty() {
		// The layout is set first so that the findViewById lookups below resolve against it.
		setContentView(R.layout.weibosharelayoutscroll);
		super.setViewsProperty();
		// Created here rather than at declaration, so getQQWeiboName and shareWeibo need this
		// method to have run first.
		executorService = Executors.newFixedThreadPool(5);
		// 中间的标题
		toptext.setText("分享");
		// 左上方回退键
		backBtn.setVisibility(View.VISIBLE);
		// The tag string is what onClick passes to the event handler as the event name; the other
		// clickable views below follow the same pattern.
		backBtn.setTag("onClickBack");
		// 点击回退键触发的监听
		backBtn.setOnClickListener(this);
		// 自有微博,新浪,腾讯logo
		hexunlogo = (ImageView) findViewById(R.id.hexunlogo);
		setlayout1 = (RelativeLayout) findViewById(R.id.setlayout1);
		setlayout2 = (RelativeLayout) findViewById(R.id.setlayout2);
		setlayout3 = (RelativeLayout) findViewById(R.id.setlayout3);
		// 自有微博--未登录--已登录
		hexunblind = (Button) findViewById(R.id.hexunblind);
		hexunblind.setTag("onClickHexunblind");
		hexunblind.setOnClickListener(this);
		hexunname = (TextView) findViewById(R.id.hexunname);
		addText = (TextView) findViewById(R.id.addtext);
		// 新浪--未登录--已登录
		sinalogo = (ImageView) findViewById(R.id.sinalogo);
		sinablind = (Button) findViewById(R.id.sinablind);
		sinablind.setTag("onClickSinablind");
		sinablind.setOnClickListener(this);
		sinaname = (TextView) findViewById(R.id.sinaname);
		// 腾讯--未登录--已登录
		qqlogo = (ImageView) findViewById(R.id.qqlogo);
		qqblind = (Button) findViewById(R.id.qqblind);
		qqblind.setTag("onClickQqblind");
		qqblind.setOnClickListener(this);
		qqname = (TextView) findViewById(R.id.qqname);
		// 输入的内容
		shareweibo_edit = (EditText) findViewById(R.id.shareweibo_edit);
		// 标题+链接+@账号
		shareweibo_edit.setText(title + url + " @示例账号");
		// 监听输入框变化
		shareweibo_edit.addTextChangedListener(weiboWatcher);
		// 可以输入的字数
		int leftSize = TOTAL_FONT_SIZE
				- shareweibo_edit.getText().toString().trim().length();
		showInfo = getResources().getString(R.string.left_size);
		sizeLimit = (TextView) findViewById(R.id.size_limit);
		// 替换里面的#为剩余字数
		sizeLimit.setText(showInfo.replace("#", String.valueOf(leftSize)));
		shareweibo_image = (ImageView) findViewById(R.id.shareweibo_image);
		shareweibo_image.setTag("onClickShareweibo_image");
		shareweibo_image.setOnClickListener(this);
		// Must run after shareweibo_image is looked up, because it reads that view's layout
		// params.
		doAdaptiveImg();

		layout_shareweibo_image = (LinearLayout) findViewById(R.id.layout_shareweibo_image);
		// 自有微博分享的开关
		talriliaSplitBtn = (SlipButton) findViewById(R.id.split_talrilia);
		// Each switch writes a global flag in Utility. shareWeibo and isShowToast read these
		// flags, and onResume pushes them back into the switches, so the choice outlives this
		// screen.
		talriliaSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				Utility.isOpenTalriliaWeiBo = CheckState;
			}
		});
		// 新浪微博分享的开关
		sinaSplitBtn = (SlipButton) findViewById(R.id.split_sina);
		sinaSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				Utility.isOpenSinaWeiBo = CheckState;
			}
		});
		// 腾讯微博分享的开关
		qqSplitBtn = (SlipButton) findViewById(R.id.split_qq);
		qqSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				Utility.isOpenQQWeiBo = CheckState;
			}
		});


		// The preview loads with a size argument of 80. A null bitmap hides both the image and its
		// container.
		sharepic = FileUtils.getBitmapFileFromPath(picpath, 80);
		if (sharepic == null) {
			shareweibo_image.setVisibility(View.GONE);
			layout_shareweibo_image.setVisibility(View.GONE);
		} else {
			layout_shareweibo_image.setVisibility(View.VISIBLE);
			shareweibo_image.setVisibility(View.VISIBLE);
			shareweibo_image.setImageBitmap(sharepic);
		}
		// 右上方的分享键
		shareBtn.setVisibility(View.VISIBLE);
		// The share button starts unclickable; message 101, sent below with a 1000 ms delay, turns
		// it back on.
		shareBtn.setClickable(false);
		shareBtn.setTag("onClickSharebtn");
		shareBtn.setOnClickListener(this);
		// 发送消息，1秒后设置分享按钮可用
		handler.sendEmptyMessageDelayed(101, 1000);

		// 加你为偶像的多选框
		autoadd = (CheckBox) findViewById(R.id.autoadd);
		addText = (TextView) findViewById(R.id.addtext);
		addText.setTag("onClickAddtext");
		addText.setOnClickListener(this);
		// The follow choice is stored per type. It is read here and written back in onPause.
		isChecked = SharedPreferencesManager.readCareTalriliaWeibo(this, type);
		if (isChecked) {
			addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectr,
					0, 0, 0);
		} else {
			addText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.noselectr, 0, 0, 0);
		}
		try {
			// phoneIP is static, so it is looked up at most once per process unless it is null,
			// shorter than five characters or the loopback text. Any failure falls back to
			// loopback.
			if (phoneIP == null || phoneIP.length() < 5
					|| "127.0.0.1".equalsIgnoreCase(phoneIP)) {
				phoneIP = GetIpAddress();
			}
		} catch (Exception ex2) {
			phoneIP = "127.0.0.1";
		}
	}

	private void doAdaptiveImg() {
		// On screens 320 wide or less, the preview image is set to 60 pixels tall.
		if (Utility.screenWidth <= 320) {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) shareweibo_image
					.getLayoutParams();
			param.height = 60;
			shareweibo_image.setLayoutParams(param);
		}
	}

	@Override
	public String SetViewOnClickListener() {
		return "";
	}

	/**
	 * Sets each account's button text and name label from whether a token is stored. Called from
	 * onResume, and again after weiboCloseDialog wipes an expired Sina or Tencent token. For bound
	 * accounts the name comes from the static cache in WeiboShareLoginActivity; for Sina and
	 * Tencent it can also come from a network request.
	 */
	public void changeBlindState() {
		if (SharedPreferencesManager.isHaveToken(this, HEXUNWEIBO)) {
			hexunblind.setText("已登录");
			getTalriliaWeiboName();
		} else {
			hexunblind.setText("登录");
			hexunname.setText("示例微博未登录");
		}
		if (SharedPreferencesManager.isHaveToken(this, SINAWEIBO)) {
			sinablind.setText("已绑定");
			try {
				// When the cached Sina name is null, preferences are read first. Any exception
				// from the lookup is swallowed, so the Tencent row still refreshes.
				if (WeiboShareLoginActivity.sina_name == null) {
					SharedPreferencesManager.readWeiboShare(this);
				}
				getSinaWiboName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			sinablind.setText("绑定");
			sinaname.setText("新浪微博未绑定");
		}
		if (SharedPreferencesManager.isHaveToken(this, QQWEIBO)) {
			qqblind.setText("已绑定");
			getQQWeiboName();
		} else {
			qqblind.setText("绑定");
			qqname.setText("腾讯微博未绑定");
		}
	}

	/**
	 * An unbound account opens its sign-in: the weibo binding screen for Sina (0) and Tencent (1),
	 * the app's login for its own weibo (2). A bound one stays as it is.
	 */
	public void blindWeibo(int type) {
		if (SharedPreferencesManager.isHaveToken(this, type)) {
			return;
		}
		Intent intent = new Intent();
		if (type == HEXUNWEIBO) {
			intent.setClass(this, LoginActivity.class);
			Utility.loginType = 3;
		} else {
			intent.setClass(this, WeiboShareLoginActivity.class);
			intent.putExtra("type", type);
		}
		startActivity(intent);
	}

	/**
	 * Posts through the Sina SDK with this activity as the listener, so the outcome arrives in
	 * onComplete, onIOException or onError, and each of these calls weiboCloseDialog(0, ...). The
	 * picture is uploaded only when the path is non-empty and issinavideo is false; otherwise only
	 * the text is posted.
	 */
	private void share2weibo(String content, String picPath)
			throws com.talrilia.forex.sina.WeiboException, MalformedURLException,
			IOException {
		StatusesAPI api = new StatusesAPI(SharedPreferencesManager
				.readAccessToken(this));
		if (!TextUtils.isEmpty(picPath) && !issinavideo) {// 有图片的分享
			api.upload(content, picPath, "", "", this);
		} else {// 无图片的分享
			api.update(content, "", "", this);
		}
	}

	/**
	 * Runs on a pool thread and blocks on the Tencent request, then reports through
	 * weiboCloseDialog(1, ...). On success it passes the raw JSON response, which is parsed there;
	 * on any exception it passes failure with no response. The connection is shut down in both
	 * cases.
	 */
	private void shareQQweibo(String content, final String picPath) {
		if (content != null) {
			// The mention placed in the default text by setViewsProperty is swapped for the
			// Tencent handle. Null content skips the swap.
			content = content.replace("@示例账号", "@example_account");
		}
		String response = "-1";
		// An empty path posts text only through add; otherwise addPic sends the picture along with
		// the text.
		if (TextUtils.isEmpty(picPath)) {
			TAPI tAPI = new TAPI("2.a");
			try {
				LogUtils.d("phoneIP", "phoneIP:" + phoneIP);
				response = tAPI.add(WeiboShareLoginActivity.oAuth, "json",
						content, phoneIP);
				weiboCloseDialog(1, true, response);
			} catch (Exception e) {
				weiboCloseDialog(1, false, null);
				e.printStackTrace();
			}
			tAPI.shutdownConnection();
		} else {
			TAPI tAPI = new TAPI("2.a");
			try {
				LogUtils.d("phoneIP", "phoneIP:" + phoneIP);
				response = tAPI.addPic(WeiboShareLoginActivity.oAuth,
						"json", content, phoneIP, picPath);
				weiboCloseDialog(1, true, response);
			} catch (Exception e) {
				weiboCloseDialog(1, false, null);
				e.printStackTrace();
			}
			tAPI.shutdownConnection();
		}
	}

	/**
	 * Loads the bitmap from the field picpath, not from the picPath argument. The picture address
	 * is sent only if that bitmap loaded. This only queues the request; shareTalrilia stays true
	 * until weiboCloseDialog(2, ...) is called.
	 */
	private void shareTalriliaWeibo(String content, final String picPath) {
		Bitmap bitmaptemp = FileUtils.getBitmapFileFromPath(picpath, 1000);
		// url stays empty when the bitmap fails to load, so the package then carries neither a
		// picture nor its address.
		String url = "";
		if (bitmaptemp != null) {
			url = picPath;
		}
		ShareNewsPackage requestContext = new ShareNewsPackage(
				R.string.NEWS_COMMAND_SHARE_NEWS, content, bitmaptemp, url);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * Refreshes bound states each time the screen returns, such as after the binding or login
	 * screen that blindWeibo opens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		changeBlindState();
		// Day-night mode -1 dims the buttons and logos to alpha 150 of 255; any other mode uses
		// 250.
		if (SharedPreferencesManager.getDayNightMode() == -1) {
			sinablind.getBackground().setAlpha(150);
			hexunblind.getBackground().setAlpha(150);
			qqblind.getBackground().setAlpha(150);
			qqlogo.getBackground().setAlpha(150);
			sinalogo.getBackground().setAlpha(150);
			hexunlogo.getBackground().setAlpha(150);
		} else {
			sinablind.getBackground().setAlpha(250);
			hexunblind.getBackground().setAlpha(250);
			qqlogo.getBackground().setAlpha(250);
			sinalogo.getBackground().setAlpha(250);
			qqblind.getBackground().setAlpha(250);
			hexunlogo.getBackground().setAlpha(250);
		}
		// The switches are reset from the global flags. Any exception here is ignored.
		try {
			talriliaSplitBtn.setCheck(Utility.isOpenTalriliaWeiBo);
			sinaSplitBtn.setCheck(Utility.isOpenSinaWeiBo);
			qqSplitBtn.setCheck(Utility.isOpenQQWeiBo);
		} catch (Exception ex) {
		}
	}

	/**
	 * @Title: shareWeibo
	 * @Description: 根据选择的微博进行微博分享
	 * @param text
	 *            要分享的内容<br>
	 * @param picPath
	 *            要分享的图片地址
	 * @return void
	 */
	public void shareWeibo(final String text, final String picPath) {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(shareweibo_edit.getWindowToken(), 0);
		// Without a network connection only a toast is shown and nothing is submitted.
		if (!Utility.CheckNetwork(this)) {
			Toast.makeText(this, R.string.networkInfo, Toast.LENGTH_LONG).show();
		} else {
			if (text != null && text.length() != 0 && text.length() != 32) {
				// Sina also needs a token in the Weibo singleton. Tencent needs a non-empty token
				// in the shared OAuth object, not just one stored in preferences.
				boolean isHaveTalriliaToken = SharedPreferencesManager
						.isHaveToken(this, HEXUNWEIBO);
				// 查看token是否还在有效期
				boolean isHaveSinaToken = (SharedPreferencesManager
						.isHaveToken(this, SINAWEIBO) && Weibo.getInstance()
						.getAccessToken() != null) ? true : false;

				boolean isHaveTencentToken = (SharedPreferencesManager
						.isHaveToken(this, QQWEIBO)
						&& WeiboShareLoginActivity.oAuth != null
						&& WeiboShareLoginActivity.oAuth.getAccessToken() != null && WeiboShareLoginActivity.oAuth
						.getAccessToken().length() > 0) ? true : false;
				// Only the platform matching type is posted to, and only if its token is present
				// and its switch is on.
				if (type == HEXUNWEIBO) {
					if (isHaveTalriliaToken && Utility.isOpenTalriliaWeiBo) {
						// The Thread is used only as a Runnable: the pool thread calls its run, so
						// no extra thread starts.
						executorService.submit(new Thread(new Runnable() {
							@Override
							public void run() {
								shareTalrilia = true;
								shareTalriliaWeibo(text, picPath);
							}
						}));
					}
				} else if (type == SINAWEIBO) {
					if (isHaveSinaToken && Utility.isOpenSinaWeiBo) {
						LogUtils.d("token0", ""
								+ Weibo.getInstance().getAccessToken());
						executorService.submit(new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// The flag is set before the asynchronous call so that a fast
									// listener callback clears a flag that is already true.
									shareSina = true;

									share2weibo(text, picPath);
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (com.talrilia.forex.sina.WeiboException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}));
					}
				} else if (type == QQWEIBO) {
					if (isHaveTencentToken && Utility.isOpenQQWeiBo) {
						executorService.submit(new Thread(new Runnable() {
							@Override
							public void run() {
								shareTencent = true;
								// Tencent gets picurl, a separate extra, instead of the picPath
								// argument.
								shareQQweibo(text, picurl);
								LogUtils.d("qqurl", picurl);
							}
						}));
					}
				}
				// 选中加你为偶像以后
				if (isChecked) {
					// Each follow runs only for the chosen platform. It needs that platform's
					// token but not its share switch.
					if (type == HEXUNWEIBO && isHaveTalriliaToken) {
						executorService.submit(new Thread(new Runnable() {
							@Override
							public void run() {
								SharedPreferencesManager shared = new SharedPreferencesManager();
								// The user name is read from the user_infohunt preferences and
								// passed to ApiXml.CreateFollow with an empty second argument.
								shared.readSharedPreferences("user_infohunt");
								String name = shared.getUserName();
								String supername = "";
								ApiXml.CreateFollow(name, supername);
							}
						}));
					}

					if (type == SINAWEIBO && isHaveSinaToken) {
						executorService.submit(new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									FriendshipsAPI sinaFriend = new FriendshipsAPI(
											SharedPreferencesManager
													.readAccessToken(WeiboShareActivity.this));
									// The result goes to getCreateListener, which ignores it.
									sinaFriend.create("示例账号",
											getCreateListener);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}));
					}

					if (type == QQWEIBO && isHaveTencentToken) {
						executorService.submit(new Thread(new Runnable() {
							@Override
							public void run() {
								FriendsAPI friend = new FriendsAPI("2.a");
								try {
									friend.add(WeiboShareLoginActivity.oAuth,
											"json", "example_account", "");
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The connection is shut down whether or not add threw.
								friend.shutdownConnection();
							}
						}));
					}
				}
				// The toast-or-dialog choice looks only at the token and switch of the platform
				// chosen by type.
				if (!(type == HEXUNWEIBO && isHaveTalriliaToken)
						&& !(type == SINAWEIBO && isHaveSinaToken)
						&& !(type == QQWEIBO && isHaveTencentToken)) {
					// No token for the chosen platform: only the info toast is shown, and nothing
					// was submitted above.
					Toast.makeText(this, R.string.weibo_share_info,
							Toast.LENGTH_LONG).show();
				} else {
					// 分享中
					if (isShowToast(type == HEXUNWEIBO && isHaveTalriliaToken,
							type == SINAWEIBO && isHaveSinaToken,
							type == QQWEIBO && isHaveTencentToken)) {
						// Example: type SINAWEIBO with a token present and isOpenSinaWeiBo false
						// gives this toast and no post. With the switch on, isShowToast returns
						// false and dialog 2 opens.
						Toast.makeText(this, R.string.weibo_share_info,
								Toast.LENGTH_LONG).show();
					} else {
						// Dialog 2 stays up until weiboCloseDialog sends CLOSEDIALOG.
						showDialog(2);
					}

				}
			} else {
				Toast.makeText(this, R.string.no_content_for_share,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 是否该显示toast: 有一个已授权且开启的微博时不显示
	 * 
	 * @return
	 */
	private boolean isShowToast(boolean isHaveTalriliaToken,
			boolean isHaveSinaToken, boolean isHaveTencentToken) {
		// Called from shareWeibo, at most one argument is true, since each is tied to a different
		// type. An enabled platform with a token returns false at once, and a disabled one sets
		// temp. When all three are false the result is false.
		boolean temp = false;
		if (isHaveTalriliaToken && Utility.isOpenTalriliaWeiBo) {
			return false;
		} else if (isHaveTalriliaToken && !Utility.isOpenTalriliaWeiBo) {
			temp = true;
		}
		if (isHaveSinaToken && Utility.isOpenSinaWeiBo) {
			return false;
		} else if (isHaveSinaToken && !Utility.isOpenSinaWeiBo) {
			temp = true;
		}
		if (isHaveTencentToken && Utility.isOpenQQWeiBo) {
			return false;
		} else if (isHaveTencentToken && !Utility.isOpenQQWeiBo) {
			temp = true;
		}
		return temp;
	}

	/**
	 * 获取自有微博的用户名
	 */
	private void getTalriliaWeiboName() {
		// Only the cached name is used; when it is empty the label keeps its earlier text.
		if (WeiboShareLoginActivity.talrilia_name.length() > 0) {
			hexunname.setText(WeiboShareLoginActivity.talrilia_name);
		}
	}

	/**
	 * 获取腾讯微博的用户名
	 */
	private void getQQWeiboName() {
		// A cached name is shown at once. Otherwise user info is fetched on the pool, cached in
		// the static field, saved to preferences slot 1 and shown on the UI thread. Failures are
		// only printed.
		if (WeiboShareLoginActivity.tencent_name.length() > 0) {
			qqname.setText(WeiboShareLoginActivity.tencent_name);
		} else {
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					UserAPI userAPI = new UserAPI("2.a");
					try {
						String response = userAPI.info(
								WeiboShareLoginActivity.oAuth, "json");
						JSONObject jObj = new JSONObject(response);
						// The name sits under the data object of the response.
						JSONObject jObjdata = jObj.getJSONObject("data");
						WeiboShareLoginActivity.tencent_name = jObjdata
								.getString("name");
						SharedPreferencesManager.writeWeiboUserName(
								WeiboShareActivity.this, 1,
								WeiboShareLoginActivity.tencent_name);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								qqname.setText(WeiboShareLoginActivity.tencent_name);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					userAPI.shutdownConnection();
				}
			});
		}
	}

	/**
	 * 获取新浪微博用户名
	 * 
	 * @throws Exception
	 */
	private void getSinaWiboName() throws Exception {
		// A cached name is shown directly. Otherwise UsersAPI.show with the cached uid answers
		// through getSinaWeiboNameListener, which caches, shows and saves the name.
		if (WeiboShareLoginActivity.sina_name.length() > 0) {
			sinaname.setText(WeiboShareLoginActivity.sina_name);
		} else {
			UsersAPI userApi = new UsersAPI(
					SharedPreferencesManager.readAccessToken(this));
			userApi.show(WeiboShareLoginActivity.sina_uid,
					getSinaWeiboNameListener);
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		return EventInterfaceFactory.getWeiboShareInterface();
	}

	@Override
	public boolean isRegisterReceiver() {

		return true;
	}

	@Override
	public boolean isNeedBindService() {

		return true;
	}

	@Override
	public boolean isNeedRefreshView() {
		return false;
	}

	@Override
	public boolean isMainActivity() {

		return false;
	}

	@Override
	public void clearData() {

	}

	@Override
	protected void onDestroy() {
		// The preview bitmap is recycled and the pool is shut down. Shutdown lets queued tasks
		// finish but accepts no new ones.
		super.onDestroy();
		try {
			if (sharepic != null) {
				sharepic.recycle();
				sharepic = null;
			}
			if (executorService != null) {
				executorService.shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @Title: onComplete
	 * @Description: 新浪微博分享成功<br/>
	 *               close a dialog
	 * @param @param response 服务器返回json 格式
	 * @return void 返回类型
	 */
	@Override
	public void onComplete(String response) {
		// Callback for the share2weibo request; the response body is not inspected.
		LogUtils.d("sharestate", "新浪微博分享成功");
		weiboCloseDialog(0, true, null);
	}

	@Override
	public void onIOException(IOException arg0) {
		// A network failure passes no exception, which gives the plain failure toast.
		weiboCloseDialog(0, false, null);
	}

	@Override
	public void onError(WeiboException arg0) {
		// A server error passes the WeiboException so that weiboCloseDialog can switch on its
		// status code.
		weiboCloseDialog(0, false, arg0);
	}

	/**
	 * @Title: weiboCloseDialog
	 * @Description: 微博分享完成后关闭微博框, 根据状态码处理错误码,给出提示
	 * @param @param statusCode 状态码<br/>
	 *               0:新浪<br/>
	 *               1:腾讯<br/>
	 *               2:自有微博
	 * @param @param isSuccess 是否分享成功
	 * @param @param e 附加结果<br/>
	 *        String(自有微博)<br/>
	 *        Json(腾讯微博)<br/>
	 *        WeiboException(新浪微博)
	 * @return void 返回类型
	 */
	public void weiboCloseDialog(int statusCode, final boolean isSuccess,
			final Object e) {
		// The toasts run on the UI thread. The flag reset and the all-done check below run on the
		// caller's thread, which for Tencent is a pool thread.
		switch (statusCode) {
		// 新浪微博分享
		case SINAWEIBO:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isSuccess) {// 成功
						Toast.makeText(WeiboShareActivity.this, "新浪微博分享成功",
								Toast.LENGTH_LONG).show();
					} else {// 失败
						if (e == null) {
							Toast.makeText(WeiboShareActivity.this, "新浪微博分享失败",
									Toast.LENGTH_LONG).show();
						} else {// 服务器返回错误信息
							WeiboException sinaE = (WeiboException) e;
							LogUtils.d("sinaerror", sinaE.getStatusCode()
									+ sinaE.getMessage());
							// Codes 10023 and 10024 get the rate-limit message, 20017 and 20019
							// the already-shared message, and 20021 the sensitive-words message.
							// Codes 21327 and 21332 also wipe stored slot 0 and refresh the
							// binding rows. Any other code gets the plain failure toast.
							switch (sinaE.getStatusCode()) {
							case 10023:
							case 10024:
								Toast.makeText(WeiboShareActivity.this,
										"新浪微博分享失败,频次超过上限,请稍后分享",
										Toast.LENGTH_LONG).show();
								break;
							case 20017:
							case 20019:
								Toast.makeText(WeiboShareActivity.this,
										"新浪微博分享失败,您已经分享过一次",
										Toast.LENGTH_LONG).show();
								break;
							case 20021:
								Toast.makeText(WeiboShareActivity.this,
										"新浪微博分享失败,内容包含敏感词汇",
										Toast.LENGTH_LONG).show();
								break;
							case 21327:
								Toast.makeText(WeiboShareActivity.this,
										"新浪微博分享失败,授权过期,请重新授权",
										Toast.LENGTH_LONG).show();
								SharedPreferencesManager.writeWeiboShare(
										WeiboShareActivity.this, 0, "", 0L, 0L);
								changeBlindState();
								break;
							case 21332:
								Toast.makeText(WeiboShareActivity.this,
										"新浪微博分享失败,授权失效,请重新授权",
										Toast.LENGTH_LONG).show();
								SharedPreferencesManager.writeWeiboShare(
										WeiboShareActivity.this, 0, "", 0L, 0L);
								changeBlindState();
								break;
							default:
								Toast.makeText(WeiboShareActivity.this,
										"新浪微博分享失败", Toast.LENGTH_LONG).show();
								break;
							}
						}
					}
				}
			});

			// The flag is cleared right away, before the posted toast runnable runs.
			shareSina = false;
			break;
		// 腾讯微博分享
		case QQWEIBO:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isSuccess) {
						// e holds the raw Tencent JSON. String.valueOf turns null into the text
						// null, which then fails to parse.
						String tencentE = String.valueOf(e);
						String ret = "-1";
						String msg = "";
						String errcode = "";
						try {
							JSONObject jObj = new JSONObject(tencentE);
							ret = jObj.getString("ret");
							msg = jObj.getString("msg");
							errcode = jObj.getString("errcode");
						} catch (JSONException jEx) {
							jEx.printStackTrace();
							ret = "-1";
							msg = "";
							errcode = "";
							Toast.makeText(WeiboShareActivity.this,
									"腾讯微博分享失败", Toast.LENGTH_LONG).show();
						}
						// ret 0 means success. ret 4 with errcode 67 or 13 gets the already-shared
						// message. errcode 36, 37, 38 or 40 wipes stored slot 1 and refreshes the
						// binding rows.
						if ("0".equalsIgnoreCase(ret)) {
							Toast.makeText(WeiboShareActivity.this, "腾讯微博分享成功",
									Toast.LENGTH_LONG).show();
						} else {
							if (("67".equalsIgnoreCase(errcode) || "13"
									.equalsIgnoreCase(errcode))
									&& "4".equalsIgnoreCase(ret)) {
								Toast.makeText(WeiboShareActivity.this,
										"腾讯微博分享失败,您已经分享过一次",
										Toast.LENGTH_LONG).show();
							} else if (("36".equalsIgnoreCase(errcode)
									|| "37".equalsIgnoreCase(errcode)
									|| "38".equalsIgnoreCase(errcode) || "40"
										.equalsIgnoreCase(errcode))) {
								SharedPreferencesManager.writeWeiboShare(
										WeiboShareActivity.this, 1, "", 0L, 0L);
								Toast.makeText(WeiboShareActivity.this,
										"腾讯微博分享失败,授权失效,请重新授权",
										Toast.LENGTH_LONG).show();
								changeBlindState();
							} else {
								LogUtils.d("qqerror", ret + "msg:" + msg);
								Toast.makeText(WeiboShareActivity.this,
										"腾讯微博分享失败", Toast.LENGTH_LONG).show();
							}
						}
					} else {
						Toast.makeText(WeiboShareActivity.this, "腾讯微博分享失败",
								Toast.LENGTH_LONG).show();
					}
				}
			});

			shareTencent = false;
			break;

		// 自有微博分享
		case HEXUNWEIBO:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isSuccess) {
						Toast.makeText(WeiboShareActivity.this, "示例微博分享成功",
								Toast.LENGTH_LONG).show();
					} else {
						// String.valueOf never yields null, so a null e becomes the text null and
						// reaches the generic failure toast. WARNING_CAN_NOT_FIND_ARTICLE_ID still
						// shows the success message.
						String resultCode = String.valueOf(e);
						if (resultCode != null
								&& "WARNING_ARTICLE_DUPLATION"
										.equals(resultCode)) {
							Toast.makeText(WeiboShareActivity.this,
									"示例微博分享失败,您已经分享过一次", Toast.LENGTH_LONG)
									.show();
						} else if ("WARNING_CAN_NOT_FIND_ARTICLE_ID"
								.equals(resultCode)) {
							Toast.makeText(WeiboShareActivity.this,
									"示例微博分享成功", Toast.LENGTH_LONG).show();
						} else if ("WARNING_USER_IS_NOT_ACTIVE"
								.equals(resultCode)) {
							Toast.makeText(WeiboShareActivity.this,
									"示例微博分享失败,请先到示例网站激活该帐号",
									Toast.LENGTH_LONG).show();
						} else if ("WARNING_USER_NOT_REALNAME_CHECK"
								.equals(resultCode)) {
							Toast.makeText(WeiboShareActivity.this,
									"示例微博分享失败，请先进入示例微博进行实名认证",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(WeiboShareActivity.this,
									"示例微博分享失败", Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			shareTalrilia = false;
			break;
		default:
			break;
		}

		LogUtils.d("weiboshare", statusCode + "shareSina:" + shareSina
				+ "shareTencent" + shareTencent + "shareTalrilia" + shareTalrilia);
		// All three flags false sends CLOSEDIALOG, which closes dialog 2 and finishes the
		// activity. A platform whose flag was never set counts as done.
		if (!shareSina && !shareTencent && !shareTalrilia) {
			handler.sendEmptyMessage(CLOSEDIALOG);
		}
	}

	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
		// Saves the follow choice under the current type; setViewsProperty reads it back.
		SharedPreferencesManager.writeCareTalriliaWeibo(this, isChecked, type);
	}

	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
	}

	/*
	 * 获取ip
	 */
	public String GetIpAddress() {
		// Returns the first non-loopback address found across the interfaces, IPv4 or IPv6, in the
		// order the system lists them. If none is found, or an exception occurs, it returns
		// 127.0.0.1.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();
				for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet
						.hasMoreElements();) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()) {
						return ip.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "127.0.0.1";
	}

	public void cancelSharePic() {
		// Hides only the image, not its container. It also clears picpath, the field
		// shareTalriliaWeibo loads its bitmap from.
		shareweibo_image.setVisibility(View.GONE);
		picpath = "";
	}

	/**
	 * @Title: setCheckBox
	 * @Description: 设置关注的选中状态
	 * @return void 返回类型
	 */
	public void setCheckBox() {
		// Toggles the follow choice and its check icon; onPause persists the new value.
		if (isChecked) {
			isChecked = false;
			addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.noselectr,
					0, 0, 0);
		} else {
			isChecked = true;
			addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectr,
					0, 0, 0);
		}
	}

	@Override
	public void onError(com.talrilia.forex.sina.WeiboException e) {

		// Failures from the AsyncWeiboRunner listener also go to the Sina slot, with the exception
		// attached.
		weiboCloseDialog(0, false, e);
	}

	@Override
	public void onClick(View v) {
		// Views without a tag are ignored. The tag string names the event, and the map hands this
		// activity to the handler. Any handler exception is swallowed.
		Object objTemp = v.getTag();
		if (objTemp != null) {
			String eventType = String.valueOf(objTemp);
			HashMap<String, Object> hmEventParam = new HashMap<String, Object>();
			hmEventParam.put("activity", this);
			try {
				eventHandlerProxy(v, eventType, hmEventParam,
						getEventHandlerInterface());
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void nightModeScene() {
		// Night mode recolours the text and input backgrounds. It leaves the Sina and Tencent
		// logos at their current alpha and dims the three buttons to 120.
		ColorStateList cs = getResources().getColorStateList(
				R.color.color_yj_font_color);
		shareweibo_edit.setTextColor(cs);
		hexunname.setTextColor(cs);
		sinaname.setTextColor(cs);
		sizeLimit.setTextColor(cs);
		qqname.setTextColor(cs);
		addText.setTextColor(cs);
		shareweibo_edit.setBackgroundResource(R.drawable.yj_input);
		setlayout1.setBackgroundResource(R.drawable.yj_input);
		setlayout2.setBackgroundResource(R.drawable.yj_input);
		setlayout3.setBackgroundResource(R.drawable.yj_input);
		hexunlogo.getBackground().setAlpha(150);
		sinablind.getBackground().setAlpha(120);
		hexunblind.getBackground().setAlpha(120);
		qqblind.getBackground().setAlpha(120);
	}

	@Override
	public void dayModeScene() {

		// Day mode restores the normal colours, the input backgrounds and alpha 250 on the own
		// logo and the three buttons.
		ColorStateList cs = getResources().getColorStateList(
				R.color.color_drgable_listview_gyan);

		shareweibo_edit.setTextColor(cs);
		sizeLimit.setTextColor(cs);
		hexunname.setTextColor(cs);
		sinaname.setTextColor(cs);
		qqname.setTextColor(cs);
		addText.setTextColor(cs);
		shareweibo_edit.setBackgroundResource(R.drawable.input);
		setlayout1.setBackgroundResource(R.drawable.input);
		setlayout2.setBackgroundResource(R.drawable.input);
		setlayout3.setBackgroundResource(R.drawable.input);
		hexunlogo.getBackground().setAlpha(250);
		sinablind.getBackground().setAlpha(250);
		hexunblind.getBackground().setAlpha(250);
		qqblind.getBackground().setAlpha(250);
	}
}
