/*
 * Binds NewsList entries into news rows, using a view holder cached in each row's tag. getView
 * inflates the layout named by setLayoutName once per new row, collects its child views in
 * setViewsProperty and sizes them in doSelfAdaptive. It then fills the row with
 * setListViewContent, or with setListViewContentAD for the ad entry at position 5. Both fill
 * methods read the shared viewholder field, which getView points at the row being bound, so they
 * must run only after getView has set it. Images come from BasicImageLoader through a callback
 * that finds its ImageView by URL tag. notifyDataSetChanged hides the list while it holds two
 * items or fewer.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemBasicAdapter;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.util.ChannelUtils;
import com.talrilia.forex.util.DisplayUtils;
import com.talrilia.forex.util.Utility;

import java.util.List;

/**
 * 新闻列表，无摘要；第6项（position 为5）显示为广告图
 */
public class NewsAdapter0 extends SystemBasicAdapter {
	/**
	 * Points at the holder of the row being bound and is overwritten on every getView call, so the
	 * fill and layout methods always act on the row getView last handled.
	 */
	public ViewHolder viewholder;
	/**
	 * 图片默认时加载的图片文件，默认时不显示
	 */
	public boolean isShowDefaultImg = false;
	
	public boolean noPhoto = false;
	
	public NewsAdapter0(Context context, List<?> datalist, ListView lv){
		
		super(context, datalist, lv);
		
		// Any exception in this block is swallowed, so a failed lookup leaves the loader or the
		// colour fields at null.
		try {
			isShowDefaultImg = false;
			if (isNeedImageLoader()) {
				imageLoader = new BasicImageLoader();
			}
			normalColor = context.getResources().getColorStateList(R.color.color_dark_text);
			importantColor = context.getResources().getColorStateList(R.color.color_red_text);		
		} catch (Exception e) {
		}

	}
	
	/**
	 * Same setup as the three-argument constructor, plus the noPhoto flag; a null Boolean throws
	 * on unboxing before the try block is reached.
	 */
	public NewsAdapter0(Context context, List<?> datalist, ListView lv, Boolean nophoto){
		
		super(context, datalist, lv);		
		this.noPhoto = nophoto;
		try {
			isShowDefaultImg = false;
			if (isNeedImageLoader()) {
				imageLoader = new BasicImageLoader();
			}
			normalColor = context.getResources().getColorStateList(R.color.color_dark_text);
			importantColor = context.getResources().getColorStateList(R.color.color_red_text);		
		} catch (Exception e) {
		}

	}
	/**
	 * Created in the constructors when isNeedImageLoader returns true; both fill methods use it
	 * for any row with a non-blank URL while isShowDefaultImg is false.
	 */
	public BasicImageLoader imageLoader;
	/**
	 * Title colour for the ad row.
	 */
	private ColorStateList normalColor;
	/**
	 * Title colour for entries whose important value is "5".
	 */
	private ColorStateList importantColor;
	
	@Override
	public String setLayoutName() {
		// getView passes this to getLayoutRoot and resolves the result to a layout id with
		// getResourceId.
		return "newslist0_layout";
	}
	
	/**
	 * 
	 * 是否加载图片
	 * 
	 *
	 */
	public boolean isNeedImageLoader() {
		// Hook read by the constructors; returning false skips creating imageLoader.
		return true;
	}
		
