/*
 * Drives the forex search screen's own keypad. Key taps append the key's text to a buffer capped
 * at six characters, and the buffer is copied into the search field after every change. The delete
 * keys trim or clear that buffer, and the other taps switch the activity's keyboard flag. OK opens
 * the detail screen for the first search result. The buffer and the cached EditText persist across
 * calls, and the EditText is read from the map's "searchTextView" entry on the first key or delete
 * tap.
 */
package com.talrilia.forex.event.impl.basic;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.forex.ExchangeRateDetailActivity;
import com.talrilia.forex.ForexSearchActivity;
import com.talrilia.forex.util.Utility;

import java.util.HashMap;
import java.util.List;

public class ForexSearchEventImpl {
	/**
	 * Holds the typed text and is the only source for the field's content, since each change
	 * overwrites the field from it.
	 */
	private StringBuffer sb = new StringBuffer();
	private EditText searchTextView;
	
	public void onClickKeyborad(View view, HashMap<String,Object> map){
		// Taps are ignored once six characters are held.
		if(sb.length()<6){
			if(searchTextView==null){
				searchTextView = (EditText)map.get("searchTextView");
			}
			sb.append(((TextView)view).getText());
			// A key label can be longer than one character: with 5 held and "AB" appended the
			// length is 7, and the delete keeps only the first 6.
			if(sb.length()>=6){
				sb.delete(6, sb.length());
			}
			searchTextView.setText(sb.toString());
			// Keeps the caret at the end of the text.
			searchTextView.setSelection(sb.length());
		}
	}
	
	public void onClickSearchClose(View view, HashMap<String,Object> map){
		ForexSearchActivity activity = (ForexSearchActivity)map.get("activity");
		activity.setKeyboardActive(false);
	}
	
	public void onClickSearchImage(View view, HashMap<String,Object> map){
		ForexSearchActivity activity = (ForexSearchActivity)map.get("activity");
		// The keyboard is only opened by this tap while the buffer is empty.
		if(sb!=null&&sb.length()==0){
			if(!activity.isKeyboardActive()){
				activity.setKeyboardActive(true);
			}
		}
	}
	
	public void onClickSearchTextView(View view, HashMap<String,Object> map){
		ForexSearchActivity activity = (ForexSearchActivity)map.get("activity");
		activity.setKeyboardActive(true);
	}
	
	public void onClickSearchDel(View view, HashMap<String,Object> map){
		if(sb!=null&&sb.length()!=0){
			if(searchTextView==null){
				searchTextView = (EditText)map.get("searchTextView");
			}
			sb.deleteCharAt(sb.length()-1);
			searchTextView.setText(sb.toString());
			searchTextView.setSelection(sb.length());
		}
	}
	
	public void onClickSearchDelAll(View view, HashMap<String,Object> map){
		if(sb!=null&&sb.length()!=0){
			if(searchTextView==null){
				searchTextView = (EditText)map.get("searchTextView");
			}
			// Empties the buffer; the caret is not moved because the text is now empty.
			sb.delete(0, sb.length());
			searchTextView.setText(sb.toString());
		}
	}
	
	public void onClickSearchOK(View view, HashMap<String,Object> map){
		ForexSearchActivity activity = (ForexSearchActivity)map.get("activity");
		List<String> list = activity.getSearchList();
		if(list!=null&&list.size()>=1){
			// Uses only the first result, which must hold at least five comma-separated fields:
			// index 4 becomes "currency" and index 2 becomes "code".
			String[] forexInfos = list.get(0).split(",");
			Bundle bundle=new Bundle();
			bundle.putString("currency", forexInfos[4]);
			bundle.putString("code", forexInfos[2]);
			bundle.putInt("pos", 0);
			activity.moveNextActivityAddBundle(ExchangeRateDetailActivity.class ,bundle, Utility.DEFAULT_MOVETYEP);
		}
	}
}
