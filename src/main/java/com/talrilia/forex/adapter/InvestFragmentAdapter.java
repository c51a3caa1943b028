/*
 * Feeds a ListView with InvestFragmentItem rows and picks a row layout and look from each item's
 * type string. Items typed "191" or "192" become disabled header rows with only a name. "A",
 * "B191", "B192" and all other types share one recyclable layout, and each type gets its own image
 * size, texts, badges and click action. getView colours every row for the mode that
 * SharedPreferencesManager.getDayNightMode() reports. Images come from BasicImageLoader; a
 * late-arriving image finds its ImageView by looking up the URL tag in the adapter's ListView.
 * Callers change the list through setdata, adddata or cleanList and then call
 * notifyDataSetChanged(ListView, boolean), which can trim the list to LIMIT_SIZE first.
 */
package com.talrilia.forex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.forex.AdvertisementWebViewActivity;
import com.talrilia.forex.InvestVideoMore;
import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.data.entity.InvestFragmentItem;
import com.talrilia.forex.util.DisplayUtil;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * ListView适配器(投顾)
 */
public class InvestFragmentAdapter extends BaseAdapter {
	// 固定大小
	public static final int LIMIT_SIZE = 20;
	/**
	 * The inflater and context are taken from the constructor's Context and are used in every
	 * getView call.
	 */
	private LayoutInflater m_inflater = null;
	private List<InvestFragmentItem> m_items;
	public BasicImageLoader imageLoader;
	private Context m_Context;
	 /**
	  * Static, so the value passed by the last four-argument constructor is shared by every
	  * instance.
	  */
	 private static int m_recordsType = 1;
	 /**
	  * The ListView that the async image callback in getView searches by URL tag; only the
	  * four-argument constructor sets it.
	  */
	 public ListView listView;
	
	 public InvestFragmentAdapter(Context context, List<InvestFragmentItem> list) {
		 m_inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 m_items = list;
		 imageLoader = new BasicImageLoader();
		 m_Context = context;
	 }
	 
	 
	/**
	 * Use this constructor when rows show images from the network, because it supplies the
	 * ListView that the image callback needs.
	 */
	public InvestFragmentAdapter(Context context, List<InvestFragmentItem> list,
			int recordstype,ListView listView) {
		m_inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_items = list;
		imageLoader = new BasicImageLoader();
		InvestFragmentAdapter.m_recordsType = recordstype;
		setM_Context(context);
		this.listView = listView;

	}
	
	/**
	 * A null or empty list is ignored and the current items stay; otherwise the adapter keeps the
	 * caller's list itself and does not copy it.
	 */
	public void setdata(List<InvestFragmentItem> items){
		if (items != null && items.size() != 0) {
			m_items = items;
		} else{
			Log.i("null0", "null0");
		}
	}
	
	/**
	 * Header rows ("191"/"192") return false, so the ListView does not treat them as clickable
	 * items.
	 */
	public boolean isEnabled(int position) {
		if (m_items != null && m_items.size() > 0 &&
				("191".equals(m_items.get(position).getType()) || "192".equals(m_items.get(position).getType()))) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}


	/**
	 * Appends into the list object the adapter holds, which is the same list the caller passed in;
	 * nothing happens if that list is null.
	 */
	public void adddata(List<InvestFragmentItem> items) {
		if (items != null && m_items != null) {
			m_items.addAll(items);
		}

	}

	/** 删除 */
	private void cutdata() {
		// 获取数据长度
		int length;
		if (m_items == null) {
			length = 0;
		} else {
			length = m_items.size();
		}

		// Removes from the end until LIMIT_SIZE items remain, e.g. 25 items lose indices 24 down
		// to 20 and leave 20.
		if (length > LIMIT_SIZE) {
			for (int j = length; j > LIMIT_SIZE; j--) {
				m_items.remove(j - 1);
			}
		}
	}

