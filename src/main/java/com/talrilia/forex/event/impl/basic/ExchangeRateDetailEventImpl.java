/*
 * Handles chart-screen events for ExchangeRateDetailActivity. Button handlers switch the chart
 * period or the indicator, and onDataRefeshHandle takes server results and hands them back to the
 * activity. Each period handler records a command value on the activity, queues a
 * ForexImagePackage carrying that value and shows dialog 0. The result handler later draws an
 * image only if its type still equals the activity's current command, then closes the dialog. News
 * and rate-list results are not applied here; they are posted as Message objects to the activity's
 * mHandler. Every handler first re-reads the activity from param under "activity" and stores it in
 * the shared field, which moveNextActivity then uses.
 */
package com.talrilia.forex.event.impl.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.talrilia.forex.ExchangeRateDetailActivity;
import com.talrilia.forex.ForexSearchActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.com.data.request.DataPackage;
import com.talrilia.forex.com.data.request.ForexImagePackage;
import com.talrilia.forex.data.entity.IEntityData;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.data.entity.StockImageEntity;
import com.talrilia.forex.data.resolver.impl.ExchangeRateContext;
import com.talrilia.forex.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class ExchangeRateDetailEventImpl {
	/**
	 * Holds the activity last passed in by a handler. moveNextActivity reads it, so a handler or
	 * onDataRefeshHandle must have run first.
	 */
	private ExchangeRateDetailActivity activity;
	/**
	 * Dispatches on requestID. Image branches close dialog 0 when the result is empty or has been
	 * applied. An image whose type no longer matches the current command is dropped without
	 * closing it.
	 */
	public void onDataRefeshHandle(Activity mActivity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {
		activity = (ExchangeRateDetailActivity) mActivity;
		// For the first real-time request, a null or empty list, or an entity with size 0, closes
		// the dialog and stops here. A non-empty entity falls through, and no later branch tests
		// this ID.
		if(requestID == R.string.COMMAND_LAYOUT_RT_FIRST){
			if (dataList != null && dataList.size() != 0){
				IEntityData mImageEntity = ServiceImageDataContextParseUtil.getImageEntity(dataList);
			if(mImageEntity.size() == 0){
				activity.closeDialog(0);
				return;
			}
			}else{
				activity.closeDialog(0);
				return;
			}
		}
		if (requestID == R.string.COMMAND_LAYOUT_KLINE
				|| requestID == R.string.COMMAND_LAYOUT_RT) {
			
			if (dataList != null && dataList.size() != 0) {
				IEntityData mImageEntity = ServiceImageDataContextParseUtil
						.getImageEntity(dataList);
				// Drops results for a period the user has since left. Example: tapping m15 sets
				// the command to 2. If a KLINE result for command 1 arrives afterwards, its
				// imageType is 1, not 2, so it is ignored. Only a result of type 2 is drawn.
				if (activity.getCurCommand() == mImageEntity.imageType()) {
					// Before drawing, real-time entities get the activity's kaipan value stored
					// under attribute 20.
					if (requestID == R.string.COMMAND_LAYOUT_RT
							&& mImageEntity != null) {
						((StockImageEntity) mImageEntity).setAttributeByID(
								20, activity.kaipan);
					}
					// An empty entity clears the activity's draw state before it is set as the
					// current image.
					if (mImageEntity != null && mImageEntity.size() == 0)
						activity.clearDrawState();
					activity.setImageEntity(mImageEntity);
					activity.closeDialog(0);
				}
			}else {
				activity.closeDialog(0);
			}
		} else if (requestID == R.string.COMMAND_RELATED_NEWS) {
			if (dataList != null && dataList.size() != 0) {
				// The cast is unchecked; this branch assumes NewsList elements arrive for this ID.
				@SuppressWarnings("unchecked")
				ArrayList<NewsList> mList = (ArrayList<NewsList>) dataList;
				// Message.obtain takes a pooled message. what 1 carries the news list and what 2
				// signals that none came back; the activity's mHandler handles both on its
				// looper's thread.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = mList;
				activity.mHandler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 2;
				activity.mHandler.sendMessage(msg);
			}
		} else if (requestID == R.string.COMMAND_RATE_LIST) {
			// Only the first element is used; it is posted as an ExchangeRateContext with what 3.
			// A null or empty list posts nothing.
			if(dataList != null && dataList.size() != 0){
				
				LogUtils.e("onDataRefeshHandler", "true:"+dataList.size());
				ExchangeRateContext erContext = (ExchangeRateContext)dataList.get(0);
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = erContext;
				activity.mHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Shows the period row and hides the indicator row. If the period row is already shown,
	 * nothing happens, so repeated taps do not re-select the button.
	 */
	public void periodBtnLayout(View view,HashMap<String,Object> param){
		activity = (ExchangeRateDetailActivity) param.get("activity");
		if (!activity.findViewById(R.id.periodLayout).isShown()) {
	        activity.selected(R.id.periodBtn);
	        activity.findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
	        activity.findViewById(R.id.targetLayout).setVisibility(View.GONE);
	    }
	}
	/**
	 * Mirrors periodBtnLayout for the indicator row.
	 */
	public void targetBtnLayout(View view,HashMap<String,Object> param){
		activity = (ExchangeRateDetailActivity) param.get("activity");
		if (!activity.findViewById(R.id.targetLayout).isShown()) {
	        activity.selected(R.id.targetBtn);
	        activity.findViewById(R.id.periodLayout).setVisibility(View.GONE);
	        activity.findViewById(R.id.targetLayout).setVisibility(View.VISIBLE);
	    }
	}
	/**
	 * Switches to the real-time chart, command 0, and is skipped when already on it. With no
	 * network only a toast is shown and no state changes. The command is set before the request is
	 * built because the package reads getCurCommand().
	 */
	public void fsBtnLayout(View view,HashMap<String,Object> param){
		activity = (ExchangeRateDetailActivity) param.get("activity");
		if(activity.getCurCommand() != 0){
			if (!Utility.CheckNetwork(activity))
	        {
	            ToastBasic.showToast(R.string.networkInfo);
	        }
	        else
	        {

	            activity.setCurCommand(0);
	            activity.selected(R.id.fsBtn,true);
	            activity.changeTargetBtn();
	            // Real-time requests use COMMAND_LAYOUT_RT and -1440. Unlike the K-line periods,
	            // they are not marked for refresh.
	            ForexImagePackage context =  new ForexImagePackage(R.string.COMMAND_LAYOUT_RT, activity.code, -1440, activity.getCurCommand());
	            activity.addRequestToRequestCache(context);
	            activity.selectedBtn(R.id.btn01);
	            // moreTv gets its default text back, as it does for day, week and month. Only the
	            // minute and hour periods write a periodStrs entry there.
	            activity.moreTv.setText("更多");
	            activity.showDialog(0);

	        }
		}
	}
	/**
	 * K-line periods share one pattern. Commands 1, 2, 3, 4 and 18 belong to m5, m15, m30, m60 and
	 * m4h, and each sends a KLINE request with -240 and needRefresh set. These five show
	 * periodStrs[0] to [4] on moreTv. The day, week and month handlers instead use commands 5, 6
	 * and 9 with btn02 to btn04.
	 */
	public void m5BtnLayout(View view,HashMap<String,Object> param){
		activity = (ExchangeRateDetailActivity) param.get("activity");
		if(activity.getCurCommand() != 1){
			if (!Utility.CheckNetwork(activity))
	        {
	            ToastBasic.showToast(R.string.networkInfo);
	        }
	        else
	        {

	            activity.setCurCommand(1);
	            activity.selected(R.id.m5Btn,true);
	            activity.changeTargetBtn();
	            ForexImagePackage context =  new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
	            context.setNeedRefresh(true);
	            activity.addRequestToRequestCache(context);
	            // The index follows the button order: m5 is 0, m15 1, m30 2, m60 3 and m4h 4.
	            // periodStrs must therefore hold at least five entries.
	            activity.moreTv.setText(activity.periodStrs[0]);
	            activity.showDialog(0);

	        }
		}
	}
	public void m15BtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		// Same flow as m5BtnLayout, with command 2 and periodStrs[1].
		if (activity.getCurCommand() != 2){
			if (!Utility.CheckNetwork(activity)){
                ToastBasic.showToast(R.string.networkInfo);
            }else
            {

                activity.setCurCommand(2);
                activity.selected(R.id.m15Btn,true);
                activity.changeTargetBtn();
                ForexImagePackage context =  new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
                context.setNeedRefresh(true);
                activity.addRequestToRequestCache(context);
                activity.moreTv.setText(activity.periodStrs[1]);
                activity.showDialog(0);
            }
        }
	}
	public void m30BtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		// Same flow as m5BtnLayout, with command 3 and periodStrs[2].
		if(activity.getCurCommand() != 3){
			if (!Utility.CheckNetwork(activity))
	        {
	            ToastBasic.showToast(R.string.networkInfo);
	        }
	        else
	        {

	            activity.setCurCommand(3);
	            activity.selected(R.id.m30Btn,true);
	            activity.changeTargetBtn();
	            ForexImagePackage context =  new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
	            context.setNeedRefresh(true);
	            activity.addRequestToRequestCache(context);
	            activity.moreTv.setText(activity.periodStrs[2]);
	            activity.showDialog(0);

	        }
		}
	}
	public void m60BtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		if(activity.getCurCommand() != 4){
			if (!Utility.CheckNetwork(activity))
	        {
	            ToastBasic.showToast(R.string.networkInfo);
	        }
	        else
	        {

	            activity.setCurCommand(4);
	            activity.selected(R.id.m60Btn,true);
	            activity.changeTargetBtn();
	            ForexImagePackage context =  new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
	            context.setNeedRefresh(true);
	            activity.addRequestToRequestCache(context);
	            activity.moreTv.setText(activity.periodStrs[3]);
	            activity.showDialog(0);

	        }
		}
	}
	public void m4hBtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		// Command 18 follows command 4 in button order, so command values do not run in step with
		// the buttons or periodStrs.
		if(activity.getCurCommand() != 18){
			if (!Utility.CheckNetwork(activity))
	        {
	            ToastBasic.showToast(R.string.networkInfo);
	        }
	        else
	        {

	            activity.setCurCommand(18);
	            activity.selected(R.id.m4hBtn,true);
	            activity.changeTargetBtn();
	            ForexImagePackage context =  new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
	            context.setNeedRefresh(true);
	            activity.addRequestToRequestCache(context);
	            activity.moreTv.setText(activity.periodStrs[4]);
	            activity.showDialog(0);

	        }
		}
	}
	public void dayBtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		// Day chart, command 5. The request has the same shape as the minute periods, but the
		// handler selects btn02 and resets moreTv instead of showing a periodStrs entry.
		if(activity.getCurCommand() != 5){
			if (!Utility.CheckNetwork(activity))
	        {
	            ToastBasic.showToast(R.string.networkInfo);
	        }
	        else
	        {

	            activity.setCurCommand(5);
	            activity.selected(R.id.dayBtn,true);
	            activity.changeTargetBtn();
	            ForexImagePackage context =  new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240, activity.getCurCommand());
	            context.setNeedRefresh(true);
	            activity.addRequestToRequestCache(context);
	            activity.selectedBtn(R.id.btn02);
	            activity.moreTv.setText("更多");
	            activity.showDialog(0);
	        }
		}
	}
	public void weekBtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		if(activity.getCurCommand() != 6){
			if (!Utility.CheckNetwork(activity))
	        {
	            ToastBasic.showToast(R.string.networkInfo);
	        }
	        else
	        {

	            activity.setCurCommand(6);
	            activity.selected(R.id.weekBtn,true);
	            activity.changeTargetBtn();
	            ForexImagePackage context =  new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240 , activity.getCurCommand());
	            context.setNeedRefresh(true);
	            activity.addRequestToRequestCache(context);
	            activity.selectedBtn(R.id.btn03);
	            activity.moreTv.setText("更多");
	            activity.showDialog(0);
	        }
		}
	}
	public void monthBtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		// Command values are only compared with imageType in onDataRefeshHandle, so 9 must match
		// the type the month result carries.
		if(activity.getCurCommand() != 9){
			if (!Utility.CheckNetwork(activity))
	        {
	            ToastBasic.showToast(R.string.networkInfo);
	        }
	        else
	        {
	            activity.setCurCommand(9);
	            activity.selected(R.id.monthBtn,true);
	            activity.changeTargetBtn();
	            ForexImagePackage context =  new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, activity.code, -240 , activity.getCurCommand());
	            context.setNeedRefresh(true);
	            activity.addRequestToRequestCache(context);
	            activity.selectedBtn(R.id.btn04);
	            activity.moreTv.setText("更多");
	            activity.showDialog(0);
	        }
		}
	}
	/**
	 * Each indicator handler asks the activity to analyse with one KL command, selects the button
	 * with false where the period handlers pass true, and sets the description label. None of them
	 * checks the network or sends a request from here.
	 */
	public void volBtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_VOL);
	    activity.selected(R.id.volBtn,false);
	    activity.setTargetDescription("VOL");
	}
	public void kdjBtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_KDJ);
	    activity.selected(R.id.kdjBtn,false);
	    activity.setTargetDescription("KDJ");
	}
	public void macdBtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_MACD);
	    activity.selected(R.id.macdBtn,false);
	    activity.setTargetDescription("MACD");
	}
	public void rsiBtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_RSI);
	    activity.selected(R.id.rsiBtn,false);
	    activity.setTargetDescription("RSI");
	}
	public void biasBtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_BIAS);
	    activity.selected(R.id.biasBtn,false);
	    activity.setTargetDescription("BIAS");
	}
	public void cciBtnLayout(View view,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		activity.onKLineAnalyse(R.string.COMMAND_KL_CCI);
	    activity.selected(R.id.cciBtn,false);
	    activity.setTargetDescription("CCI");
	}
	/**
	 * Starts targetActivityClass from the stored activity. A non-null context travels as the
	 * serializable extra "initRequest".
	 */
	public void moveNextActivity(Class<?> targetActivityClass,DataPackage context,int moveType)
	{
		
		Intent intent = new Intent();
		// Targets are matched by simple class name. For these two, CLEAR_TOP plus SINGLE_TOP
		// reuses an instance already on the back stack and finishes the activities above it,
		// instead of stacking another copy.
		if(targetActivityClass.getSimpleName().toString().equals("ExchangeRateActivity") || targetActivityClass.getSimpleName().toString().equals("Splash")){
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		
		if (context != null)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", context);
			intent.putExtras(bundle);
		}
		intent.setClass(activity ,targetActivityClass);
		activity.startActivity(intent);
		// DEFAULT_MOVETYEP fades and IMAGE_MOVETYPE slides in from the right. Any other value
		// keeps the system's default transition.
		if (Utility.DEFAULT_MOVETYEP == moveType)
		{
	
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		else if (Utility.IMAGE_MOVETYPE == moveType)
		{
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	
		}
	}
	
	public void onClickSearch(View view,HashMap<String,Object> param) {
		activity = (ExchangeRateDetailActivity) param.get("activity");
	}
	
	/**
	 * When offline, paging is blocked with a toast; otherwise the activity's next() does the work.
	 * onClickPrev mirrors this with prev().
	 */
	public void onClickNext(View view,HashMap<String,Object> param) {
		activity = (ExchangeRateDetailActivity) param.get("activity");
		
		if (!Utility.CheckNetwork(activity)) {
				ToastBasic.showToast(R.string.networkInfo);
		} else {
			activity.next();
		}
	}
	
	public void onClickPrev(View view,HashMap<String,Object> param) {
		activity = (ExchangeRateDetailActivity) param.get("activity");
		
		if (!Utility.CheckNetwork(activity)) {
				ToastBasic.showToast(R.string.networkInfo);
		} else {
			activity.prev();
		}
	
	}
	public void clickSearchBtn(View v,HashMap<String,Object> param){
		
		activity = (ExchangeRateDetailActivity) param.get("activity");
		// Calls the activity's own moveNextActivity overload that takes a boolean, not the method
		// above.
		activity.moveNextActivity(ForexSearchActivity.class, true, Utility.DEFAULT_MOVETYEP);
	}
	

}
