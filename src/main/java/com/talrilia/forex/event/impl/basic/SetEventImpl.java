/*
 * Routes the settings screen's server replies and button presses to the SetActivity it is handed,
 * which does the actual work. Most handlers first recast the activity from their argument (ac, or
 * params under the key "activity") and store it in the field, so the field holds only the screen
 * seen most recently. Login replies set the shared Utility.userinfo, which the login and logout
 * buttons later read to choose between a logout dialog and the login screen. Offline download and
 * cleanup are gated by static flags on SetActivity, OfflineDownloadService and JDBCThread, and the
 * store, QQ and Sina buttons share one lastTime stamp to drop repeated presses.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.talrilia.forex.FundGuideActivity;
import com.talrilia.forex.TalriliaAppsActivity;
import com.talrilia.forex.LoginActivity;
import com.talrilia.forex.MyNewsCollectionActivity;
import com.talrilia.forex.ProblemActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.SetActivity;
import com.talrilia.forex.UserRemarkActivity;
import com.talrilia.forex.VersionExplainActivity;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.data.resolver.impl.User;
import com.talrilia.forex.db.sqlite.JDBCThread;
import com.talrilia.forex.offlinedownload.OfflineDownloadService;
import com.talrilia.forex.util.FavNewsUtils;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class SetEventImpl{
	private SetActivity activity;
	/**
	 * Time in milliseconds of the last press on the store, QQ or Sina button. All three share it,
	 * and it is written even when a press is dropped.
	 */
	public long lastTime = 0;


	/**
	 * Branches on requestID; state and isRefresh are not read. For a login reply, a user state of
	 * 1 shows login view 2 and -1 shows view 3. Any other state leaves the view unchanged.
	 */
	@SuppressWarnings({ "unchecked" })
	public void onDataRefeshHandle(final android.app.Activity ac,int requestID,int state,ArrayList<?> arrayList,boolean isRefresh) {
		activity = (SetActivity)ac; 
		LogUtils.d("newslogin","login..");
		if (requestID == R.string.COMMAND_LOGIN) {
			// Assigned before the null check, so a null first element also clears any earlier
			// login.
			Utility.userinfo = (User) arrayList.get(0);//登录结果
			if (Utility.userinfo != null) {
				int loginState = Utility.userinfo.getState();
				LogUtils.d("newslogin","loginState:" + loginState);

				if (loginState == 1) {
					activity.setLoginView(2);
					LogUtils.d("newslogin","success"+Utility.userinfo.getUsername());
				} else if (loginState == -1) {
					activity.setLoginView(3);
					LogUtils.d("newslogin","fail"+Utility.userinfo.getUsername());
				}
			}
		} else if (requestID == R.string.COMMAND_NEWS_GET_COLLECTION) {
			// A null or empty list leaves the stored favourites untouched; otherwise element 0 is
			// the raw response string handed to the parser.
			if(arrayList != null&& arrayList.size() > 0) {
				String response = (String)arrayList.get(0);
				FavNewsUtils.parseServerFavNews(response, false);
        	}
		} else if (requestID == R.string.COMMAND_FEEDBACK_GETISREAD) {
			if(arrayList != null&& arrayList.size() > 0){
				TextView smallRedDot = (TextView) activity.findViewById(R.id.msg_new_counter);
				// Only the exact string "1" shows the unread-feedback dot. Any other value, such
				// as "0", hides it.
				if ( ((String)arrayList.get(0)).equals("1") ) {
					smallRedDot.setVisibility(View.VISIBLE);
				}else {
					smallRedDot.setVisibility(View.GONE);
				}
			}
		}
	}
	public void onClickApp_recommend(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		//进入更多应用界面
		activity.moveNextActivity(TalriliaAppsActivity.class,null, Utility.DEFAULT_MOVETYEP);
    }
	
	public void onClickFeed_back_btn(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.moveNextActivity(ProblemActivity.class, null, Utility.DEFAULT_MOVETYEP);
    }
	public void onClickMark_us(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		long linshi = System.currentTimeMillis();
		// A press counts only when it is more than 300 ms from the previous one in either
		// direction, so a clock set backwards also passes. For example, lastTime 1000 and now 1200
		// gives 200, which is dropped; now 1400 gives 400, which is accepted.
		if (linshi - lastTime > 300 || linshi-lastTime < -300 ) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Starting the store page can throw when no app handles the market scheme. In that
				// case the in-app remark screen opens instead.
				intent.setData(Uri.parse("market://details?id=" + "com.talrilia.forex"));
				activity.startActivity(intent);
				// In both paths the remark flag is saved as false, using the activity from
				// ResourceManagerUtils rather than this field.
				Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
			} catch (Exception e) {
				activity.moveNextActivity(UserRemarkActivity.class,null,Utility.DEFAULT_MOVETYEP);
				Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(), false);
			}
		}
		// Stamped even for dropped presses, so a run of quick taps keeps being dropped until a gap
		// of more than 300 ms occurs.
		lastTime = linshi;
		
    }
	
	public void onClickAccount_layout(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.toAccountBindView();
    }
	
	public void onClickGuider_layout(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.moveNextActivity(FundGuideActivity.class, null, Utility.DEFAULT_MOVETYEP);
    }
	
	public void onClickShouCang(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.moveNextActivity(MyNewsCollectionActivity.class, null, Utility.DEFAULT_MOVETYEP);
    }
	public void onClickVersion_layout(View v, HashMap<String,Object> params){
    	activity = (SetActivity)params.get("activity");
    	activity.moveNextActivity(VersionExplainActivity.class, null, Utility.DEFAULT_MOVETYEP);
    }
	
	public void onClickSetlayout0(View v, HashMap<String,Object> params){//离线下载
		activity = (SetActivity)params.get("activity");
		// With no network at all, only a toast is shown.
		if(!Utility.CheckNetwork(activity)){
			ToastBasic.showToast(R.string.no_active_network);
		}else{

			// Proceeds only if the service exists and no download, cleanup or database write is
			// running. Otherwise the press does nothing.
			if(SetActivity.localService != null && !OfflineDownloadService.isOffDowning && !SetActivity.isCleaningFlag && !JDBCThread.isWritingToDB()){
				
				//判断网络状态
				int netWorkFlag = Utility.isWIFIConnection(activity.getApplicationContext());
				// Result 1 marks the download as Wi-Fi, clears any earlier cancel and starts at
				// once. Result 2 marks it as non-Wi-Fi and asks the user first, 3 shows the
				// no-network dialog, and any other value does nothing.
				if(netWorkFlag == 1){
					SetActivity.isWiFiOffDown = true;
					SetActivity.cancleOffDown = false;
					activity.doOffLineDown();
				}else if(netWorkFlag == 2){
					SetActivity.isWiFiOffDown = false;
					activity.alertNotWiFiDialog();
				}else if(netWorkFlag == 3){
					SetActivity.isWiFiOffDown = false;
					Utility.alertNotActiveNetDialog(activity);
				}
			}
		}
	}
	
	public void onClickClose_dwon(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.cancelOffdown();
		
	}
	public void onClickSetlayout1(View v, HashMap<String,Object> params){//离线下载删除
		activity = (SetActivity)params.get("activity");
		//判断当前是否正在下载
		if(OfflineDownloadService.isOffDowning || !(SetActivity.fileSize > 0) || SetActivity.isCleaningFlag){//如果正在下载或者未下载，不执行操作
			return;
		}
		activity.delOfflineFile(false);
	}
	public void onClickSetlayout2(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.setFontSize();
	}
	public void onClickSetlayout22(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.setFontSize2();
	}
	/**
	 * The first font group maps small, normal, big and super to doFontSet values 0, 1, 2 and 3.
	 */
	public void onClickSmall_font_layout(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.doFontSet(0);
	}
	/**
	 * The second group passes doFontSet2 values small 0, normal 1, big 3, super 2 and super22 4.
	 */
	public void onClickSmall_font_layout2(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.doFontSet2(0);
	}
	public void onClickNormal_font_layout(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.doFontSet(1);
	}
	public void onClickNormal_font_layout2(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.doFontSet2(1);
	}
	public void onClickBig_font_layout(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.doFontSet(2);
	}
	public void onClickBig_font_layout2(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
			activity.doFontSet2(3);
	}
	public void onClickSuper_font_layout(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.doFontSet(3);
	}
	public void onClickSuper_font_layout2(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.doFontSet2(2);
	}
	
	public void onClickSuper_font_layout22(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.doFontSet2(4);
	}
	
	/**
	 * Works as a login and logout toggle. A user in state 1 gets a confirmation dialog tagged
	 * "checkout". Anyone else, including when userinfo is null, opens login with loginType 2.
	 */
	public void onClickGo(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		if (Utility.userinfo != null) {
			if (Utility.userinfo.getState() == 1) {//已经登陆，退出账号
				Utility.dialog.initDialog(activity, "提示", activity.getResources().getString(R.string.checkout), "是", "否", "checkout");
			}else {//登录界面
				Utility.loginType = 2;
				activity.moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
			}
		}else {//登录界面
			Utility.loginType = 2;
			activity.moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
		}
	}
	
	public void onClickSetlayout(View v, HashMap<String,Object> params){//登陆界面
		activity = (SetActivity)params.get("activity");
		// Unlike onClickGo, a logged-in user gets no response here. Only a missing user or a state
		// other than 1 opens login.
		if (Utility.userinfo == null || Utility.userinfo.getState() != 1) {
			Utility.loginType = 2;
			activity.moveNextActivity(LoginActivity.class, null, Utility.DEFAULT_MOVETYEP);
		}
	}
	
	public void onClickBack(View v, HashMap<String,Object> params){
		activity = (SetActivity)params.get("activity");
		activity.back();
	}
	public void onClickQq_bind_btn(View v, HashMap<String,Object> params){
		long linshi = System.currentTimeMillis();
		if (linshi - lastTime > 300 || linshi-lastTime < -300 ) {
			// The view's tag under the weibobind key must hold a Boolean, which is unboxed here.
			// True means already bound and shows an unbind dialog; false starts binding with 1.
			boolean bindState = (Boolean)v.getTag(R.string.weibobind);
			activity = (SetActivity)params.get("activity");
			if (bindState) {
				Utility.dialog.initDialog(activity, "提示", activity.getResources().getString(R.string.unbindqq), "注销绑定", "取消", "unbindqq");
			}else {
				activity.bindWeibo(1);
			}
		}
		lastTime = linshi;
	}
	
	public void onClickSina_bind_btn(View v, HashMap<String,Object> params){
		long linshi = System.currentTimeMillis();
		// Same flow as the QQ button, but with bindWeibo(0) and the "unbindsina" dialog tag.
		// Because both buttons share lastTime, a press on one within 300 ms of the other is
		// dropped.
		if (linshi - lastTime > 300 || linshi-lastTime < -300 ) {
			boolean bindState = (Boolean)v.getTag(R.string.weibobind);
			activity = (SetActivity)params.get("activity");
			if (bindState) {
				Utility.dialog.initDialog(activity, "提示", activity.getResources().getString(R.string.unbindsina), "注销绑定", "取消", "unbindsina");
			}else {
				activity.bindWeibo(0);
			}
		}
		lastTime = linshi;
	}
}
