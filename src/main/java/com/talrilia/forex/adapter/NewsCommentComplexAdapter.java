/*
 * Binds each position of a comment list to a recycled row that holds every section, showing only
 * the one that matches the entity's classification. Rows keep their child views in a ViewHolder
 * tag, so lookups happen once per inflated view. Clicks on a comment row go back to the hosting
 * activity through praiseComment and replyComment, and for a praise the adapter then changes the
 * entity in place and redraws.
 */
package com.talrilia.forex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.forex.NewsCommentComplexActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.resolver.impl.CommentCotentEntity;

import java.util.ArrayList;

/**
 * Rows of the comment screen, read from the activity's own list (so its changes show after
 * notifyDataSetChanged). By getComment_Classification() a row is the "热门评论" title (2), the
 * "最新评论" title (3), the "no hot comments" note (4), the "no comments" note (5), or else a
 * comment: name, time, text, the name it answers, a praise count and a reply button. Praise sends
 * the praise once and counts it at once; reply opens the input box for an answer.
 */
public class NewsCommentComplexAdapter extends BaseAdapter {

	/**
	 * Classification codes read from getComment_Classification(); any other value, including 0 or
	 * 1, is drawn as an ordinary comment.
	 */
	private static final int TITLE_HOT = 2;
	private static final int TITLE_NEW = 3;
	private static final int EMPTY_HOT = 4;
	private static final int EMPTY_NEW = 5;

	/**
	 * Cast to NewsCommentComplexActivity on every click, so a host of another type throws
	 * ClassCastException at that point.
	 */
	private Activity activity;
	/**
	 * The caller's list itself, not a copy: entities are changed in place on praise, and a change
	 * in the list's size needs notifyDataSetChanged before getCount agrees.
	 */
	private ArrayList<CommentCotentEntity> data;
	private LayoutInflater inflater;

