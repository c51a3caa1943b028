/*
 * Serializable bean for one headline with eleven string fields, each with a getter and a setter;
 * the class keeps no defaults and checks nothing, so any field a parser skips reads null.
 */
package com.talrilia.forex.data.entity;

import java.io.Serializable;

/**
 * One news headline as the list parsers build it (XmlPullHandler, XmlPullUtil, XmlUtills fill it
 * through the public setters).
 */
public class NewsList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id and newsId are two independent fields; setting one never fills the other.
	 */
	private String id;
	private String title;
	private String url;
	private String subtype;
	private String img;
	/**
	 * time is raw text with no date parsing here, so ordering by it is a string comparison unless
	 * the caller parses it.
	 */
	private String time;
	private String newsAbstract;
	/**
	 * important and isnews are stored as text, not booleans, so any test of them is a string
	 * comparison in the caller.
	 */
	private String important;
	private String newsId;
	private String platform;
	private String isnews;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public String getImportant() {
		return important;
	}

	public void setImportant(String important) {
		this.important = important;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getIsnews() {
		return isnews;
	}

	public void setIsnews(String isnews) {
		this.isnews = isnews;
	}
}
