/*
 * Holds eight string fields behind getters; the class has no setters or constructor arguments, so
 * it assigns none of them itself.
 */
package com.talrilia.forex.data.resolver.impl;

/**
 * Row of the manager and news adapters; read-only to its callers.
 */
public class EntityData {

	private String managerName;
	private String schoolage;
	private String poststartdate;
	private String postenddate;
	private String introduction;
	/**
	 * Manager and news rows share this type; either field group may be null on a row.
	 */
	private String newsId;
	private String time;
	private String title;

	public String getManagerName() {
		return managerName;
	}

	public String getSchoolage() {
		return schoolage;
	}

	public String getPoststartdate() {
		return poststartdate;
	}

	public String getPostenddate() {
		return postenddate;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}
}
