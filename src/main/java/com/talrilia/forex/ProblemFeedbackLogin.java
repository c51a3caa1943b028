/*
 * Runs the feedback screen for a user who is treated as logged in: setViewsProperty inflates the
 * layout and caches its views, and nightModeScene and dayModeScene restyle those same views.
 * Clicks go through onClick, where the submit path reads the typed text and the type label and
 * checks both. It then takes the account and user id from Utility.userinfo, or from stored
 * preferences when that is null, and queues a FeedBackOnlinePackge with addRequestToRequestCache.
 * The type label is filled by an HXPopListMenu, whose onPopItemClick callback writes the chosen
 * entry that submit later reads back.
 */
package com.talrilia.forex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.FeedBackOnlinePackge;
import com.talrilia.forex.event.impl.basic.ProblemFeedbackLoginEventImpl;
import com.talrilia.forex.util.Utility;
import com.talrilia.ui.component.HXPopListMenu;

import java.util.Arrays;

/**
 * Implements the pop-menu listener itself, so showPopListMenu passes this and the selection comes
 * back to onPopItemClick.
 */
public class ProblemFeedbackLogin extends SystemMenuActivity implements HXPopListMenu.OnPopItemClickListener{
	private LinearLayout ll_kindsofproblem;
	private TextView kindsofproblem;
	private AlertDialog.Builder builder;
	private String[] kindsOfProblems={"需求建议", "bug", "数据问题", "交易问题", "其他"};
	private EditText content;
	private ImageView backBtn;
	private Button submitFeedback;
	/**
	 * These five fields are overwritten on every submit and keep only the values from the last
	 * attempt.
	 */
	private String feedbackContent;
	private String problemKind;
	private String account;
	private String userId;
	private String uName;
	private ScrollView scroll_bg;
	private RelativeLayout bottomSubmit;
	private ImageView kindsofproblem_up;
	private View divider;
	private HXPopListMenu mPopListMenu;
	/**
	 * Serves both as the menu items and as the lookup in onPopItemClick, so a position from the
	 * menu indexes this same array; reordering it changes which label each row writes.
	 */
	private final static String[] FEEDBACK_QUESIONSTYPE = {"需求建议", "bug", "数据问题", "交易问题", "其他"};  	


