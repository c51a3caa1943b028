/*
 * Plain holder that the caller fills with setters before passing it to createCustomDialog; every
 * field starts as null. The dialog reads the labels when built and the target, names and maps only
 * when a button is clicked.
 */
package com.talrilia.forex.com;

import java.util.HashMap;

/**
 * Settings of a two-button dialog made by ApplicationDialogUtils.createCustomDialog. Each button
 * calls the named public method (DialogInterface, HashMap) of eventClickobj with its map.
 */
public class AlertCommonDialogConfig {

	private String title;
	private String message;
	/**
	 * A null label leaves that button out of the dialog.
	 */
	private String yesButton;
	private String noButton;
	/**
	 * Looked up with getMethod on the target's class, so the method must be public; a null or
	 * empty name makes the button only close the dialog, and a failed lookup or call is only
	 * logged.
	 */
	private String yesButtonClickName;
	/**
	 * Passed unchanged as the second argument, possibly null.
	 */
	private HashMap<String, Object> yesButtonClickMethodParam;
	private String noButtonClickName;
	private HashMap<String, Object> noButtonClickMethodParam;
	/**
	 * When null, both buttons only close the dialog.
	 */
	private Object eventClickobj;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getYesButton() {
		return yesButton;
	}

	public void setYesButton(String yesButton) {
		this.yesButton = yesButton;
	}

	public String getNoButton() {
		return noButton;
	}

	public void setNoButton(String noButton) {
		this.noButton = noButton;
	}

	public String getYesButtonClickName() {
		return yesButtonClickName;
	}

	public void setYesButtonClickName(String yesButtonClickName) {
		this.yesButtonClickName = yesButtonClickName;
	}

	public HashMap<String, Object> getYesButtonClickMethodParam() {
		return yesButtonClickMethodParam;
	}

	public void setYesButtonClickMethodParam(HashMap<String, Object> yesButtonClickMethodParam) {
		this.yesButtonClickMethodParam = yesButtonClickMethodParam;
	}

	public String getNoButtonClickName() {
		return noButtonClickName;
	}

	public void setNoButtonClickName(String noButtonClickName) {
		this.noButtonClickName = noButtonClickName;
	}

	public HashMap<String, Object> getNoButtonClickMethodParam() {
		return noButtonClickMethodParam;
	}

	public void setNoButtonClickMethodParam(HashMap<String, Object> noButtonClickMethodParam) {
		this.noButtonClickMethodParam = noButtonClickMethodParam;
	}

	public Object getEventClickobj() {
		return eventClickobj;
	}

	public void setEventClickobj(Object eventClickobj) {
		this.eventClickobj = eventClickobj;
	}
}
