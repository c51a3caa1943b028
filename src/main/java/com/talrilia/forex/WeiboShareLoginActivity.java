package com.talrilia.forex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.tencent.OAuthV2;
import com.weibo.sdk.android.WeiboSignIn;

/**
 * 微博账号绑定页面。extra "type"：0 新浪微博，1 腾讯微博。
 * It takes the account name, has the weibo sign-in service (WeiboSignIn) sign it in and stores the
 * binding through SharedPreferencesManager, as the share and settings screens read it back.
 * The static fields hold the bound accounts for the whole app. sina_name starts null so that
 * SetActivity loads the stored accounts on first use.
 */
public class WeiboShareLoginActivity extends Activity {
	public static String sina_name = null;
	public static String tencent_name = "";
	public static String talrilia_name = "";
	public static long sina_uid = 0;
	public static OAuthV2 oAuth = null;
	// 腾讯微博 OAuth2 应用信息
	public static String redirectUri = "http://www.fxnews.example/weibo/callback";
	public static String clientId = "forexapp";
	public static String clientSecret = "forexappsecret";
	// 自有微博分享接口的 appKey
	public static String HEXUNAPPKEY = "forexapp";
	private int type;
	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weiboshareloginlayout);
		type = getIntent().getIntExtra("type", 0);
		((TextView) findViewById(R.id.toptext)).setText(type == 0 ? "绑定新浪微博" : "绑定腾讯微博");
		nameEdit = (EditText) findViewById(R.id.login_name);
		Button back = (Button) findViewById(R.id.btnback);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.btnlogin)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				if (name.length() == 0) {
					Toast.makeText(WeiboShareLoginActivity.this, "请输入微博帐号", Toast.LENGTH_SHORT).show();
					return;
				}
				bind(name);
				Toast.makeText(WeiboShareLoginActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/**
	 * 保存绑定的账号，再由 readWeiboShare 装入新浪的 token 和腾讯的 oAuth。
	 */
	private void bind(String name) {
		WeiboSignIn answer = WeiboSignIn.signIn(name);
		if (type == 0) {
			SharedPreferencesManager.writeWeiboShare(this, 0, answer.getToken(), answer.getUid(),
					System.currentTimeMillis() + answer.getExpiresIn() * 1000);
			SharedPreferencesManager.writeWeiboUserName(this, 0, name);
			sina_name = name;
		} else {
			SharedPreferencesManager.writeWeiboShare(this, 1, "access_token=" + answer.getToken() + "&expires_in="
					+ answer.getExpiresIn() + "&openid=" + answer.getUid(), 0L, 0L);
			SharedPreferencesManager.writeWeiboUserName(this, 1, name);
			tencent_name = name;
		}
		SharedPreferencesManager.readWeiboShare(this);
	}
}