	@Override
	public void setViewsProperty() {
		// The layout must be set first; every findViewById below resolves against it, and a lookup
		// before this returns null.
		setContentView(R.layout.feedbacklogin);

		super.setViewsProperty();

		toptext.setText("提交反馈");

		backBtn = (ImageView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		submitFeedback = (Button) findViewById(R.id.submitFeedback); 
		submitFeedback.setOnClickListener(this);
		
		ll_kindsofproblem = (LinearLayout) findViewById(R.id.ll_kindsofproblem);
		ll_kindsofproblem.setOnClickListener(this);

		kindsofproblem = (TextView) findViewById(R.id.kindsofproblem);
		kindsofproblem_up = (ImageView) findViewById(R.id.kindsofproblem_up);

		content = (EditText) findViewById(R.id.content);
		builder = new AlertDialog.Builder(this);
		divider = findViewById(R.id.divider);
		scroll_bg = (ScrollView) findViewById(R.id.scroll_bg);

		bottomSubmit = (RelativeLayout)findViewById(R.id.bottomSubmit);
	}
	
	/**
	 * Touches only fields assigned in setViewsProperty, so it must run after that method or it
	 * throws on a null view.
	 */
	public void nightModeScene() {
		divider.setBackgroundColor(Color.parseColor("#111111"));

		ll_kindsofproblem.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
		kindsofproblem_up.setBackgroundResource(R.drawable.right_btn_yj);
		kindsofproblem.setTextColor(Color.parseColor("#6d6d6d"));
		
		content.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
		scroll_bg.setBackgroundColor(Color.parseColor("#090909"));
	
		backBtn.setBackgroundResource(R.drawable.feedback_back_yj);
		submitFeedback.setBackgroundResource(R.drawable.feedback_login_yj);
		submitFeedback.setTextColor(Color.parseColor("#090921"));
		bottomSubmit.setBackgroundColor(Color.parseColor("#292929"));
		content.setTextColor(Color.parseColor("#7e7e7e"));
	}
	
	public void dayModeScene() {
		divider.setBackgroundColor(Color.parseColor("#b2b2b2"));

		ll_kindsofproblem.setBackgroundResource(R.drawable.feedback_edite_bg);
		kindsofproblem_up.setBackgroundResource(R.drawable.right_btn_);
		kindsofproblem.setTextColor(Color.parseColor("#333333"));
		
		content.setBackgroundResource(R.drawable.feedback_edite_bg);
		scroll_bg.setBackgroundColor(Color.parseColor("#ffffff"));
	
		backBtn.setBackgroundResource(R.drawable.feedback_back);
		submitFeedback.setBackgroundResource(R.drawable.feedback_login);
		submitFeedback.setTextColor(Color.parseColor("#2b61c0"));
		bottomSubmit.setBackgroundColor(Color.parseColor("#ededed"));
		content.setTextColor(Color.parseColor("#333333"));
	}
	
	
	public void onClick(View view){
		// The base class sees every click first; the switch then adds this screen's handling for
		// its own ids.
		super.onClick(view);

		switch(view.getId()){
			case R.id.backBtn:
				finish();
				break;
				
			case R.id.submitFeedback:
				// Refreshes the shared network type and phone IP in Utility before the request is
				// built, so the values are current at send time.
				Utility.netWorkType = Utility.getNetWorkType(this);
				Utility.ip = Utility.getPhoneIp();
				
				 feedbackContent = content.getEditableText().toString();
				 problemKind = kindsofproblem.getText().toString();
				// Empty content stops here with a toast, and no user lookup or request happens.
				if(CommonUtils.isNull(feedbackContent)){
					Toast.makeText(ProblemFeedbackLogin.this, "请输入问题内容", Toast.LENGTH_SHORT).show();
				}else {
						try {
							// The in-memory user wins, and the stored login is read only when no
							// user object is set.
							if (Utility.userinfo != null) {
								account = Utility.userinfo.getUsername() ;
								userId = Utility.userinfo.getUserid() ;
							} else {
								// fall back to the stored login when no user is in memory
								SharedPreferencesManager preferencesManager = new SharedPreferencesManager();
								// Loads the stored values before the getters below read them.
								preferencesManager.readSharedPreferences("user_info");
								account = preferencesManager.getUserName().toString().trim();
								userId = String.valueOf(preferencesManager.getUserID());

							}
							// An exact match on this literal means no type was picked from the
							// menu, so submission is refused.
							if (problemKind.equals("请选择问题类型")) {
								Toast.makeText(ProblemFeedbackLogin.this, "请选择一个问题类型",Toast.LENGTH_SHORT).show();
							} else {
								final FeedBackOnlinePackge feedBackOnlineContext = new FeedBackOnlinePackge(
										R.string.COMMAND_FEEDBACK_ONLINE, feedbackContent, "", problemKind, userId, account);
								// Hands the package to the base class's request cache and returns
								// at once; nothing here waits for or handles a reply.
								addRequestToRequestCache(feedBackOnlineContext);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				break;	

			case R.id.ll_kindsofproblem:
				// The clicked view's id becomes the menu tag, but onPopItemClick ignores it.
				showPopListMenu(view, "问题反馈类型", FEEDBACK_QUESIONSTYPE, this);
				break;
				
			default:
				break;
		}
			
	}
	
	private void showDialog(){
		 builder.setItems(kindsOfProblems, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
           	  kindsofproblem.setText(kindsOfProblems[which]);
             }
         });
         builder.create().show();
	}
	
	private void showPopListMenu(View view, String title, String[] items, HXPopListMenu.OnPopItemClickListener listener) {
		// Created once on first use and then reused for every later tap on this screen.
		if (null == mPopListMenu) {
			mPopListMenu = new HXPopListMenu(this, -1, -1);
		}
		// An open menu is dismissed before it is reconfigured, so a repeat tap shows one fresh
		// menu and never two.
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
		// Returns a new handler object on each call.
		return new ProblemFeedbackLoginEventImpl();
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
	public void onPopItemClick(int tag, int position) {
		// Looks the label up again instead of using the field, and the null check skips the update
		// if the layout lacks that id.
		TextView textView = (TextView) findViewById(R.id.kindsofproblem);
		if(null != textView) {
			textView.setText(FEEDBACK_QUESIONSTYPE[position]);
		}
	}
}
