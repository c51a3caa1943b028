/*
 * Holds one cached article as fourteen string fields, each with only a getter and a setter, so a
 * row is filled and read field by field. No value is parsed or checked: the date, media and video
 * fields keep whatever text was stored.
 */
package com.talrilia.forex.db.sqlite.modle;

/**
 * One cached article row of NewsDetailDB.
 */
public class NewsDetailDBEntitiy extends BaseEntity {

	private String newsID;
	private String title;
	private String content;
	private String date;
	private String picture;
	private String media;
	private String mvideo;
	private String url;
	/**
	 * abstract is a Java keyword and cannot name a field, so this text sits in abstractStr. A
	 * tag-to-field map like XmlPullUtil's, which names newsAbstract, finds no setter here and
	 * skips the value.
	 */
	private String abstractStr;
	private String subtitle;
	private String subtype;
	private String author;
	/**
	 * Related news is one string, not a list, so any structure inside it is left to the code that
	 * reads it.
	 */
	private String relatednews;
	private String video;

	public String getNewsID() {
		return newsID;
	}

	public void setNewsID(String newsID) {
		this.newsID = newsID;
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getMvideo() {
		return mvideo;
	}

	public void setMvideo(String mvideo) {
		this.mvideo = mvideo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAbstractStr() {
		return abstractStr;
	}

	public void setAbstractStr(String abstractStr) {
		this.abstractStr = abstractStr;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getRelatednews() {
		return relatednews;
	}

	public void setRelatednews(String relatednews) {
		this.relatednews = relatednews;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
