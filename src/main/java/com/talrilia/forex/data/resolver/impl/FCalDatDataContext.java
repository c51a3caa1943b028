package com.talrilia.forex.data.resolver.impl;

import java.io.Serializable;

/**
 * Plain holder: every setter stores the string exactly as given, with no parsing, trimming or null
 * check. Any format rule for these values has to be enforced by whoever fills the object.
 */
public class FCalDatDataContext implements Serializable{

    /**
     * Fixed at 1 so serialized copies stay readable after recompiling. Change it when a field
     * change makes older streams incompatible.
     */
    private static final long serialVersionUID = 1L;
    
    
    /**
     * All fields start as null and stay null until their setter is called.
     */
    private String time;
	
	private String title;
	
	private String country;
	
	private String urld;

	private String urll;

	private String promptdate;

	private String realdata;
	
	private String expectdata;

	private String beforedata;
	
	private String ecotarget;
	
	private String ischart;
	
	private String important;
	
	/**
	 * Not derived from any other field; it holds only what setId stores.
	 */
	private String id;

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * @return the urld
	 */
	public String getUrld() {
		return urld;
	}

	/**
	 * @param urld the urld to set
	 */
	public void setUrld(String urld) {
		this.urld = urld;
	}

	/**
	 * @return the urll
	 */
	public String getUrll() {
		return urll;
	}

	/**
	 * @param urll the urll to set
	 */
	public void setUrll(String urll) {
		this.urll = urll;
	}

	/**
	 * @return the promptdate
	 */
	public String getPromptdate() {
		return promptdate;
	}

	/**
	 * @param promptdate the promptdate to set
	 */
	public void setPromptdate(String promptdate) {
		this.promptdate = promptdate;
	}

	/**
	 * @return the realdata
	 */
	public String getRealdata() {
		return realdata;
	}

	/**
	 * @param realdata the realdata to set
	 */
	public void setRealdata(String realdata) {
		this.realdata = realdata;
	}

	/**
	 * @return the expectdata
	 */
	public String getExpectdata() {
		return expectdata;
	}

	/**
	 * @param expectdata the expectdata to set
	 */
	public void setExpectdata(String expectdata) {
		this.expectdata = expectdata;
	}

	/**
	 * @return the beforedata
	 */
	public String getBeforedata() {
		return beforedata;
	}

	/**
	 * @param beforedata the beforedata to set
	 */
	public void setBeforedata(String beforedata) {
		this.beforedata = beforedata;
	}

	/**
	 * @return the ecotarget
	 */
	public String getEcotarget() {
		return ecotarget;
	}

	/**
	 * @param ecotarget the ecotarget to set
	 */
	public void setEcotarget(String ecotarget) {
		this.ecotarget = ecotarget;
	}

	/**
	 * @return the ischart
	 */
	public String getIschart() {
		return ischart;
	}

	/**
	 * @param ischart the ischart to set
	 */
	public void setIschart(String ischart) {
		this.ischart = ischart;
	}

	/**
	 * @return the important
	 */
	public String getImportant() {
		return important;
	}

	/**
	 * @param important the important to set
	 */
	public void setImportant(String important) {
		this.important = important;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	
}