	public NewsCommentComplexAdapter(Activity activity, ArrayList<CommentCotentEntity> data, ListView listView) {
		this.activity = activity;
		this.data = data;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when rows are inserted above and do not follow an
		// entity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Every inflated row holds all three sections, so one view type serves every
		// classification and any recycled row can show any kind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_comment_list_item_complex, parent, false);
			holder = new ViewHolder();
			holder.titleLinear = (LinearLayout) convertView.findViewById(R.id.CommentTitleLinear);
			holder.titleTip = (TextView) convertView.findViewById(R.id.CommentTitleTip);
			holder.noComment = (TextView) convertView.findViewById(R.id.noCommentButton);
			holder.contentLinear = (LinearLayout) convertView.findViewById(R.id.cotentLinear);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
			holder.content = (TextView) convertView.findViewById(R.id.commentCotentValue);
			holder.replyTip = (TextView) convertView.findViewById(R.id.replyTip);
			holder.praiseLinear = (LinearLayout) convertView.findViewById(R.id.praiseLinear);
			holder.praise = (ImageView) convertView.findViewById(R.id.praise);
			holder.praiseNum = (TextView) convertView.findViewById(R.id.praiseNum);
			holder.replyLinear = (LinearLayout) convertView.findViewById(R.id.replyLinear);
			holder.reply = (ImageView) convertView.findViewById(R.id.reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CommentCotentEntity entity = data.get(position);
		// Night mode is the stored value -1; any other value draws the day colors.
		boolean isNight = SharedPreferencesManager.getDayNightMode() == -1;
		int textColor = isNight ? 0xff999999 : 0xff383838;
		int lightColor = isNight ? 0xff696969 : 0xff999999;
		int type = entity.getComment_Classification();

		// A recycled row keeps the visibility of its last binding, so all sections are hidden
		// first and exactly one is shown again below.
		holder.titleLinear.setVisibility(View.GONE);
		holder.noComment.setVisibility(View.GONE);
		holder.contentLinear.setVisibility(View.GONE);
		if (type == TITLE_HOT || type == TITLE_NEW) {
			holder.titleLinear.setVisibility(View.VISIBLE);
			holder.titleTip.setText(type == TITLE_HOT ? "热门评论" : "最新评论");
			holder.titleTip.setTextColor(textColor);
			holder.titleLinear.setBackgroundColor(isNight ? 0xff333333 : 0xfff3f3f3);
		} else if (type == EMPTY_HOT || type == EMPTY_NEW) {
			holder.noComment.setVisibility(View.VISIBLE);
			holder.noComment.setText(type == EMPTY_HOT ? "暂无热门评论" : "暂无评论，快来抢沙发吧");
			holder.noComment.setTextColor(lightColor);
		} else {
			holder.contentLinear.setVisibility(View.VISIBLE);
			// An empty user name is shown as the generic "网友" label; empty time or text is shown
			// blank.
			holder.userName.setText(CommonUtils.isNull(entity.getUsername()) ? "网友" : entity.getUsername());
			holder.userName.setTextColor(isNight ? 0xff2f3d55 : 0xff4f658e);
			holder.commentTime.setText(CommonUtils.isNull(entity.getPosttime()) ? "" : entity.getPosttime());
			holder.commentTime.setTextColor(lightColor);
			holder.content.setText(CommonUtils.isNull(entity.getContent()) ? "" : entity.getContent());
			holder.content.setTextColor(textColor);
			// A comment that answers nobody has no parent name ("null" when the JSON value was null).
			if (CommonUtils.isNull(entity.getParentusername()) || "null".equals(entity.getParentusername())) {
				holder.replyTip.setVisibility(View.GONE);
			} else {
				holder.replyTip.setVisibility(View.VISIBLE);
				holder.replyTip.setText("回复 " + entity.getParentusername());
				holder.replyTip.setTextColor(lightColor);
			}
			// Count and icon come from the entity, so the rebind after a praise shows the new
			// state, e.g. a count of 4 with ispraise 0 becomes 5 with the filled icon.
			holder.praiseNum.setText(String.valueOf(entity.getPraisecount()));
			holder.praiseNum.setTextColor(lightColor);
			if (entity.getIspraise() == 1) {
				holder.praise.setImageResource(R.drawable.praise);
			} else {
				holder.praise.setImageResource(isNight ? R.drawable.un_praise_night : R.drawable.un_praise_day);
			}
			holder.reply.setImageResource(isNight ? R.drawable.comment_reply_night : R.drawable.comment_reply_day);

			// Listeners are replaced on every bind so a recycled row never acts on the entity it
			// showed before; title and note rows keep stale listeners, but their content section
			// is gone and cannot be clicked.
			holder.praiseLinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each comment can be praised once; the count shows the praise at once.
					if (entity.getIspraise() == 1) {
						return;
					}
					// A null or non-numeric id ends the click with nothing sent and nothing
					// counted; only after the call returns is the entity marked and its count
					// raised.
					try {
						((NewsCommentComplexActivity) activity).praiseComment(Long.parseLong(entity.getId()));
					} catch (NumberFormatException e) {
						return;
					}
					entity.setIspraise(1);
					entity.setPraisecount(entity.getPraisecount() + 1);
					notifyDataSetChanged();
				}
			});
			// Hands the whole entity to the activity; the adapter changes nothing on reply.
			holder.replyLinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((NewsCommentComplexActivity) activity).replyComment(entity);
				}
			});
		}
		return convertView;
	}

	/**
	 * Child views found once at inflation and kept as the row's tag, so getView reads them back
	 * for recycled rows.
	 */
	class ViewHolder {
		LinearLayout titleLinear;
		TextView titleTip;
		TextView noComment;
		LinearLayout contentLinear;
		TextView userName;
		TextView commentTime;
		TextView content;
		TextView replyTip;
		LinearLayout praiseLinear;
		ImageView praise;
		TextView praiseNum;
		LinearLayout replyLinear;
		ImageView reply;
	}
}
