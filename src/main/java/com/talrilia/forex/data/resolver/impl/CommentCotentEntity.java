/*
 * Serializable holder for one comment record: string fields for author, content, reply links and
 * post time, plus int counts and flags, each exposed through a plain getter and setter with no
 * validation or conversion.
 */
package com.talrilia.forex.data.resolver.impl;

import java.io.Serializable;

public class CommentCotentEntity implements Serializable {
	   /**
	    * Fixed serialization version; keep it unchanged unless the field layout changes in a way
	    * that must reject older serialized forms.
	    */
	   private static final long serialVersionUID = 1L;

	/**
	 * 评论人
	 */
	private String username;
	
	/**
	 * 日志序列
	 */
	private String id;
	
	/**
	 * 评论内容
	 */
	private String content;
	
	/**
	 * 评论人ID
	 */
	private String userid;
	
	/**
	 * 发表IP
	 */
	private String postip;
	
	/**
	 * 回复评论的ID
	 */
	private String parentid;
	
	/**
	 * 1级评论回复ID
	 */
	private String poststr;
	
	/**
	 * 回复人ID
	 */
	private String parentuserid;
	
	/**
	 * 赞的次数
	 */
	private int praisecount;
	
	/**
	 * 评论时间
	 */
	private String posttime;
	
	/**
	 *  父评论人name
	 */
	private String parentusername;

	/**
	 * 用户小图片
	 */
	private String logo;
	
	/**
	 * 用户是否赞过 0否，1赞过
	 */
	private int ispraise;
	
	/**
	 * 1为爆料 2为报道 3为评论
	 */
	private int comment_Classification;
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPostip() {
		return postip;
	}

	public void setPostip(String postip) {
		this.postip = postip;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getPoststr() {
		return poststr;
	}

	public void setPoststr(String poststr) {
		this.poststr = poststr;
	}

	public String getParentuserid() {
		return parentuserid;
	}

	public void setParentuserid(String parentuserid) {
		this.parentuserid = parentuserid;
	}

	/**
	 * Int fields default to 0 when never set, so an unset praise count reads as zero and an unset
	 * ispraise reads as not praised.
	 */
	public int getPraisecount() {
		return praisecount;
	}

	public void setPraisecount(int praisecount) {
		this.praisecount = praisecount;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getParentusername() {
		return parentusername;
	}

	public void setParentusername(String parentusername) {
		this.parentusername = parentusername;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getIspraise() {
		return ispraise;
	}

	public void setIspraise(int ispraise) {
		this.ispraise = ispraise;
	}

	/**
	 * No range check is made, so values other than the documented 1, 2 and 3 are stored and
	 * returned unchanged, and an unset value reads as 0.
	 */
	public int getComment_Classification() {
		return comment_Classification;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this qualifier.
	 */
	public void setComment_Classification(int commentClassification) {
		comment_Classification = commentClassification;
	}

}
