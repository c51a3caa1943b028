package com.talrilia.forex.data.resolver.impl;

/**
 * Answer to posting a comment: the posted comment (fields of CommentCotentEntity) plus the answer's
 * status (1 = ok), message and isshow ("1" = the comment is shown at once).
 */
public class ReplyCommentContext extends CommentCotentEntity {

	private int status;
	private String isshow;
	private String msg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
