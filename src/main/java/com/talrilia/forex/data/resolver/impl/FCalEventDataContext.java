package com.talrilia.forex.data.resolver.impl;

import java.io.Serializable;

/**
 * One economic-calendar event row (XmlUtills fields id, title, country, newsid, promptdate, important;
 * time comes from the document). pos is the row's index in the screen's news mirror list.
 * Kept apart from FCalDatDataContext: the week screens and adapters tell data rows from event rows
 * with instanceof, so an event must not be a FCalDatDataContext.
 */
public class FCalEventDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String country;
	private String newsid;
	private String promptdate;
	private String important;
	private String time;
	private int pos;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getPromptdate() {
		return promptdate;
	}

	public void setPromptdate(String promptdate) {
		this.promptdate = promptdate;
	}

	public String getImportant() {
		return important;
	}

	public void setImportant(String important) {
		this.important = important;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
}
