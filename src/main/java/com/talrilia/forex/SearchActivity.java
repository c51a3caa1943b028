/*
 * Collects a keyword and a date range, then opens SearchResultActivity with a FCalSearchPackage
 * request. The "searchType" intent extra picks the command, 0 for data search and any other value
 * for event search, and also sets the title label. One click listener serves both date rows, back
 * and search: tapping a date row points curCal and curEditText at that row's Calendar and label,
 * and the shared dateSetListener writes the picked date back through them. A request is built only
 * after checkInput passes.
 */
package com.talrilia.forex;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.FCalSearchPackage;
import com.talrilia.forex.util.DateUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class SearchActivity extends SystemMenuActivity{
	
	private EditText content;
	private TextView start_time;
	private TextView end_time;
	private LinearLayout start_layout;
	private LinearLayout end_layout;
	private Button searchBtn ;
	
	/**
	 * Alias of startCal or endCal, set by the click listener before the picker opens; the picker
	 * edits that Calendar itself.
	 */
	private Calendar curCal;
	/**
	 * Label that onDateSet rewrites; it always belongs to the same row as curCal.
	 */
	private TextView curEditText;
	/**
	 * 0 is data and 1 is event; any other value leaves the title empty but still sends the
	 * event-search command.
	 */
	private int searchType ;
	private Calendar startCal;
	private Calendar endCal;
	private TextView title;
	private LinearLayout in_ll,end_ll,start_ll;
	private TextView end_tv, start_tv;
	
	View.OnClickListener clickListener=new View.OnClickListener()  {
	
		public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.start_layout:
			// Because curCal is startCal itself, a picked date changes the value checkInput later
			// compares.
			curCal = startCal ;
			curEditText = start_time ;
			showDatePickerDialog();
			break;
		case R.id.end_layout:
			curCal = endCal;
			curEditText = end_time ;
			 showDatePickerDialog();
			break;
			case R.id.btnback:
				finish();
				break;
		case R.id.btn01:
			if(checkInput()){
				int requestID ;
				if( searchType == 0 ){
					requestID = R.string.COMMAND_CAL_DATA_SEARCH ;
				}else{
					requestID = R.string.COMMAND_CAL_EVENT_SEARCH ;
				}
				// The static counter SearchResultActivity.morenewsn is reset to 1 for every new
				// search before it goes into the package next to the fixed 20.
				SearchResultActivity.morenewsn = 1 ;
				// Dates are sent as the labels' yyyy-MM-dd text, so the label and the Calendar
				// must agree; onDateSet keeps them in step.
				FCalSearchPackage contxt = new FCalSearchPackage(requestID, start_time.getText().toString(), end_time.getText().toString(), content.getText().toString(), 20,SearchResultActivity.morenewsn);
				moveNextActivity(SearchResultActivity.class, contxt,Utility.DEFAULT_MOVETYEP);
			}
			break;
		}
		}};
	
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.search_layout);
		super.setViewsProperty();
		toptext.setText("查询");
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(clickListener);
		title = (TextView) findViewById(R.id.TextView01);
		start_tv = (TextView) findViewById(R.id.start_tv);
		end_tv = (TextView) findViewById(R.id.end_tv);
		content = (EditText)findViewById(R.id.content);
		// The range starts one day before now and ends now.
		startCal = Calendar.getInstance();
		startCal.add(Calendar.DATE, -1);
		endCal = Calendar.getInstance();
		start_time = (TextView) findViewById(R.id.start_time);
		start_time.setText(DateUtils.formatDateStr(startCal,"yyyy-MM-dd"));
		end_time = (TextView) findViewById(R.id.end_time);
		end_time.setText(DateUtils.formatDateStr(endCal,"yyyy-MM-dd"));
		start_layout = (LinearLayout) findViewById(R.id.start_layout);
		start_layout.setOnClickListener(clickListener);
		end_layout = (LinearLayout) findViewById(R.id.end_layout);
		in_ll = (LinearLayout) findViewById(R.id.in_ll);
		end_ll = (LinearLayout) findViewById(R.id.end_ll);
		start_ll = (LinearLayout) findViewById(R.id.start_ll);
		end_layout.setOnClickListener(clickListener);
		searchBtn = (Button) findViewById(R.id.btn01);
		searchBtn.setOnClickListener(clickListener);
		// getExtras() must not be null, so this activity has to be started with extras.
		searchType = getIntent().getExtras().getInt("searchType");
		if(searchType == 0 ){
			title.setText("数据：");
		}else if( searchType == 1 ){
			title.setText("事件：");
		}else{
			title.setText("");
		}
	}

	@Override
	public byte getMenuID() {
		return -1;
	}

	@Override
	public boolean isRegisterExitReceiver() {
		return false;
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
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	
	
	/**
	 * Month arrives zero-based, as Calendar.MONTH expects, so it is stored without adjustment.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			curCal.set(Calendar.YEAR, year);
			curCal.set(Calendar.MONTH, monthOfYear);
			curCal.set(Calendar.DATE, dayOfMonth);
			curEditText.setText(DateUtils.formatDateStr(curCal,
							"yyyy-MM-dd"));
		}
	};
	
	public void showDatePickerDialog() {
		// The picker opens on the date currently held by the selected Calendar.
		MyDatePickerDialog d = new MyDatePickerDialog(this, dateSetListener,
				curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal
						.get(Calendar.DAY_OF_MONTH));
		d.show();
	}
	
	
	public class MyDatePickerDialog extends DatePickerDialog {
		
		public MyDatePickerDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			// Relabels the positive button "确定" and hands it back to this dialog, which as a
			// DatePickerDialog handles the click and reports the date; the themed constructor does
			// not relabel.
			setButton("确定", this);
		}

		public MyDatePickerDialog(Context context, int theme,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		}

		
	}
	
	/**
	 * Rejects a keyword that CommonUtils.isSearchNull flags after trimming, then a start strictly
	 * after the end; Calendar.after compares full timestamps, including the time of day each
	 * Calendar kept from creation, so an equal date on both rows is accepted.
	 */
	public boolean checkInput(){
		boolean result = false;
		if(CommonUtils.isSearchNull(content.getText().toString().trim())){
			ToastBasic.showToast(R.string.search_content_illeagle);
		}else if(startCal.after(endCal)){
			ToastBasic.showToast(R.string.endtime_illeagle);
		}else{
			result = true ;
		}
		return result;
	}

	@Override
	public void clearData() {
		
	}

	@Override
	public boolean isNeedRefreshView() {
	    return false;
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void nightModeScene() {
		// Night mode swaps the input backgrounds to the yj drawables and the night text colour,
		// and fades the search button to alpha 150; dayModeScene restores them with 250.
		in_ll.setBackgroundResource(R.drawable.yj_input);
		start_ll.setBackgroundResource(R.drawable.yj_input);
		end_ll.setBackgroundResource(R.drawable.yj_input);
		ColorStateList cs=getResources().getColorStateList(R.color.color_yj_font_color);
		title.setTextColor(cs);
		content.setTextColor(cs);
		start_tv.setTextColor(cs);
		start_time.setTextColor(cs);
		end_tv.setTextColor(cs);
		end_time.setTextColor(cs);
		searchBtn.getBackground().setAlpha(150);
		
	
	}
	
	@Override
	public void dayModeScene() {
		in_ll.setBackgroundResource(R.drawable.input);
		start_ll.setBackgroundResource(R.drawable.input);
		end_ll.setBackgroundResource(R.drawable.input);
		ColorStateList cs=getResources().getColorStateList(R.color.color_drgable_listview_gyan);
		title.setTextColor(cs);
		content.setTextColor(cs);
		start_tv.setTextColor(cs);
		start_time.setTextColor(cs);
		end_tv.setTextColor(cs);
		end_time.setTextColor(cs);
		searchBtn.getBackground().setAlpha(250);

	}
	
}
