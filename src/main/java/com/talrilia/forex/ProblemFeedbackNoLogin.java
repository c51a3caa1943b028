/*
 * Runs the feedback screen for someone who is not logged in: setViewsProperty builds it and
 * records it in the static instance, and the day and night scene methods restyle the cached views.
 * On commit it checks the text and the type label, then queues a FeedBackLeaveMessage holding the
 * content, the contact text and the type, with no account or user id. A separate login button sets
 * Utility.loginType and starts LoginActivity. The type label is filled through an HXPopListMenu
 * whose callback onPopItemClick writes the chosen entry, and onDestroy clears instance only when
 * it still points at the screen being destroyed.
 */
package com.talrilia.forex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.FeedBackLeaveMessage;
import com.talrilia.forex.event.impl.basic.ProblemFeedbackNoLoginEventImpl;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.HXPopListMenu;

import java.util.Arrays;

/**
 * Acts as its own pop-menu listener, so the type picked in the menu returns to onPopItemClick.
 */
public class ProblemFeedbackNoLogin extends SystemMenuActivity implements HXPopListMenu.OnPopItemClickListener {
	private TextView kindsofproblem;
	private AlertDialog.Builder builder;
	private String[] kindsOfProblems = {"需求建议", "bug", "数据问题", "交易问题", "其他"};
	private LinearLayout ll_kindsofproblem;
	private EditText content;
	private EditText contact_st;
	private TextView notice;
	private TextView notice_st;
	private TextView notice_login;
	private Button commit;
	private Button login;
	private String feedbackContent;
	private String contactWay;
	private String problemKind;
	private WebView FeedbackItemsWebView;
	private ImageView backBtn;
	private RelativeLayout bottomLogin;
	private View divider;
	private ImageView kindsofproblem_up;
	private TextView topstocktext;
	private HXPopListMenu mPopListMenu;
	
	/**
	 * The menu is filled from this array and onPopItemClick indexes it by position, so both must
	 * keep the same order.
	 */
	private final static String[] FEEDBACK_QUESIONSTYPE = {"需求建议", "bug", "数据问题", "交易问题", "其他"};

	/**
	 * Holds the most recently set-up screen. It is assigned in setViewsProperty and cleared when
	 * that screen is destroyed.
	 */
	public static ProblemFeedbackNoLogin instance;
	
	/**
	 * Order matters: the layout is set before super and before every findViewById, and instance is
	 * assigned only after the base setup has run.
	 */
	public void setViewsProperty() {
		setContentView(R.layout.feedbacknologin);

		super.setViewsProperty();
		// Assigned on every setup, so a newer screen replaces an older one here.
		instance = this;
		toptext.setText("留言反馈");

		ll_kindsofproblem = (LinearLayout) findViewById(R.id.ll_kindsofproblem);
		ll_kindsofproblem.setOnClickListener(this);

		kindsofproblem = (TextView) findViewById(R.id.kindsofproblem);
		kindsofproblem_up = (ImageView) findViewById(R.id.kindsofproblem_up);
		content = (EditText) findViewById(R.id.content);
		contact_st = (EditText) findViewById(R.id.contact_st);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);

		backBtn = (ImageView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		
		builder = new AlertDialog.Builder(this);

		notice = (TextView) findViewById(R.id.notice);
		notice_st = (TextView) findViewById(R.id.notice_st);
		notice_login = (TextView) findViewById(R.id.notice_login);
		bottomLogin = (RelativeLayout)findViewById(R.id.bottomLogin);

		divider = findViewById(R.id.divider);
	}
	
	public void nightModeScene() {
		// The scroll background is looked up on each call rather than cached, and the other views
		// come from fields, so this must run after setViewsProperty.
		findViewById(R.id.sv_bg).setBackgroundColor(Color.parseColor("#090909"));
		findViewById(R.id.ll_kindsofproblem).setBackgroundResource(R.drawable.feedback_edite_bg_yj);
		kindsofproblem_up.setBackgroundResource(R.drawable.right_btn_yj);
		content.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
		contact_st.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
		notice.setTextColor(Color.parseColor("#555555"));
		kindsofproblem.setTextColor(Color.parseColor("#6d6d6d"));
		notice_st.setTextColor(Color.parseColor("#555555"));
		notice_login.setTextColor(Color.parseColor("#555555"));
		commit.setBackgroundResource(R.drawable.submite_feedback_yj);
		commit.setTextColor(Color.parseColor("#242424"));
		login.setBackgroundResource(R.drawable.feedback_login_yj);
		login.setTextColor(Color.parseColor("#090921"));
		backBtn.setBackgroundResource(R.drawable.feedback_back_yj);
		bottomLogin.setBackgroundColor(Color.parseColor("#292929"));
		divider.setBackgroundColor(Color.parseColor("#111111"));
		content.setTextColor(Color.parseColor("#7e7e7e"));
		contact_st.setTextColor(Color.parseColor("#7e7e7e"));
	}
	
