/*
 * Holds one cached headline as eight string fields with plain getters and setters. columnID ties
 * the row to its list, and nothing here checks or parses any value.
 */
package com.talrilia.forex.db.sqlite.modle;

/**
 * One cached headline row of NewsListDB; columnID names the news list it belongs to.
 */
public class NewsListDBEntity extends BaseEntity {

	private String newsID;
	private String columnID;
	private String title;
	private String time;
	private String img;
	private String subtype;
	private String url;
	/**
	 * The name matches XmlPullUtil's example map entry "abstract" -> "newsAbstract", so a map
	 * built that way fills this field through setNewsAbstract.
	 */
	private String newsAbstract;

	public String getNewsID() {
		return newsID;
	}

	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}

	public String getColumnID() {
		return columnID;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}
}
