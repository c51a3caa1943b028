/*
 * Plain serializable holder for one row of text; nothing is computed or validated, so each getter
 * returns exactly the value last set, or null if none was.
 */
package com.talrilia.forex.data.entity;

import java.io.Serializable;

/**
 * One row of the investor-education lists. A row made by the two-argument constructor is a section
 * header: its type is the section id ("191", "192") and its name the section title, which the
 * header row shows.
 */
public class InvestFragmentItem implements Serializable {

	/**
	 * Fixed so serialized rows keep a stable id, which Java checks when deserializing.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String type;
	private String name;
	private String url;
	private String jpg;
	private String online;
	private String teacher_img;
	private String pid;
	private String state;
	private String vedio_room;
	private String price;
	private String more_url;

	/**
	 * Leaves every field null, for callers that fill the row through the setters.
	 */
	public InvestFragmentItem() {
	}

	/**
	 * The name comes first and the type second, the reverse of the field declaration order, so
	 * swapping the arguments builds a header with the wrong id and title.
	 */
	public InvestFragmentItem(String name, String type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Title and name are separate fields, and a header row sets only name, so getTitle() stays
	 * null for headers.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getJpg() {
		return jpg;
	}

	public void setJpg(String jpg) {
		this.jpg = jpg;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getTeacher_img() {
		return teacher_img;
	}

	public void setTeacher_img(String teacher_img) {
		this.teacher_img = teacher_img;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getVedio_room() {
		return vedio_room;
	}

	public void setVedio_room(String vedio_room) {
		this.vedio_room = vedio_room;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setMore_url(String more_url) {
		this.more_url = more_url;
	}
}
