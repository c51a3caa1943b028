/*
 * Shows an editable list of name strings, each row with its text and a drag icon themed for day or
 * night. The list is the base class's items, which remove, removeAll and changePosition edit in
 * place before calling notifyDataSetChanged so that the rows are rebuilt. isFocusedMap, keyed by
 * the displayed string, decides per row whether the drag icon is hidden.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemBasicAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MyBiZhongEditAdapter extends SystemBasicAdapter {
	/**列表选择项*/
    MyBiZhongEditAdapter.ViewHolder holder = null;
    
    public Vector<String>  delInnerCode;

    private ColorStateList name_cs;//白天 我的选股 的大标签颜色
    private ColorStateList title_cs;//白天 我的选股 的字体颜色
    private ColorStateList yj_name_cs;//夜间 我的选股 的大标签颜色
    private ColorStateList yj_title_cs;//夜间 我的选股 的字体颜色
    
   
    /**
     * Keyed by item text, so duplicate strings share one flag, and a missing key counts as false.
     */
    private   Map<String,Boolean>    isFocusedMap = new HashMap<String,Boolean>();
    
    private  Context contextthis;
	public MyBiZhongEditAdapter(Context context, List<?> data, ListView listView ){
	   super(context,data,listView);
	   contextthis = context;
	   
	   // Seeds every String item with false, which keeps its drag icon visible; non-String items
	   // get no entry.
	   if(items!=null && items.size()>0){
		   for(int i = 0 ; i < items.size(); i++){
			   Object   obj = items.get(i);
			   if(obj != null &&  obj instanceof String){
				   String   tmp   = (String) obj   ;
				   if(tmp!=null)
				   isFocusedMap.put(tmp,false); 
			   }
		   }
	   }
	   
	   
	   name_cs = context.getResources().getColorStateList(R.color.color_drgable_listview_name);
	   yj_name_cs = context.getResources().getColorStateList(R.color.yj_color_drgable_listview_name);
	   title_cs = context.getResources().getColorStateList(R.color.color_titleFont);
	   yj_title_cs = context.getResources().getColorStateList(R.color.color_yj_titleFont);
	    
   }
 
	@Override
	public String setLayoutName() {
		 
		return "mybizhongeditlist_layout";
	}

	@Override
	public void setViewsProperty() { 
		
	 
	}
	@Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

 
	 
    /**
     * Removes by index; an index outside items throws from the list.
     */
    public void remove(int position)
    {
        items.remove(position);
        this.notifyDataSetChanged();
    }
    
    @Override
    public void removeAll()
    {
        items.clear();
        this.notifyDataSetChanged();
    }
    
  
    
    /**
     * Moves one item by removing it first and then applying newpos to the shortened list: [A,B,C]
     * with oldpos 0 and newpos 2 becomes [B,C] and then [B,C,A]. Only oldpos is checked, so a
     * newpos above the shortened size throws.
     */
    public void changePosition(int oldpos ,int newpos){
     
    	if(items != null && items.size()>oldpos){
    		
    		Object  oldobj = items.remove(oldpos);
    		items.add(newpos,oldobj);
    		this.notifyDataSetChanged();
    	}
    }
    
    
	Toast addToast;
	 
	
	private int positionthis; 
					
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{  
		 // Only view creation is guarded; an error in the binding below reaches the caller.
		 try{

				int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));
				if (convertView == null)
				{
					
					convertView = mInflater.inflate(layoutResID, null);
					viewHashMapObj = getViewInLayout(convertView);
					holder = new MyBiZhongEditAdapter.ViewHolder();
		 
		            holder.mystockname = (TextView)viewHashMapObj.get("mystockname"); //自选股名称
		            
		            holder.dragIcon = (ImageView) viewHashMapObj.get("icon");
			 
					setViewsProperty();
					
					convertView.setTag(holder);
				}else{
					holder = (MyBiZhongEditAdapter.ViewHolder) convertView.getTag();
				}
		 }catch(Exception e){}
			  
			String tmpname ;
			
			// Items are expected to be Strings, and any other type throws ClassCastException here.
			tmpname =  (String) items.get(position);
			
			 holder.mystockname.setText(tmpname);

			
			 if(SharedPreferencesManager.getDayNightMode() == -1){
				 
				 holder.mystockname.setTextColor(yj_name_cs);
					 
				 holder.dragIcon.setBackgroundResource(R.drawable.yj_grabber);
				  
				 	
				 } else {
				 
					 holder.mystockname.setTextColor(name_cs);
					 
					 holder.dragIcon.setBackgroundResource(R.drawable.grabber);
					 		
				 }
			 
			 // The icon is hidden only when the map holds true for this exact name.
			 Boolean   b = false;
			 Object objB = isFocusedMap.get(tmpname);
			 if(objB!=null)
				  b =  ( Boolean ) objB;	  
			 
			 if(b){
				 holder.dragIcon.setVisibility(View.GONE);
			 }else{
				 holder.dragIcon.setVisibility(View.VISIBLE);
			 }
			 
			return convertView;
		
	}

	  
	

	 

	    class ViewHolder{
	    	
	    	TextView mystockname;
	    	ImageView  dragIcon;
	    	
	    }
   
}
