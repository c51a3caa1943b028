// The backend replacement (a stand-in for the app's servers, which can't be had): investor-education feeds.
package com.talrilia.server;

import java.util.Calendar;
import java.util.Map;

/**
 * invest.tsv (feed, id, pid, catid, title, teacher, teacher_img, img, url, online, room, hours,
 * price, more_url): feed "text" is the text live room, "live" the video live shows (hours
 * "HH:mm-HH:mm" each day), "191" and "192" the two video-strategy sections, "section" their titles
 * (catid 191/192), and "more" the further videos of a strategy (pid).
 */
class Invest {
	private final Data data;

	Invest(Data data) {
		this.data = data;
	}

	/** /appstocksinfo/getinformation.php?exten=textvedio|hxlivevedio|hxvediostrategyy|morehxvediostrategyy&exten_pid= */
	Resp feed(Req req) {
		String exten = req.param("exten");
		StringBuilder json = new StringBuilder("{\"error\":0,\"data\":");
		if ("textvedio".equals(exten)) {
			json.append(items("text", null, new Fields() {
				public String of(Map<String, String> r) {
					return Data.obj("title", r.get("title"), "jpg", r.get("img"), "online", r.get("online"), "state",
							state(r.get("hours")), "name", r.get("teacher"), "url", r.get("url"), "vedio_room", r.get("room"));
				}
			}));
		} else if ("hxlivevedio".equals(exten)) {
			json.append(items("live", null, new Fields() {
				public String of(Map<String, String> r) {
					return Data.obj("id", r.get("id"), "name", r.get("title"), "teacher_img", r.get("teacher_img"),
							"opentime", r.get("hours"), "state_name", state(r.get("hours")), "teacher_name",
							r.get("teacher"), "vedio_url", r.get("url"));
				}
			}));
		} else if ("hxvediostrategyy".equals(exten)) {
			json.append('[');
			for (String section : new String[] { "191", "192" }) {
				Map<String, String> head = null;
				for (Map<String, String> row : data.where("invest.tsv", "feed", "section")) {
					if (section.equals(row.get("catid"))) {
						head = row;
					}
				}
				json.append("191".equals(section) ? "" : ",").append("{\"title\":")
						.append(Data.json(head == null ? "" : head.get("title"))).append(",\"").append(section).append("\":")
						.append(items(section, null, new Fields() {
							public String of(Map<String, String> r) {
								return Data.obj("name", r.get("title"), "name_img", r.get("img"), "catid", r.get("catid"),
										"teacher_name", r.get("teacher"), "vedio_url", r.get("url"), "more_url",
										r.get("more_url"), "teacher_img", r.get("teacher_img"), "pid", r.get("pid"), "price",
										r.get("price"));
							}
						})).append('}');
			}
			json.append(']');
		} else if ("morehxvediostrategyy".equals(exten)) {
			json.append(items("more", req.param("exten_pid"), new Fields() {
				public String of(Map<String, String> r) {
					return Data.obj("name", r.get("title"), "vedio_url", r.get("url"), "teacher_img", r.get("teacher_img"));
				}
			}));
		} else {
			return Resp.json("{\"error\":1,\"data\":[]}");
		}
		return Resp.json(json.append('}').toString());
	}

	private interface Fields {
		String of(Map<String, String> row);
	}

	/** A JSON array of a feed's rows (of one strategy when pid is given). */
	private String items(String feed, String pid, Fields fields) {
		StringBuilder array = new StringBuilder("[");
		for (Map<String, String> row : data.where("invest.tsv", "feed", feed)) {
			if (pid == null || pid.equals(row.get("pid"))) {
				array.append(array.length() == 1 ? "" : ",").append(fields.of(row));
			}
		}
		return array.append(']').toString();
	}

	/** 正在直播 inside today's "HH:mm-HH:mm", 未开始 before, 已结束 after. */
	private static String state(String hours) {
		if (hours == null || !hours.contains("-")) {
			return "正在直播";
		}
		Calendar now = Calendar.getInstance();
		String[] span = hours.split("-");
		if (now.before(Data.day(0, span[0].trim()))) {
			return "未开始";
		}
		return now.before(Data.day(0, span[1].trim())) ? "正在直播" : "已结束";
	}
}
