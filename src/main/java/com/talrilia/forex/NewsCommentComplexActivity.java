/*
 * Shows the comments for one news item, whose title, url and id come from the launching intent, as
 * a hot section above a newest section, and offers a bottom composer for new comments and replies.
 * setViewsProperty wires the views and queues the first list request through getcomments; setData
 * takes each list result and either rebuilds or appends to commentData, the list the adapter draws
 * from. The footer image asks for the next page of 20. The composer is opened by reply_btn or by
 * replyComment; the send button checks the length with countNum and queues publishComment, with
 * isReply and commentCotentEntity choosing the parent id.
 */
package com.talrilia.forex;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemMenuActivity;
import com.talrilia.forex.adapter.NewsCommentComplexAdapter;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.data.request.CommentPraisePackge;
import com.talrilia.forex.com.data.request.NewsCommentPackge;
import com.talrilia.forex.com.data.request.ReplyCommentPackge;
import com.talrilia.forex.data.resolver.impl.CommentCotentEntity;
import com.talrilia.forex.data.resolver.impl.NewsCommentContext;
import com.talrilia.forex.event.impl.basic.NewsCommentComplexEventImpl;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsCommentComplexActivity extends SystemMenuActivity {

    // 热门评论的列表
    private ArrayList<CommentCotentEntity> hotCommentList = new ArrayList<CommentCotentEntity>();
    // 最新评论列表
    private ArrayList<CommentCotentEntity> newCommentList = new ArrayList<CommentCotentEntity>();
    /**
     * Hosts the combined hot and newest list plus a footer image that loads further pages.
     */
    private ListView commentListView;
    // 评论列表的数据dapter
    public NewsCommentComplexAdapter adapter;

    // 评论接口返回的数据实体
    private NewsCommentContext commentContext;

    // 评论数据的集合
    public ArrayList<CommentCotentEntity> commentData = new ArrayList<CommentCotentEntity>();
    // 是否为刷新
    public boolean isRefresh = false;

    // 新闻标题
    private String newsTitle;
    // 新闻url
    private String newsUrl;
    // 新闻id
    private long newsId;

    // 评论框布局
    public LinearLayout comment_layout;
    // 发表评论按钮
    public RelativeLayout reply_btn;
    // 点击回复的事件来源
    private CommentCotentEntity commentCotentEntity;
    // 底部的点击更多评论按钮
    private ImageView footView;

    private RelativeLayout rootView;

    private RelativeLayout comment1;
    private LinearLayout autotv_layout;
    //响应给输入法一个指令，指示用户进行编辑
    public static InputMethodManager imm = null;
    private Button comment_cancel;
    private Button comment_send;

    private TextView commentTitleTv;
    private TextView textWords;

    private TextView publishCommentTv;

    /**
     * Starts at 0. setViewsProperty raises it to 1 for the first fetch, each footer tap raises it
     * by one, and getcomments forces it back to 1 whenever isRefresh is set.
     */
    private int pageNm;
    /**
     * Sent as the page size of every list request. The footer decision in setData compares totals,
     * not this value.
     */
    private int pageSize = 20;
    private AutoCompleteTextView comment_edit;

    /**
     * Set by replyComment and cleared by cancel or after a reply is sent. While true, the send
     * button posts with commentCotentEntity's id as the parent instead of 0.
     */
    private boolean isReply = false;

    @Override
    public void setViewsProperty() {

        // The layout is set before the superclass hook and before every findViewById below, since
        // those lookups search the current content view.
        setContentView(R.layout.news_comment_complex);
        super.setViewsProperty();

        // getBundleExtra returns null when the intent has no "bundle" extra, and the getString
        // call on the next line would then throw.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        newsTitle = bundle.getString("title");
        newsUrl = bundle.getString("url");
        newsId = bundle.getLong("id");

        toptext.setText("评论");

        rootView = (RelativeLayout) this.findViewById(R.id.rootView);

        footView = new ImageView(this.getApplicationContext());
        publishCommentTv = (TextView) this.findViewById(R.id.publishCommentTv);
        commentTitleTv = (TextView) this.findViewById(R.id.commentTitleTv);
        autotv_layout = (LinearLayout) this.findViewById(R.id.autotv_layout);
        comment1 = (RelativeLayout) this.findViewById(R.id.comment1);


        // The footer is a full-width row 90 pixels tall, because AbsListView.LayoutParams takes
        // pixel sizes.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, 90);
        footView.setLayoutParams(params);
        // It stays hidden until setData finds that more newest comments exist on the server than
        // are loaded.
        footView.setVisibility(View.GONE);
        footView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utility.CheckNetwork(NewsCommentComplexActivity.this)) {
                    ToastBasic.showToast(R.string.networkInfo);
                } else {
                    // The page is advanced while isRefresh is false, so getcomments keeps this
                    // page number and setData appends the result instead of rebuilding the list.
                    pageNm++;
                    getcomments();
                }
            }
        });
        textWords = (TextView) findViewById(R.id.words);
        // The static field is assigned here, but showCommentView uses its own local managers that
        // shadow it.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        comment_edit = (AutoCompleteTextView) this.findViewById(R.id.comment_edit);
        reply_btn = (RelativeLayout) this.findViewById(R.id.reply_btn);

        comment_layout = (LinearLayout) this.findViewById(R.id.comment_layout);

        comment_cancel = (Button) this.findViewById(R.id.comment_cancel);
        comment_send = (Button) this.findViewById(R.id.comment_send);

        reply_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utility.CheckNetwork(NewsCommentComplexActivity.this)) {
                    ToastBasic.showToast(R.string.networkInfo);
                } else {
                    // The composer opens only when a network is available; otherwise a toast is
                    // shown and nothing changes.
                    showCommentView(true);
                }
            }
        });

        commentListView = (ListView) findViewById(R.id.commentListView);
        // The adapter gets the same commentData instance that setData mutates, so those changes
        // show up after notifyDataSetChanged.
        adapter = new NewsCommentComplexAdapter(NewsCommentComplexActivity.this,
                commentData, commentListView);
        // The footer is added before setAdapter, an order that older platform versions require for
        // ListView footers.
        commentListView.addFooterView(footView);
        commentListView.setAdapter(adapter);

        // The keyboard is shown when the window opens, and the window resizes so the composer at
        // the bottom stays above the keyboard.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The cancel and send handlers are attached before the first fetch, so the composer works
        // as soon as it is shown.
        initCommentView();

        comment_edit.requestFocus();


        // pageNm goes from 0 to 1 and isRefresh is set, so the first response goes through the
        // rebuild branch of setData.
        pageNm++;
        isRefresh = true;
        getcomments();

        comment_edit.addTextChangedListener(textWatcher);


        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsCommentComplexActivity.this.finish();
            }
        });


        // Only a touch-driven scroll reacts. It hides an open composer and its keyboard, and
        // flings or idle states leave it alone.
        commentListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (comment_layout.getVisibility() == View.VISIBLE) {
                            showCommentView(false);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * 回复评论事件
     *
     * @param commentCotentEntity
     */
    public void replyComment(CommentCotentEntity commentCotentEntity) {

        // The tapped entity is kept so the send handler can read its id as the parent, and isReply
        // routes the send to the reply path.
        isReply = true;
        this.commentCotentEntity = commentCotentEntity;
        showCommentView(true);

    }

    /**
     * 赞评论事件
     *
     * @param commentId
     */
    public void praiseComment(long commentId) {

        // The check below reads the stored token from preferences, but the cookie string itself is
        // built from Utility.userinfo.
        SharedPreferencesManager sManager = new SharedPreferencesManager();
        sManager.readSharedPreferences("user_infohunt");

        // Without a stored token the praise is dropped silently and no request is queued.
        if (!CommonUtils.isNull(sManager.getUserToken())) {
            CommentPraisePackge praiseComment = new CommentPraisePackge(
                    R.string.COMMAND_COMMENT_PRAISE,
                    2,
                    commentId,
                    "userToken=" + Utility.userinfo.getUsertoken() + ";snapCookie="
                            + Utility.userinfo.getSnapCookie() + ";"
                            + "loginStateCookie="
                            + Utility.userinfo.getLoginStateCookie());

            // Only the request is queued here. The list and counts are not touched.
            addRequestToRequestCache(praiseComment);
        }
    }

    /**
     * 根据参数来显示或隐藏软键盘和评论布局
     *
     * @param isShow true为显示 false为隐藏
     */
    public void showCommentView(boolean isShow) {
        try {
            // Hiding uses INVISIBLE, so the composer keeps its space in the layout, and the
            // keyboard is dismissed through the edit field's window token.
            if (!isShow) {
                // 点击屏幕或点击发布按钮，隐藏软键
                comment_layout.setVisibility(View.INVISIBLE);
                isCommentViewShow = false;
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(comment_edit.getWindowToken(), 2);
            } else {
                comment_layout.setVisibility(View.VISIBLE);
                comment_edit.requestFocus();

                // The keyboard request is posted to the main thread's queue with a 10 ms delay, so
                // it runs after the visibility change and requestFocus above have been handled.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) comment_edit
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(comment_edit, 0);
                    }
                }, 10);
                isCommentViewShow = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by showCommentView and initCommentView. Nothing in this class reads it.
     */
    public boolean isCommentViewShow = false;

    /**
     * 评论界面初始化事件
     */
    public void initCommentView() {
        try {
            comment_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancelling also drops reply mode, so the next send posts a top-level
                    // comment.
                    isReply = false;
                    showCommentView(false);

                }
            });
            comment_send.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utility.CheckNetwork(NewsCommentComplexActivity.this)) {
                        ToastBasic.showToast(R.string.networkInfo);
                    } else {
                        String comment = null;
                        try {
                            comment = comment_edit.getText().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Empty text does nothing, with no message. Text over 500 counted words
                        // only shows a toast and keeps the composer open.
                        if (comment.length() >= 1) {
                            // textCounts is the weighted count kept by textWatcher, not the raw
                            // character length.
                            if (textCounts > 500) {
                                Toast.makeText(NewsCommentComplexActivity.this, "超过字数限制", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // Emoji are filtered out before URL-encoding, so the filter sees
                                // raw characters rather than percent escapes.
                                comment = Utility.filterEmoji(comment);
                                try {
                                    comment = URLEncoder.encode(comment, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                if (isReply) {// 如果是回复
                                    // parentId
                                    publishComment(Long.parseLong(commentCotentEntity.getId()), comment);
                                    isReply = false;
                                } else {// 如果不是回复
                                    publishComment(0, comment);
                                }
                            }
                        }
                    }
                }
            });

            isCommentViewShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each edit stores the current text in temp. afterTextChanged then recounts it with countNum
     * and updates the send button background and the remaining-words label.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        public void afterTextChanged(Editable s) {
            textCounts = countNum(temp.toString());
            if (textCounts == 0) {
                // The -1 branch uses the same send-button drawables as nightModeScene, and the
                // other branch matches dayModeScene. An empty field gets the first drawable of
                // each pair.
                if (SharedPreferencesManager.getDayNightMode() == -1) {
                    comment_send.setBackgroundResource(R.drawable.commentbtn);
                } else {
                    comment_send.setBackgroundResource(R.drawable.commentbtn_enable);
                }
            } else {
                if (SharedPreferencesManager.getDayNightMode() == -1) {
                    comment_send.setBackgroundResource(R.drawable.commentbtn_night);
                } else {
                    comment_send.setBackgroundResource(R.drawable.commentbtn);
                }
            }
            if (textCounts > 500) {
                textWords.setText("超过字数限制");
            } else {
                // For "ab 中" countNum returns 3, so the label reads 500 - 3 = 497.
                textWords.setText("还可以输入" + (500 - textCounts) + "字");
            }
        }
    };
    /**
     * Stays 0 until the first text change. The send handler and both mode scenes read it.
     */
    private int textCounts;

    /**
     * 发布评论
     *
     * @param parentId    回复评论ID
     * @param userContent 回复内容
     */
    private void publishComment(long parentId, String userContent) {
        // The title is URL-encoded here, while the content arrives already encoded from the send
        // handler.
        showDialog(0);
        SharedPreferencesManager sManager = new SharedPreferencesManager();
        sManager.readSharedPreferences("user_infohunt");
        ReplyCommentPackge replyComment = null;
        try {
            replyComment = new ReplyCommentPackge(
                    R.string.COMMAND_REPLY_COMMENT,
                    "snapCookie=" + Utility.userinfo.getSnapCookie()
                            + ";loginStateCookie="
                            + Utility.userinfo.getLoginStateCookie()
                            + ";userToken="
                            + Utility.userinfo.getUsertoken(), 1, 2,
                    userContent,
                    newsId, newsUrl,
                    URLEncoder.encode(newsTitle, "utf-8"), parentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addRequestToRequestCache(replyComment);

        // The composer is hidden right after queuing. The list is not refreshed by this method.
        showCommentView(false);

    }

    /**
     * 评论列表请求接口
     */
    public void getcomments() {

        // 准备请求数据包的封装
        showDialog(0);
        // A refresh always asks for page 1, whatever pageNm held, which also resets paging for
        // later footer taps.
        if (isRefresh) {
            pageNm = 1;
        }

        SharedPreferencesManager sManager = new SharedPreferencesManager();
        sManager.readSharedPreferences("user_infohunt");

        // The request carries the news id, page size and page number, plus a cookie string
        // assembled from the user info in Utility.
        NewsCommentPackge commentPackge = new NewsCommentPackge(
                R.string.COMMAND_NEWS_COMMENT_LIST,
                2, 1, newsId,
                pageSize, pageNm,
                "userToken=" + Utility.userinfo.getUsertoken()
                        + ";snapCookie=" + Utility.userinfo.getSnapCookie()
                        + ";" + "loginStateCookie="
                        + Utility.userinfo.getLoginStateCookie());
        // 添加到请求队列
        super.addRequestToRequestCache(commentPackge);

    }

    /**
     * calculate the num of words: characters matched by isAscii count as half
     * a word (rounded up in total), all other characters and spaces count as
     * one word each
     *
     * @param s request calculation of the string
     * @return the length of the string
     */
    public static int countNum(String s) {
        // Newlines become '.' before counting, so each line break is weighed like any other single
        // character that isAscii accepts.
        s = s.replace('\n', '.');

        int chineseNum = 0;
        int otherNum = 0;
        for (int i = 0; i < s.length(); i++) {
            // Both comparisons test against the same literal shown here, and a match adds one to
            // otherNum and prints the character to standard output.
            if (new StringBuilder(String.valueOf(s.charAt(i)))
                    .toString()
                    .equals(
                            " ")
                    || new StringBuilder(
                    String.valueOf(s.charAt(i)))
                    .toString()
                    .equals(
                            " ")) {
                otherNum++;
                System.out.println("空格为：" + s.charAt(i));
            } else {
                String isChinese = new StringBuilder(
                        String.valueOf(s.charAt(i))).toString();
                // Characters that isAscii accepts go to chineseNum, which is later halved. Every
                // other character adds a full unit to otherNum.
                boolean judge = isAscii(isChinese);
                if (judge) {
                    chineseNum++;
                } else {
                    otherNum++;
                }
            }
        }

        // For "ab 中": 'a' and 'b' make chineseNum 2, and the space and '中' make otherNum 2, so the
        // result is ceil(2 / 2.0) + 2 = 3. With three accepted characters the half count rounds
        // up, ceil(1.5) = 2.
        return (int) Math.ceil(chineseNum / 2.0) + otherNum;
    }

    /**
     * Is a string that can only contain the ASCII characters
     *
     * @param s
     * @return if only contain the ASCII character returns true, otherwise false
     */
    public static boolean isAscii(String s) {
        Pattern p;
        Matcher m;
        // The pattern must match the whole string, and it needs at least one character with each
        // code between 0x00 and 0xFF. An empty string returns false. It is compiled again on every
        // call.
        p = Pattern.compile("^[\\x00-\\xFF]+$");
        m = p.matcher(s);
        return m.matches();
    }

    @Override
    public String SetViewOnClickListener() {

        return null;
    }

    /**
     * Only results tagged COMMAND_NEWS_COMMENT_LIST are handled. A null or empty list returns at
     * once and leaves isRefresh as it was, so a pending refresh flag carries over to the next
     * result.
     */
    public void setData(ArrayList<?> data, int command) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (command == R.string.COMMAND_NEWS_COMMENT_LIST) {// 获取评论列表接口命令

            if (data != null && data.size() != 0) {
                // Only the first element is used, as the NewsCommentContext holding status, both
                // comment lists and the total count.
                commentContext = (NewsCommentContext) data.get(0);
                CommentCotentEntity hotcomment = null;
                CommentCotentEntity hottop = null;
                CommentCotentEntity nomalcomment = null;
                CommentCotentEntity nomaltop = null;

                // 如果返回数据的status为1
                if (commentContext.getStatus() == 1) {

                    if (commentContext.getHotComments() != null
                            && commentContext.getHotComments().size() != 0) {

                        // On a refresh a marker entity with classification 2 is made for the hot
                        // section, and the hot mirror list is replaced with this response's hot
                        // comments.
                        if (isRefresh) {
                            hotCommentList.clear();
                            hotcomment = new CommentCotentEntity();
                            hotcomment
                                    .setComment_Classification(2);
                            hotCommentList.addAll(commentContext
                                    .getHotComments());
                        }

                    } else {

                        // When the response has no hot comments, a second entity with
                        // classification 4 is made so the section still has a row in place of
                        // comments.
                        if (isRefresh) {
                            hotCommentList.clear();
                            hotcomment = new CommentCotentEntity();
                            hotcomment
                                    .setComment_Classification(2);
                            hottop = new CommentCotentEntity();
                            hottop
                                    .setComment_Classification(4);
                        }
                    }

                    if (commentContext.getNomalComments() != null
                            && commentContext.getNomalComments().size() != 0) {

                        // The newest section follows the same pattern, with classification 3 for
                        // the marker and 5 for the row used when there are no comments.
                        if (isRefresh) {
                            newCommentList.clear();
                            nomalcomment = new CommentCotentEntity();
                            nomalcomment
                                    .setComment_Classification(3);
                            newCommentList.addAll(commentContext
                                    .getNomalComments());
                        }
                    } else {

                        if (isRefresh) {
                            newCommentList.clear();
                            nomalcomment = new CommentCotentEntity();
                            nomalcomment
                                    .setComment_Classification(3);
                            nomaltop = new CommentCotentEntity();
                            nomaltop
                                    .setComment_Classification(5);
                        }
                    }

                    // The rebuilt order is hot marker, then hot comments or their classification 4
                    // row, then the newest marker, then newest comments or their classification 5
                    // row.
                    if (isRefresh) {
                        commentData.clear();
                        commentData.add(hotcomment);
                        if (hotCommentList.isEmpty()) {
                            commentData.add(hottop);
                        } else {
                            commentData.addAll(hotCommentList);
                        }
                        commentData.add(nomalcomment);
                        if (newCommentList.isEmpty()) {
                            commentData.add(nomaltop);
                        } else {
                            commentData.addAll(newCommentList);
                        }
                    } else {// 如果不是刷新的话
                        // 添加热门评论
                        if (commentContext.getHotComments() != null
                                && commentContext.getHotComments().size() != 0) {
                            // On later pages hot comments are inserted only while pageNm is 1. The
                            // index skips the marker at 0 and the hot rows already present, so
                            // with 3 hot rows loaded they go in at index 4, just before the newest
                            // marker.
                            if (pageNm == 1) {
                                commentData.addAll(
                                        hotCommentList.size() + 1,
                                        commentContext.getHotComments());
                                hotCommentList.addAll(commentContext
                                        .getHotComments());
                            }
                        }

                        // 添加最新评论
                        if (commentContext.getNomalComments() != null
                                && commentContext.getNomalComments().size() != 0) {
                            // Newest comments from later pages are appended to the end of
                            // commentData and to the mirror list used for the footer decision
                            // below.
                            commentData.addAll(commentContext
                                    .getNomalComments());
                            newCommentList.addAll(commentContext
                                    .getNomalComments());
                        }

                    }

                    // The footer stays while fewer newest comments are loaded than the total minus
                    // the hot count. With a total of 50 and 5 hot, 45 are expected: 20 loaded
                    // keeps the footer, and 45 loaded removes it.
                    if (commentContext.getHotComments() != null
                            && commentContext.getHotComments().size() != 0) {
                        // 如果最新评论条数小于后台返回的总条数减去热门评论的条数，显示加载更多
                        if (newCommentList.size() < commentContext
                                .getCommentcount()
                                - commentContext.getHotComments().size()) {
                            footView.setVisibility(View.VISIBLE);
                        } else {
                            // The footer is detached from the list view here, and nothing in this
                            // class adds it back on a later refresh.
                            commentListView.removeFooterView(footView);
                            footView.setVisibility(View.GONE);
                        }

                    } else {
                        // 如果最新评论条数小于后台返回的总条数，显示加载更多
                        if (newCommentList.size() < commentContext
                                .getCommentcount()) {
                            footView.setVisibility(View.VISIBLE);
                        } else {
                            commentListView.removeFooterView(footView);
                            footView.setVisibility(View.GONE);
                        }
                    }
                    // commentData is the adapter's own list, so this call is what makes the
                    // inserts and clears above visible.
                    adapter.notifyDataSetChanged();

                    if (isRefresh) {
                        // A refresh empties any text left in the composer.
                        if (!CommonUtils.isNull(comment_edit
                                .getEditableText().toString())) {
                            comment_edit.getEditableText().clear();
                        }

                        // With hot comments the list scrolls to position equal to their count. For
                        // 3 hot rows at positions 1 to 3 that lands on the last hot comment, just
                        // above the newest marker.
                        if (hotCommentList.isEmpty()) {
                            commentListView.setSelection(0);
                        } else {
                            commentListView
                                    .setSelection(hotCommentList.size());
                        }

                    }
                    // Cleared after every handled status-1 result, so later footer pages go
                    // through the append branch.
                    isRefresh = false;

                } else {
                    isRefresh = false;
                }
            }
        }
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return new NewsCommentComplexEventImpl();
    }

    @Override
    public boolean isRegisterReceiver() {
        return true;
    }

    @Override
    public boolean isNeedBindService() {
        return true;
    }

    @Override
    public boolean isMainActivity() {
        return false;
    }

    @Override
    public void clearData() {

    }

    @Override
    public boolean isNeedRefreshView() {
        return false;
    }

    @Override
    public boolean isRegisterExitReceiver() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is reapplied through changeNightMode on every resume, not only at creation.
        changeNightMode();
    }

    @Override
    public void nightModeScene() {
        // The night scene darkens the root, composer and footer image, and picks the send button
        // drawable from textCounts so it matches what textWatcher would set.
        rootView.setBackgroundColor(Color.parseColor("#151515"));
        reply_btn.setBackgroundResource(R.drawable.shape__rectangle_comment_night);

        footView.setImageResource(R.drawable.comment_expand_night);
        autotv_layout.setBackgroundColor(0xFF333333);
        comment1.setBackgroundColor(0xFF333333);
        comment_edit.setBackgroundResource(R.drawable.rounded_yj_editview);
        textWords.setTextColor(0xFF696969);
        textWords.setBackgroundColor(0xFF333333);
        commentTitleTv.setTextColor(0xFF696969);
        publishCommentTv.setTextColor(Color.parseColor("#2f3d55"));
        comment_cancel.setBackgroundResource(R.drawable.cancelbtn_night);
        // These are the same two drawables as the -1 branch of afterTextChanged, chosen by whether
        // the field is empty.
        if (textCounts == 0) {
            comment_send.setBackgroundResource(R.drawable.commentbtn);
        } else {
            comment_send.setBackgroundResource(R.drawable.commentbtn_night);
        }
    }


    @Override
    public void dayModeScene() {
        rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        reply_btn.setBackgroundResource(R.drawable.shape__rectangle_comment);

        footView.setImageResource(R.drawable.comment_expand_day);
        autotv_layout.setBackgroundColor(0xFFF3F3F3);
        comment1.setBackgroundColor(0xFFF3F3F3);
        comment_edit.setBackgroundResource(R.drawable.rounded_editview);
        textWords.setTextColor(0xFF000000);
        textWords.setBackgroundColor(0xFFF3F3F3);
        commentTitleTv.setTextColor(0xFF000000);
        publishCommentTv.setTextColor(Color.parseColor("#4F658E"));
        // Mirrors the day branch of afterTextChanged, so switching mode keeps the send button in
        // step with the current text.
        if (textCounts == 0) {
            comment_send.setBackgroundResource(R.drawable.commentbtn_enable);
        } else {
            comment_send.setBackgroundResource(R.drawable.commentbtn);
        }
        comment_cancel.setBackgroundResource(R.drawable.cancelbtn);
    }

    @Override
    public byte getMenuID() {
        return -1;
    }

}
