/*
 * Holds one pushed-news history row as four strings filled by setters. None is checked, so place
 * may hold null or text other than the three group codes.
 */
package com.talrilia.forex.data.resolver.impl;

import java.io.Serializable;

/**
 * One pushed-news history row. place says which group it belongs to: "2" today, "1" yesterday,
 * "0" earlier.
 */
public class NewsContentDataContext implements Serializable {

	/**
	 * Fixed version id for Java serialization of the row.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String place;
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

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}
}