	public void dayModeScene() {
		// Mirrors nightModeScene view for view, so a view added to one mode needs a matching line
		// here.
		findViewById(R.id.sv_bg).setBackgroundColor(Color.parseColor("#ffffff"));
		findViewById(R.id.ll_kindsofproblem).setBackgroundResource(R.drawable.feedback_edite_bg);
		kindsofproblem_up.setBackgroundResource(R.drawable.right_btn_);
		content.setBackgroundResource(R.drawable.feedback_edite_bg);
		contact_st.setBackgroundResource(R.drawable.feedback_edite_bg);
		notice.setTextColor(Color.parseColor("#b8b8b8"));
		kindsofproblem.setTextColor(Color.parseColor("#333333"));
		notice_st.setTextColor(Color.parseColor("#b8b8b8"));
		notice_login.setTextColor(Color.parseColor("#b8b8b8"));
		commit.setBackgroundResource(R.drawable.submite_feedback);
		commit.setTextColor(Color.parseColor("#797979"));
		login.setBackgroundResource(R.drawable.feedback_login);
		login.setTextColor(Color.parseColor("#2b61c0"));
		backBtn.setBackgroundResource(R.drawable.feedback_back);
		bottomLogin.setBackgroundColor(Color.parseColor("#ededed"));
		divider.setBackgroundColor(Color.parseColor("#b2b2b2"));
		content.setTextColor(Color.parseColor("#333333"));
		contact_st.setTextColor(Color.parseColor("#333333"));
	}

	public void onClick(View view) {
		// The base class handles every click first, then the switch acts on this screen's ids.
		super.onClick(view);
		switch (view.getId()) {
			//返回
			case R.id.backBtn:
				finish();
				break;
			// 选择问题类型
			case R.id.ll_kindsofproblem:
				showPopListMenu(view, "问题反馈类型", FEEDBACK_QUESIONSTYPE, this);
				break;
				
			//提交反馈
			case R.id.commit:
	
					 feedbackContent = content.getEditableText().toString();
					 problemKind = kindsofproblem.getText().toString();
					 // The contact text is read but never checked, so an empty contact still
					 // passes and is sent as an empty string.
					 contactWay = contact_st.getEditableText().toString();
					if(CommonUtils.isNull(feedbackContent)){
						Toast.makeText(ProblemFeedbackNoLogin.this, "请输入问题内容", Toast.LENGTH_SHORT).show();
					}else if(problemKind.endsWith("请选择问题类型")){
						Toast.makeText(ProblemFeedbackNoLogin.this, "请选择一个问题类型", Toast.LENGTH_SHORT).show();
					}else{
						// The request is built outside the try, so only the queueing is guarded; a
						// failure there is printed and the user sees no message.
						final FeedBackLeaveMessage backOnlinePackge = new FeedBackLeaveMessage(R.string.COMMAND_FEEDBACK_LEAVEMESSAGE,feedbackContent,contactWay,problemKind);
						try {
							addRequestToRequestCache(backOnlinePackge);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				break;
			
			case R.id.login:
				// Sets the shared login type to 20 before starting the login screen, so the value
				// is already set when that screen starts.
				Utility.loginType = 20;
				startActivity(new Intent(ProblemFeedbackNoLogin.this, LoginActivity.class));
				break;
			default:
				break;
		}
	}
	
	
	private void showDialog() {
		builder.setItems(kindsOfProblems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						kindsofproblem.setText(kindsOfProblems[which]);
					}
		});
		builder.create().show();
	}
	
	private void showPopListMenu(View view, String title, String[] items, HXPopListMenu.OnPopItemClickListener listener) {
		// Built lazily on the first tap and reused on later taps.
		if (null == mPopListMenu) {
			mPopListMenu = new HXPopListMenu(this, -1, -1);
		}
		// Dismissing an open menu first means repeated taps reset and re-show one menu instead of
		// opening a second.
		if (mPopListMenu.isShowing()) {
			mPopListMenu.dismiss();
		}
		mPopListMenu.setTag(view.getId());
		mPopListMenu.setTitle(title);
		mPopListMenu.setItems(Arrays.asList(items));
		mPopListMenu.setOnPopItemClickListener(listener);
		mPopListMenu.showAtLocation(view, Gravity.CENTER, 0, 0);		
	}
	

	public String SetViewOnClickListener() {
		return null;
	}

	public Object setEventHandlerInterface()
			throws ApplicationException {
		return new ProblemFeedbackNoLoginEventImpl();
	}

	public boolean isRegisterReceiver() {		
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void clearData() {
		
	}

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
	protected void onDestroy() {
		// The check keeps a newer screen registered: if screen A is set up, then B (instance
		// becomes B), and then A is destroyed, instance stays B instead of becoming null.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPopItemClick(int tag, int position) {
		// Fetches the label through findViewById and skips the update when the layout has no such
		// view.
		TextView textView = (TextView) findViewById(R.id.kindsofproblem);
		if(null != textView) {
			textView.setText(FEEDBACK_QUESIONSTYPE[position]);
		}
	}
}
