/*
 * Appends to filterList each entry of originalList that contains the trimmed query, matched either
 * as written or ignoring case, and returns that same list. An empty query matches every entry.
 */
package com.talrilia.forex.activity.basic;

import android.text.Editable;

import java.util.List;

public class LocalSearchFilter {

	public static List<String> filter(List<String> originalList , List<String> filterList,Editable s){
		
		String searchTxt = s.toString().trim();
		int count = originalList.size();
		for (int i = 0; i < count; i++) {
			// Checked before each add, so a list that starts empty ends with at most 21 entries.
			if(filterList.size() > 20){
				break;
			}
			String forexBaseInfo = originalList.get(i).toString();
			
			if(forexBaseInfo != null
					&&( forexBaseInfo.contains(searchTxt) 
							|| forexBaseInfo.toLowerCase().contains(searchTxt.toLowerCase()))){
			
				filterList.add(forexBaseInfo);
			}
		}
		return filterList;
	}
}