	/**
	 * Makes a zero-distance smooth scroll on the given ListView, trims the list if isCut is true,
	 * then redraws.
	 */
	public void notifyDataSetChanged(ListView listView, boolean isCut) {
		listView.smoothScrollBy(0, 0);
		if (isCut) {
			cutdata();
		}
		super.notifyDataSetChanged();
	}

	/** 销毁 */
	public void destory() {
		// After this the list is null, getCount returns 0 and adddata does nothing until setdata
		// gives it a non-empty list.
		if (m_items != null) {
			m_items.clear();
			m_items = null;
		}
	}

	public List<InvestFragmentItem> getData() {
		return m_items;
	}

	/** 清空列表 */
	public void cleanList() {
		if (m_items != null && m_items.size() > 0) {
			m_items.clear();
		}
	}

	/**
	 * A null list counts as empty, so a destroyed adapter shows no rows.
	 */
	public int getCount() {
		return null == m_items ? 0 : m_items.size();
	}

	public Object getItem(int position) {
		return m_items.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Header rows ("191"/"192") are inflated fresh on every call and never get a tag. A recycled
	 * header view therefore fails the getTag check and is never reused as a normal row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ListUSStocksViewHolder holder = null;

		if (m_items != null && m_items.size() > 0) {
			
			if ("191".equals(m_items.get(position).getType()) || "192".equals(m_items.get(position).getType())) {
				convertView = m_inflater.inflate(R.layout.list_item_invest_tag, null);
				holder = new ListUSStocksViewHolder(convertView);
				
			} else {
				// Normal rows reuse the holder stored in the view's tag, so every visual property
				// set below must be set again on each call, or values from the previous item stay
				// on screen.
				if (convertView != null && convertView.getTag() != null) {
					holder = (ListUSStocksViewHolder) convertView.getTag();
				} else {
					convertView = m_inflater.inflate(
							R.layout.list_item_invest, null);
					holder = new ListUSStocksViewHolder(convertView);
					convertView.setTag(holder);
				}
			}
		}

		final InvestFragmentItem cm = m_items.get(position);
		
		if ("191".equals(m_items.get(position).getType()) || "192".equals(m_items.get(position).getType())) {
			holder.name.setText(cm.getName());
			// A mode of -1 selects the yj colours; any other value selects the white background
			// with night_color_normal_bg2 text.
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				holder.name.setBackgroundColor(m_Context.getResources().getColor(R.color.yj_color_listview_title_bg));
				holder.name.setTextColor(m_Context.getResources().getColor(R.color.color_yj_font_color));
			} else {
				holder.name.setBackgroundColor(m_Context.getResources().getColor(R.color.white));
				holder.name.setTextColor(m_Context.getResources().getColor(R.color.night_color_normal_bg2));
			}
		} else {
			if (SharedPreferencesManager.getDayNightMode() == -1) {
				holder.viewmode.setBackgroundColor(m_Context.getResources().getColor(R.color.color_yj_bg));
				holder.name.setTextColor(m_Context.getResources().getColor(R.color.color_yj_font_color));
				holder.description.setTextColor(m_Context.getResources().getColor(R.color.color_yj_font_color));
				holder.Vip.setBackground(m_Context.getResources().getDrawable(R.drawable.shape_round_rectangle_strokered_yj));
				holder.Vip.setTextColor(m_Context.getResources().getColor(R.color.color_drgable_listview_red));
				holder.livepause.setBackground(m_Context.getResources().getDrawable(R.drawable.shape_round_rectangle_red_yj));
				holder.livepause.setTextColor(m_Context.getResources().getColor(R.color.topback));
			} else {
				holder.viewmode.setBackgroundColor(m_Context.getResources().getColor(R.color.white));
				holder.name.setTextColor(m_Context.getResources().getColor(R.color.night_color_normal_bg2));
				holder.description.setTextColor(m_Context.getResources().getColor(R.color.night_color_normal_bg2));
				holder.Vip.setBackground(m_Context.getResources().getDrawable(R.drawable.shape_round_rectangle_strokered));
				holder.Vip.setTextColor(m_Context.getResources().getColor(R.color.red));
				holder.livepause.setBackground(m_Context.getResources().getDrawable(R.drawable.shape_round_rectangle_red));
				holder.livepause.setTextColor(m_Context.getResources().getColor(R.color.white));
			}

			// These layout params are changed in place and applied again near the end of the
			// method with setLayoutParams.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.livepause.getLayoutParams();
			RelativeLayout.LayoutParams vp = (RelativeLayout.LayoutParams) holder.Vip.getLayoutParams();
			RelativeLayout.LayoutParams iv = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
			RelativeLayout.LayoutParams rltop = (RelativeLayout.LayoutParams) holder.rl_top
					.getLayoutParams();
			// Clears any centering that the default branch put on a recycled row. Without this, an
			// "A" or "B" row would keep its badge and top block centred.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			rltop.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			holder.rl_top.setLayoutParams(rltop);
			holder.rl_bottom.setVisibility(View.VISIBLE);
			holder.livepause.setVisibility(View.VISIBLE);

				// Type "A" uses a 60x60 dp image and 60x20 dp badges, shows the online count as
				// "人气：" plus the number, and opens the item's room URL in
				// AdvertisementWebViewActivity on a tap.
				if (cm.getType().equals("A")) {
					iv.width = DisplayUtil.dip2px(60, DisplayUtil
							.getPhoneDensity(m_Context));
					iv.height = DisplayUtil.dip2px(60, DisplayUtil
							.getPhoneDensity(m_Context));
					vp.width = lp.width = DisplayUtil.dip2px(60, DisplayUtil
							.getPhoneDensity(m_Context));
					vp.height = lp.height = DisplayUtil.dip2px(20, DisplayUtil
							.getPhoneDensity(m_Context));
					holder.description.setVisibility(View.VISIBLE);
					holder.Vip.setVisibility(View.VISIBLE);
					holder.name.setText(cm.getName());
					holder.description.setText(cm.getTitle());
					holder.popular.setText("人气：" + cm.getOnline());
					holder.popular.setCompoundDrawables(null, null, null, null);
					holder.rl_bottom.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							MobclickAgent.onEvent(
									m_Context,
									m_Context
											.getString(R.string.OnClickInvestEduType),
									"文字直播详情页_VIP");
							Intent intent = new Intent(m_Context,
									AdvertisementWebViewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("url", cm.getVedio_room());
							intent.putExtras(bundle);
							m_Context.startActivity(intent);

						}
					});
				} else if (cm.getType().equals("B191")
						|| cm.getType().equals("B192")) {
					// "B191"/"B192" use a wider 105x60 dp image, show the title in the name field,
					// and show the item name with the teacher avatar in the popularity field.
					iv.width = DisplayUtil.dip2px(105,DisplayUtil.getPhoneDensity(m_Context));
					iv.height = DisplayUtil.dip2px(60,
							DisplayUtil.getPhoneDensity(m_Context));
					vp.width = lp.width = DisplayUtil.dip2px(45, DisplayUtil
							.getPhoneDensity(m_Context));
					vp.height = lp.height = DisplayUtil.dip2px(20, DisplayUtil
							.getPhoneDensity(m_Context));
					holder.name.setText(cm.getTitle());
					holder.popular.setText(cm.getName());
					// The callback is empty, so the avatar appears only if loadBitmap returns a
					// usable bitmap right away. Otherwise the teacher drawable stays until the row
					// is bound again.
					Bitmap bitmap = imageLoader.loadBitmap(
							cm.getTeacher_img(),
							new BasicImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Bitmap imageBitmap,
										String imageUrl) {
								}
							});
					int imageSize = DisplayUtil.dip2px(15, DisplayUtil
							.getPhoneDensity(m_Context));
					Drawable drawable;
					// A compound drawable needs bounds before setCompoundDrawables, so the avatar
					// is sized to 15 dp square here.
					if (bitmap != null && !bitmap.isRecycled()) {
						drawable = new BitmapDrawable(m_Context.getResources(),
								bitmap);
					} else {
						drawable = m_Context.getResources().getDrawable(
								R.drawable.teacher);
					}
					drawable.setBounds(0, 0, imageSize, imageSize);
					holder.popular.setCompoundDrawables(drawable, null, null,
							null);
					// "B191" shows a two-line title, a "更多" badge, and a click that logs analytics
					// and opens InvestVideoMore with the item as "data".
					if ("B191".equals(cm.getType())) {
						holder.Vip.setVisibility(View.VISIBLE);
						holder.Vip.setText("更多");
						holder.livepause.setVisibility(View.VISIBLE);
						holder.description.setVisibility(View.GONE);
						holder.name.setSingleLine(false);
						holder.name.setMaxLines(2);
						holder.name.setEllipsize(TextUtils.TruncateAt.END);
						holder.rl_bottom.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								MobclickAgent.onEvent(m_Context, m_Context.getString(R.string.OnClickInvestEduType), "今日解盘-更多页面");
								//友盟统计
								HashMap<String,String> map = new HashMap<String,String>();
								map.put("用户ID", Utility.userinfo.getUserid());
								map.put("合作者ID", cm.getUrl());
								map.put("产品Id", cm.getUrl());
								map.put("合作者名称", cm.getName());
								map.put("产品类型","今日解盘-更多");
								MobclickAgent.onEvent(m_Context, m_Context.getString(R.string.TodayMore), map);
								Intent intent = new Intent(m_Context, InvestVideoMore.class);
								Bundle bundle = new Bundle();
								// InvestVideoMore starts only when the item's pid is non-null and
								// non-empty; otherwise the tap only logs events.
								if(!"".equals(cm.getPid())&&cm.getPid()!=null){
									bundle.putSerializable("data", cm);
									intent.putExtras(bundle);
									m_Context.startActivity(intent);
								}
							}});
					}else{
						// "B192" hides both badges and shows the price in red in the description
						// line.
						holder.name.setSingleLine(true);
						holder.description.setVisibility(View.VISIBLE);
						holder.livepause.setVisibility(View.GONE);
						holder.Vip.setVisibility(View.GONE);
						if (SharedPreferencesManager.getDayNightMode() == -1) {
							holder.description.setTextColor(m_Context.getResources().getColor(R.color.color_drgable_listview_red));
						} else {
							holder.description.setTextColor(m_Context.getResources().getColor(R.color.red));
						}
						holder.description.setText(cm.getPrice());
					}

				} else {
					// Any other type centres the badge and the top block and hides the bottom
					// block. The bottom block keeps its layout space because it uses INVISIBLE
					// rather than GONE.
					iv.width = DisplayUtil.dip2px(60, DisplayUtil
							.getPhoneDensity(m_Context));
					iv.height = DisplayUtil.dip2px(60, DisplayUtil
							.getPhoneDensity(m_Context));
					vp.width = lp.width = DisplayUtil.dip2px(60, DisplayUtil
							.getPhoneDensity(m_Context));
					vp.height = lp.height = DisplayUtil.dip2px(20, DisplayUtil
							.getPhoneDensity(m_Context));
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					holder.description.setVisibility(View.VISIBLE);
					holder.rl_bottom.setVisibility(View.INVISIBLE);
					rltop.addRule(RelativeLayout.CENTER_IN_PARENT);
					holder.rl_top.setLayoutParams(rltop);
					holder.name.setText(cm.getName());
					holder.description.setText(cm.getTitle());
					holder.popular.setText(cm.getOnline());
					holder.popular
							.setCompoundDrawables(null, null, null, null);

				}
			
			holder.img.setLayoutParams(iv);
			holder.livepause.setLayoutParams(lp);

			// The tag is cleared and the default background is set first, so a recycled row never
			// shows the previous item's image, even when this item has no picture.
			holder.img.setTag(null);
			holder.img.setBackground(m_Context.getResources().getDrawable(
					R.drawable.defaultbg));
			if (cm.getJpg() != null && !"".equals(cm.getJpg())
					&& cm.getJpg().trim().length() != 0) {
				// The URL goes into the ImageView tag so the callback can find this view. If the
				// row has since been rebound to another URL, findViewWithTag finds nothing and the
				// late bitmap is dropped.
				holder.img.setTag(cm.getJpg());
				Bitmap bitmap = imageLoader.loadBitmap(
						cm.getJpg(),
						new BasicImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Bitmap imageBitmap,
									String imageUrl) {
								ImageView iView = (ImageView) listView
										.findViewWithTag(imageUrl);
								if (iView != null) {
									if (imageBitmap != null
											&& !imageBitmap
													.isRecycled()) {
										iView.setBackground(new BitmapDrawable(
												m_Context
														.getResources(),
												imageBitmap));
									} else {
										iView.setBackground(m_Context.getResources()
												.getDrawable(
														R.drawable.defaultbg));
									}
								}
							}
						});
				// A bitmap that loadBitmap returns directly is shown at once; otherwise the
				// default background stays until the callback sets one.
				if (bitmap != null && !bitmap.isRecycled()) {
					holder.img.setBackground(new BitmapDrawable(m_Context.getResources(),
							bitmap));
				} else {
					holder.img.setBackground(m_Context.getResources().getDrawable(
							R.drawable.defaultbg));
				}
			}
			
			// "B" rows always read "观看". Other rows read "正在直播" with the red shape only when the
			// state equals that exact text; any other state shows "直播暂停".
			if (cm.getType().equals("B191") || cm.getType().equals("B192")) {
				holder.livepause.setText("观看");
			} else {
				if (cm.getState().equals("正在直播")) {
					holder.livepause.setText("正在直播");
					if (SharedPreferencesManager.getDayNightMode() == -1) {
						holder.livepause.setBackground(m_Context.getResources().getDrawable(R.drawable.shape_round_rectangle_red_yj));
					} else {
						holder.livepause.setBackground(m_Context.getResources().getDrawable(R.drawable.shape_round_rectangle_red));
					}
				} else {
					holder.livepause.setText("直播暂停");
					// The paused badge uses the same blue shape in both modes.
					if (SharedPreferencesManager.getDayNightMode() == -1) {
						holder.livepause.setBackground(m_Context.getResources().getDrawable(R.drawable.shape_round_rectangle_blue));
					} else {
						holder.livepause.setBackground(m_Context.getResources().getDrawable(R.drawable.shape_round_rectangle_blue));
					}
				}
			}
		}

		return convertView;
	}
	
	/**
	 * Holds the views found in one inflated row so that recycled normal rows skip the findViewById
	 * calls. Header rows use the same holder type, and any id missing from their layout is simply
	 * left unset.
	 */
	static class ListUSStocksViewHolder {
		RelativeLayout viewmode;
		TextView name;
		TextView description;
		TextView livepause;
		ImageView img;
		TextView Vip;
		TextView popular;
		RelativeLayout rl_top;
		RelativeLayout rl_bottom;

		public ListUSStocksViewHolder(View convertView) {
			viewmode = (RelativeLayout) convertView.findViewById(R.id.viewmode);
			name = (TextView) convertView.findViewById(R.id.tv_name);
			description = (TextView) convertView.findViewById(R.id.tv_description);
			livepause = (TextView) convertView.findViewById(R.id.tv_vlive);
			img = (ImageView) convertView.findViewById(R.id.btn_img);
			Vip = (TextView) convertView.findViewById(R.id.tv_vstrategy);
			popular = (TextView) convertView.findViewById(R.id.tv_popular);
			rl_top = (RelativeLayout) convertView.findViewById(R.id.rl_top);
			rl_bottom = (RelativeLayout) convertView
					.findViewById(R.id.rl_bottom);
		}
	}

	public Context getM_Context() {
		return m_Context;
	}


	public void setM_Context(Context m_Context) {
		this.m_Context = m_Context;
	}

}
