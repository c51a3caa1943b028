/*
 * Binds a list of EntityData records to rows of the manageritems_layout layout, one record per
 * row, and offers a dialling helper for the hosting Activity. getView finds row views by id name
 * through getViewInLayout and keeps them in a ViewHolder stored on the row. It then sets the name,
 * schoolage, start date, end date and introduction text from the record at that position.
 */
package com.talrilia.forex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.forex.activity.basic.SystemBasicAdapter;
import com.talrilia.forex.data.resolver.impl.EntityData;
import com.talrilia.forex.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ManagerAdapter extends SystemBasicAdapter {

	private ArrayList<EntityData>  listData;
	
	private Activity activiy ;
	
	/**列表选择项*/
    private ManagerAdapter.ViewHolder holder = null;
	
    /**
     * context must be an Activity and data an ArrayList, otherwise these casts throw; listData
     * refers to the caller's list itself, so later changes to that list show on the next getView.
     */
    public ManagerAdapter(Context context, List<?> data, ListView listView){
 	   super(context,data,listView);
 	   activiy  = (Activity)context;
 	  listData  = (ArrayList<EntityData>) data;
    }
    
	@Override
	public String setLayoutName() {
		return "manageritems_layout";
	}

	@Override
	public void setViewsProperty() {
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {

			// The layout id is resolved on every call, even when a recycled view is reused.
			int layoutResID = getResourceId("layout",
					getLayoutRoot(setLayoutName()));
			if (convertView == null) {

				convertView = mInflater.inflate(layoutResID, null);

				viewHashMapObj = getViewInLayout(convertView);

				holder = new ManagerAdapter.ViewHolder();

				holder.managerName = (TextView) viewHashMapObj.get("managerName"); // 名称
				holder.schoolage = (TextView) viewHashMapObj.get("schoolage");
				holder.poststartdate = (TextView) viewHashMapObj.get("poststartdate");
				holder.postenddate = (TextView) viewHashMapObj.get("postenddate");
				holder.introduction = (TextView) viewHashMapObj.get("introduction"); // 概括
				holder.managerHight = (LinearLayout) viewHashMapObj.get("managerHight"); // 专家高度

				convertView.setTag(holder);
			} else {
				holder = (ManagerAdapter.ViewHolder) convertView
						.getTag();
			}

			 
			
			// 填充值数据
			 
			EntityData entry =  listData.get(position);
			
			
			// A position outside listData throws, and the catch only logs it, leaving the row with
			// whatever text it held before.
			holder.managerName.setText( entry.getManagerName());
			holder.schoolage.setText( entry.getSchoolage());
			
			holder.poststartdate.setText(  entry.getPoststartdate());
			holder.postenddate.setText( entry.getPostenddate());
			
			//------------------------- 处理 高度 -------------
			
           String nr =  entry.getIntroduction();
			
			int line = nr == null ? 0 : nr.length()/23 ;
			
			if(listData.size() >= 2){
				line = line + 3 ;
				
				new LinearLayout.LayoutParams(Utility.screenWidth ,line*(39));
				
			 
			}else{
				line = line + 2 ;
				new LinearLayout.LayoutParams(Utility.screenWidth ,line*(39));

			}

				holder.introduction.setText(nr);
				
			
//--------------------------- 处理 高度 结束 ----------------------
			
		}catch (Exception e) {
			e.printStackTrace();
		}

		// The filled convertView is passed to the base class getView, and its result is what this
		// method returns.
		return super.getView(position, convertView, parent);
	}
	
	/**
	 * Does nothing when no Activity was stored; otherwise it hands the number to Utility.dial.
	 */
	public void callTel(String tel){
		
		if(activiy != null){
			Utility.dial(activiy, tel);
		}
	}
	
	  
	    
	    class ViewHolder {
	    	
	    	TextView schoolage ;//经验 
	    	TextView managerName;//名称
	    	
	        TextView poststartdate;
	        TextView postenddate;
	        
	        TextView introduction; 
	        
	        LinearLayout managerHight ;
	        
		
	  }

}
