/*
 * Serializable bean for one article with nine string fields, each with a getter and a setter;
 * there are no defaults, so any field left unset reads null.
 */
package com.talrilia.forex.data.entity;

import java.io.Serializable;

/**
 * One news article as read from the detail XML (DetailPullHandler) or the favourites list.
 */
public class NewsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	private String img;
	private String url;
	/**
	 * createtime and newsTime are separate fields holding text as given; nothing here parses or
	 * links them, so their format is whatever the filling code stored.
	 */
	private String createtime;
	private String media;
	/**
	 * The video address is kept apart from url and img, and each of the three is set on its own.
	 */
	private String mvideourl;
	private String newsTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getMvideourl() {
		return mvideourl;
	}

	public void setMvideourl(String mvideourl) {
		this.mvideourl = mvideourl;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}
}
