package com.talrilia.forex.data.resolver.impl;

import org.json.JSONObject;

/**
 * One push message. The push text is a JSON object:
 * {"msg":40,"alert":"text shown","pid":"news id","time":"data time"}
 * msg is the type (40 news, 41 day data, 42 week data, 43 week events), pid the news id of a
 * type-40 push and time the calendar time of types 41 to 43. In the two-part form the alert is the
 * message text and msg, pid and time come from the extras object.
 */
public class PushEntity {

	private int msg;
	private String alert;
	private String pid;
	private String time;

	/**
	 * Returns null when the text is not such a JSON object.
	 */
	public static PushEntity createIntance(String message) {
		try {
			JSONObject json = new JSONObject(message);
			PushEntity entity = fromJson(json);
			entity.alert = json.optString("alert");
			return entity;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null when extras is not a JSON object.
	 */
	public static PushEntity createIntance(String message, String extras) {
		try {
			PushEntity entity = fromJson(new JSONObject(extras));
			entity.alert = message;
			return entity;
		} catch (Exception e) {
			return null;
		}
	}

	private static PushEntity fromJson(JSONObject json) {
		PushEntity entity = new PushEntity();
		entity.msg = json.optInt("msg", -1);
		entity.pid = json.optString("pid");
		entity.time = json.optString("time");
		return entity;
	}

	public int getMsg() {
		return msg;
	}

	public String getAlert() {
		return alert;
	}

	public String getPid() {
		return pid;
	}

	public String getTime() {
		return time;
	}
}