	@Override
	public void setViewsProperty() {
		try {
			// Keys are the view names that getViewInLayout collected from the freshly inflated
			// row, so this must run after a new holder is created and before the tag is set.
			viewholder.container = (RelativeLayout) viewHashMapObj.get("item_container");
			viewholder.title = (TextView) viewHashMapObj.get("title");
			viewholder.newsAbstract= (TextView) viewHashMapObj.get("newsAbstract");
			viewholder.time = (TextView) viewHashMapObj.get("time");
			viewholder.viewmode=(FrameLayout)viewHashMapObj.get("viewmode");
			viewholder.img= (ImageView) viewHashMapObj.get("img");
			viewholder.iv_time= (ImageView) viewHashMapObj.get("iv_time");
			viewholder.newsgo= (ImageView) viewHashMapObj.get("newsgo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//将资源文件设置的layout读取进来，并缓存
		try {
			int layoutResID = this.getResourceId("layout",
					this.getLayoutRoot(setLayoutName()));
			// Only new rows get a fresh holder and the doSelfAdaptive sizing, which stays with the
			// view through recycling. SetADLayout later replaces the image width and height on
			// every bind, so of doSelfAdaptive's image changes only the margins last.
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = getViewInLayout(convertView);
				viewholder = new ViewHolder();
				setViewsProperty();
				convertView.setTag(viewholder);
				if(isSelfAdapter())
					doSelfAdaptive(convertView);
			} else {
				// An exception in this block is swallowed, leaving viewholder pointing at the
				// previous row.
				viewholder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}

		try {
			// The sixth row (position 5) is drawn as the ad when it holds the ad row, the one
			// without an article id. Every other row must reset the layout first, or a recycled ad
			// row would keep its full-width frame.
			if(position==5 && ((NewsList) items.get(position)).getId() == null){
				setListViewContentAD(items, position);
			}
			else{
			SetADLayout(false);
			setListViewContent(items, position);}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If inflation threw, the swallowed exception leaves convertView null here.
		return convertView;
	}
	/**
	 * Fills a regular row: title and arrow colours from read state and mode, title, hidden
	 * abstract, time and thumbnail. Exceptions are printed, leaving the row partly updated.
	 */
	public  void setListViewContent(List<?> datalist, int position) {
		try {
			NewsList tmpNews = (NewsList) datalist.get(position);
			// Loaded on every bind; used for read titles in mode -1 and for the abstract and time
			// in that mode.
			ColorStateList yj_readedColor = context.getResources().getColorStateList(R.color.color_title_readed_rj);
			// The read flag is looked up by article id; the four combinations of read state and
			// mode -1 pick the title colour, and only an unread row outside mode -1 gets
			// go_normal.
			if (SharedPreferencesManager.isRead(context, tmpNews.getId())) {
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					viewholder.title.setTextColor(yj_readedColor);
					viewholder.newsgo.setBackgroundResource(R.drawable.go_normal0);
				}
				else {
					viewholder.title.setTextColor(0xffbcbbbb);
					viewholder.newsgo.setBackgroundResource(R.drawable.go_normal0);
				}
				
			} else {
				if (SharedPreferencesManager.getDayNightMode() == -1) {
					viewholder.title.setTextColor(0xff999999);
					viewholder.newsgo.setBackgroundResource(R.drawable.go_normal0);
				}
				else {
					viewholder.title.setTextColor(0xff383838);
					viewholder.newsgo.setBackgroundResource(R.drawable.go_normal);
				}
			}
	
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				viewholder.newsAbstract.setTextColor(yj_readedColor);
				viewholder.time.setTextColor(yj_readedColor);
			}
			else {
				viewholder.newsAbstract.setTextColor(0xffbcbbbb);
				viewholder.time.setTextColor(0xffbcbbbb);
			}
			
			// Subtype "9" shows iv_time and skips the important colour; in both branches the
			// abstract text is set but kept GONE.
			if (tmpNews.getSubtype() != null && tmpNews.getSubtype().trim().equals("9")) {
				// Appending "" turns a null title into the text "null" instead of failing.
				String ht = tmpNews.getTitle()+"";
				viewholder.title.setText(ht);
				viewholder.iv_time.setVisibility(View.VISIBLE);
				viewholder.newsAbstract.setVisibility(View.GONE);
				
				viewholder.newsAbstract.setText(tmpNews.getNewsAbstract());
			} else {
				
				// Putting the literal first keeps a null importance value from throwing; this
				// colour overrides the read colour set above.
				if ("5".equals(tmpNews.getImportant())) {
					viewholder.title.setTextColor(importantColor);
				}
				
				viewholder.iv_time.setVisibility(View.GONE);
				viewholder.title.setText(tmpNews.getTitle());
				viewholder.newsAbstract.setVisibility(View.GONE);			
				viewholder.newsAbstract.setText(tmpNews.getNewsAbstract());
			}

			viewholder.time.setText(tmpNews.getTime());
			viewholder.time.setVisibility(View.VISIBLE);
			viewholder.id = tmpNews.getId();

			if (SharedPreferencesManager.getDayNightMode() == -1) {
				// Both branches clear the frame's foreground alpha to 0, so the overlay is
				// transparent in either mode.
				viewholder.viewmode.getForeground().setAlpha(0);
			}
			else {
				viewholder.viewmode.getForeground().setAlpha(0);
			}
	
			String url = tmpNews.getImg();
			Log.i("非广告url", url+""+position);
			// A null, empty or whitespace-only URL hides the thumbnail.
			if (url == null || "".equals(url) || url.trim().length() == 0) {
				viewholder.img.setVisibility(View.GONE);
			} else {
				viewholder.img.setVisibility(View.VISIBLE);
				// The callback finds its target with findViewWithTag(url), so a recycled row that
				// has since taken another URL no longer matches and keeps its own image.
				viewholder.img.setTag(url);
				// 图片滑到哪图片就显示到哪儿
				if (isShowDefaultImg) {// 显示默认图
					viewholder.img.setImageResource(R.drawable.defaultbg);
				} else {
					// A non-null, unrecycled return is shown at once; otherwise the placeholder
					// shows and the callback sets the loaded bitmap on whichever view still
					// carries this URL.
					Bitmap cachedImage = imageLoader.loadBitmap(url,
							new BasicImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Bitmap imageBitmap,
										String imageUrl) {
									ImageView imageViewByTag = (ImageView) listView
											.findViewWithTag(imageUrl);
									if (imageViewByTag != null) {
										// A null or recycled bitmap falls back to the placeholder.
										if (imageBitmap != null && (!imageBitmap.isRecycled())) {
											imageViewByTag
													.setImageBitmap(imageBitmap);
										} else {
											imageViewByTag
											.setImageResource(R.drawable.defaultbg);
										}
									}
								}
							});
		
					if (cachedImage != null && (!cachedImage.isRecycled())) {
						viewholder.img.setImageBitmap(cachedImage);
					} else {
						viewholder.img.setImageResource(R.drawable.defaultbg);
					}
				}			
			} 
			
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	
	/**
	 * Fills the ad row: hides time and iv_time, writes a fixed title in normalColor, switches to
	 * the full-width layout and loads through loadNewsDetailBitmap. It has no try block of its
	 * own, so exceptions go to getView's handler.
	 */
	public  void setListViewContentAD(List<?> datalist, int position) {
		viewholder.time.setVisibility(View.GONE);
		viewholder.iv_time.setVisibility(View.GONE);
		viewholder.title.setTextColor(normalColor);
		viewholder.title.setText("黄金实盘口绝班");
		NewsList tmpNews = (NewsList) datalist.get(position);
		// Every regular bind calls SetADLayout(false), which restores the sizes set here when the
		// row is recycled.
		SetADLayout(true);
		String url = tmpNews.getImg();
		Log.i("广告url", url+""+position);
		if (url == null || "".equals(url) || url.trim().length() == 0) {
			viewholder.img.setVisibility(View.GONE);
		} else {
			
			viewholder.img.setVisibility(View.VISIBLE);
			viewholder.img.setTag(url);
			// 图片滑到哪图片就显示到哪儿
			if (isShowDefaultImg) {// 显示默认图
				viewholder.img.setImageResource(R.drawable.defaultbg);
			} else {
				// Same tag-matching scheme as the regular rows, with a placeholder until a usable
				// bitmap arrives.
				Bitmap cachedImage = imageLoader.loadNewsDetailBitmap(url,
						new BasicImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageBitmap,
									String imageUrl) {
								ImageView imageViewByTag = (ImageView) listView
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									if(imageBitmap==null)
									{
										Log.i("imageBitmap", "===null");
									}
									if (imageBitmap != null && (!imageBitmap.isRecycled())) {
										imageViewByTag
												.setImageBitmap(imageBitmap);
										Log.i("获取广告图片成功", "aaaa"+ChannelUtils.getChannel(NewsAdapter0.this.context));
									} else {
										imageViewByTag
										.setImageResource(R.drawable.defaultbg);
										Log.i("获取广告图片失败", "bbbb");
									}
								}
							}
						});
				if (cachedImage != null && (!cachedImage.isRecycled())) {
					viewholder.img.setImageBitmap(cachedImage);
				} else {
					viewholder.img.setImageResource(R.drawable.defaultbg);
				}
			}			
		} 
	}
	
	
	
	
	
	
	
	/**
	 * 设置广告布局(全宽,高150dp) 或者 普通布局(图片宽100dp,高80dp)
	 * @param isAd 是否为广告
	 */
	private void SetADLayout(Boolean isAd){
		ViewGroup.LayoutParams fLayoutParams=viewholder.viewmode.getLayoutParams();
		ViewGroup.LayoutParams imLayoutParams=viewholder.img.getLayoutParams();
		if(isAd){
				fLayoutParams.width=ViewGroup.LayoutParams.FILL_PARENT;
				fLayoutParams.height=DisplayUtils.dip2px(context,150);
				imLayoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
				imLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		}else{
				fLayoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
				fLayoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
				imLayoutParams.height = DisplayUtils.dip2px(context,80);
				imLayoutParams.width = DisplayUtils.dip2px(context,100);
		}
		// Setting the mutated params back makes the views request a new layout; changing the
		// fields alone would not.
		viewholder.viewmode.setLayoutParams(fLayoutParams);
		viewholder.img.setLayoutParams(imLayoutParams);
	}
	
	
	
	
	
	
	
	/**
	 * Caches a row's child views from setViewsProperty and the id of the article last bound to it.
	 */
	class ViewHolder{
		RelativeLayout container;
		TextView title;
		TextView newsAbstract;
		TextView time;
		ImageView img;
		ImageView imgtop;
		ImageView iv_time;
		String id;
		ImageView newsgo;
		FrameLayout viewmode;
	}
	
	
	/**
	 * Parses each img src as a decimal drawable id, so a non-numeric src throws
	 * NumberFormatException. Since && binds tighter than ||, each pair checks one orientation:
	 * 240x320 either way gives 18x12, 320x480 either way gives 26x19, and any other size gives
	 * 43x28.
	 */
	public Html.ImageGetter getImageGetterInstance() {

		Html.ImageGetter imgGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				int id;
				id = Integer.parseInt(source);

				// 根据id从资源文件中获取图片对象
				Drawable d = context.getResources().getDrawable(id);
				int height=0;
				int width=0;
			    if(Utility.systemHeight==320&&Utility.systemWidth==240||Utility.systemWidth==320&&Utility.systemHeight==240)
			    {			  
			    	height = 12;
				    width = 18;
			    }
			    else if(Utility.systemHeight==320&&Utility.systemWidth==480||Utility.systemHeight==480&&Utility.systemWidth==320)
			    {			  
			    	height = 19;
				    width = 26;
			    }else
			    {			  
			    	height = 28;
				    width = 43;
			    }
				
				// 按屏幕分辨率设置图片的高宽
				d.setBounds(0, 0, width, height);

				return d;
			}
		};

		return imgGetter;
	}

	/**
	 * Hook read in getView; true makes doSelfAdaptive run for each newly inflated row.
	 */
	public boolean isSelfAdapter() {
		return true;
	}
	/**
	 * 自适应屏幕大小，调整字体，调整图片布局宽，高
	 * @param convertView
	 */
	private void doSelfAdaptive(View convertView) {
		try {
			// Tiers go from widest down. For example, a width of 800 fails >= 1000 and matches >=
			// 720, giving title size 14 and a 200x135 image with margins 0,3,2,3. The 640 tier
			// changes only margins. Text sizes are in sp and the image sizes in raw pixels. The
			// cast throws unless the image sits in a FrameLayout, and the catch then skips the
			// rest.
			if(Utility.screenWidth >= 1000){
				viewholder.title.setTextSize(14);
				FrameLayout.LayoutParams imgParam = (FrameLayout.LayoutParams)viewholder.img.getLayoutParams();
				imgParam.setMargins(2,3,3,3);
				imgParam.width = 240;
				imgParam.height = 155;
				viewholder.img.setLayoutParams(imgParam);
			}else if(Utility.screenWidth >= 720){
				viewholder.title.setTextSize(14);
				FrameLayout.LayoutParams imgParam = (FrameLayout.LayoutParams)viewholder.img.getLayoutParams();
				imgParam.setMargins(0,3,2,3);
				imgParam.width = 200;
				imgParam.height = 135;
				viewholder.img.setLayoutParams(imgParam);
			}else if(Utility.screenWidth >= 640){
				viewholder.title.setTextSize(10);
				FrameLayout.LayoutParams imgParam = (FrameLayout.LayoutParams)viewholder.img.getLayoutParams();
				imgParam.setMargins(0,5,2,5);
				viewholder.img.setLayoutParams(imgParam);
			}else if(Utility.screenWidth >= 480){
				viewholder.title.setTextSize(10);
				FrameLayout.LayoutParams imgParam = (FrameLayout.LayoutParams)viewholder.img.getLayoutParams();
				imgParam.setMargins(0,5,2,5);
				imgParam.width = 110;
				imgParam.height = 70;
				viewholder.img.setLayoutParams(imgParam);
			}else if(Utility.screenWidth >= 320){
				viewholder.title.setTextSize(11);
				viewholder.time.setTextSize(12);
				FrameLayout.LayoutParams imgParam = (FrameLayout.LayoutParams)viewholder.img.getLayoutParams();
				imgParam.setMargins(0,2,2,2);
				imgParam.width = 70;
				imgParam.height = 40;
				viewholder.img.setLayoutParams(imgParam);
			}else{
				viewholder.title.setTextSize(11);
				viewholder.time.setTextSize(10);
				FrameLayout.LayoutParams imgParam = (FrameLayout.LayoutParams)viewholder.img.getLayoutParams();
				imgParam.setMargins(0,2,2,2);
				imgParam.width = 60;
				imgParam.height = 35;
				viewholder.img.setLayoutParams(imgParam);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Three or more items show the list; zero to two make it INVISIBLE so it keeps its space.
		// A null list leaves visibility as it was.
		if(items!=null){
			if(items.size()>2){
				listView.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Clears the list in place without notifying, so the caller must call notifyDataSetChanged for
	 * the view to update.
	 */
	public void clearData(){
		if(items!=null){
			items.clear();
		}
	}
}
