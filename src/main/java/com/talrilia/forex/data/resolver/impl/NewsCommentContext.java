/*
 * Carries one page of a parsed comment-list answer as plain fields. A parser fills it through the
 * setters, and callers read the status, count and lists through the getters. Nothing is checked or
 * copied, so null lists and any numbers are kept as given.
 */
package com.talrilia.forex.data.resolver.impl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Comment-list answer: status 1 = ok, the page numbers, the total count and the two comment lists
 * (hot = top five, nomal = newest).
 */
public class NewsCommentContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status;
	private String msg;
	private int pagesize;
	private int pagenum;
	private int commentcount;
	/**
	 * Writing this object through Java serialization also writes both lists, so their
	 * CommentCotentEntity elements must be serializable for that to succeed.
	 */
	private ArrayList<CommentCotentEntity> hotComments;
	private ArrayList<CommentCotentEntity> nomalComments;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public ArrayList<CommentCotentEntity> getHotComments() {
		return hotComments;
	}

	public void setHotComments(ArrayList<CommentCotentEntity> hotComments) {
		this.hotComments = hotComments;
	}

	public ArrayList<CommentCotentEntity> getNomalComments() {
		return nomalComments;
	}

	public void setNomalComments(ArrayList<CommentCotentEntity> nomalComments) {
		this.nomalComments = nomalComments;
	}
}
