/*
 * A row or header that inflates a layout holding a fixed block (fixLayout) and a scrolling block
 * (scrollLayout), whose first child is a LinearLayout of columns. setChildViewWidth gives each
 * column a fraction of the screen width and stores those fractions. isRightEnableScroll then uses
 * the stored fractions to decide whether the visible columns overflow one screen.
 * totalToScrollWidth measures how far the scrolling block can move. setChildViewOntouchListener
 * attaches one touch listener to every leaf view in both blocks.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrilia.forex.R;
import com.talrilia.forex.util.DebugLog;

public class SlidableListItem extends LinearLayout{
	protected Context mContext; //上下文
	/**
     * 标题头最外层布局layout
     */
    public View parentView;
    
    protected LinearLayout fixLayout;
    /**
     * 右边会滚动的LinearLayout
     */
    protected LinearLayout scrollLayout;
    
    /**
     * 左边固定列字符串
     */
    protected LinearLayout fixView;
    
    /**
     * 滚动列字符串
     */
    protected LinearLayout scrollView;
    
    /**
     * Stays 0 when the one-argument constructor is used; inflating id 0 then throws inside init,
     * which swallows the error and leaves the views null.
     */
    private int layoutID;
	public SlidableListItem(Context context, AttributeSet attrs,int layoutID) {
		super(context, attrs);
		this.mContext = context;
		this.layoutID = layoutID;
		init();
	}
	
	public SlidableListItem(Context context) {
        super(context);
        mContext = context;
        init();
    }
	
	public SlidableListItem(Context context ,int layoutID){
		super(context);
		mContext = context;
		this.layoutID = layoutID;
		init();
	}
	
	/**
     * 初始化数据
     */
    protected void init() {
    	try{
    		LayoutInflater mInflater = LayoutInflater.from(mContext);
    		// Inflated without a parent and then added as this layout's only child.
    		parentView = mInflater.inflate(layoutID, null);
    		
            fixLayout = (LinearLayout) parentView.findViewById(R.id.fixLayout);//固定列layout
            scrollLayout = (LinearLayout) parentView.findViewById(R.id.scrollLayout);//滚动列layout
            
            addView(parentView);
    	}catch(Exception e)
    	{
    		
    	}
    }
    
    /**
     * 获取右边滚动列的总长度,注意，这里会扣除右边scrollView的可视长度(如果小于0则为0)
     */
    public int totalToScrollWidth()
    {
    	// Requires the first child of scrollLayout to be a LinearLayout that holds the scrolling
    	// columns.
    	LinearLayout view = (LinearLayout) scrollLayout.getChildAt(0);
    	int count = view.getChildCount();
		int allWidth = 0 ; 
		for(int i =0 ;i < count ; i++)
		{
			View view1 = view.getChildAt(i);
			if(view1.getVisibility() == View.VISIBLE)
				allWidth += view1.getWidth();
		}
    	// Visible widths 100, 150 and 200 give 450; with scrollLayout 300 px wide the result is
    	// 150, and with it 500 px wide the result is clamped to 0. Widths read 0 before layout.
    	allWidth = allWidth - scrollLayout.getWidth();
    	DebugLog.log("scrollWidth:"+allWidth);
    	if(allWidth<=0)
    		allWidth = 0 ; 
    	return allWidth;
    }
    
    private float[] m_widthRate;
    /**
     * 判断可滚动栏目是否需要滚动
     */
    public boolean isRightEnableScroll()
    {
    	// With no stored fractions, scrolling is assumed to be needed.
    	if(m_widthRate!=null)
    	{
	    	boolean v = true;
	    	View[] mView ; 
	    	int fixLength =  fixLayout.getChildCount();
	    	LinearLayout view = (LinearLayout) scrollLayout.getChildAt(0);
	    	int scrollLength =  view.getChildCount();
	    	
	    	mView = new View[m_widthRate.length];
	    	// If the fraction count does not equal the column count, the method skips the check
	    	// and returns true.
	    	if(mView.length == fixLength+scrollLength)
	    	{
		    	float allScale = 0.0f;
		    	int i ; 
		    	for(i =0 ;i < fixLength ; i++)
		    	{
		    		allScale += m_widthRate[i];
		    	}
		    	for(i =0 ;i < scrollLength ;i++)
		    	{
		    		View view1 = view.getChildAt(i);
		    		if(view1.getVisibility() == View.VISIBLE)
		    			allScale += m_widthRate[fixLength+i];
		    	}
		    	// Fixed columns always count, and scrolling columns count only while visible. For
		    	// example, 0.3 + 0.4 + 0.4 = 1.1, which exceeds 1, so scrolling is needed.
		    	v = allScale>1.0f; 
	    	}
	    	return v;
    	}else
    		return true;
    }
    
    /**
     * 得到可滚动区域的对象
     */
    public View getScrollableView()
    {
    	return scrollLayout;
    }
    
    
    /**
     * 两列子view都设置触摸滑动监听
     */
    public void setChildViewOntouchListener(OnTouchListener v)
    {
    	setChildViewListener(fixLayout, v);
    	setChildViewListener(scrollLayout, v);
    }
    
    /**
     * 递归所有子View
     */
    private void setChildViewListener(ViewGroup view , OnTouchListener v)
    {
    	int count = view.getChildCount();
    	for(int i =0; i < count ; i++)
    	{
    		View viewTemp = view.getChildAt(i);
    		if(viewTemp instanceof ViewGroup)
    		{
    			// Recursion reaches every depth, but only leaf views get the listener; the
    			// containers themselves get none.
    			setChildViewListener((ViewGroup) viewTemp,v);
    		}else{
    			viewTemp.setOnTouchListener(v);
    		}
    	}
    }
    
    /**
     * The fractions are indexed with fixed columns first and scrolling columns after. They are
     * stored even when their count mismatches the columns, in which case no width changes. Hidden
     * columns are sized too.
     */
    public void setChildViewWidth(float[] widthRate , int screenWidth)
    {
    	
    	m_widthRate = widthRate;//用来判断滚动列是否需要滚动
    	int fixLength =  fixLayout.getChildCount();
    	LinearLayout view = (LinearLayout) scrollLayout.getChildAt(0);
    	int scrollLength =  view.getChildCount();
    	View[] mView = new View[widthRate.length];
    	if(mView.length == fixLength+scrollLength)
    	{
	    	int i ; 
	    	for(i =0 ;i < fixLength ; i++)
	    	{
	    		mView[i] = fixLayout.getChildAt(i);
	    	}
	    	for(i =0 ;i < scrollLength ;i++)
	    	{
	    		mView[fixLength+i] = view.getChildAt(i);
	    	}
	    	for(i =0 ;i < mView.length; i++)
	    	{
	    		// For example, a fraction of 0.25 with a screen width of 1080 gives 270 px. The
	    		// cast truncates, and the height fills the parent.
	    		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int)(widthRate[i]*screenWidth), ViewGroup.LayoutParams.MATCH_PARENT);
	    		mView[i].setLayoutParams(p);
	    	}
    	}
    }
}
