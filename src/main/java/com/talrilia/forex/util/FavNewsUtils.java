/*
 * Keeps the app-wide list of favorite news items in static memory and checks the plain status
 * strings a server returns. parseServerFavNews replaces the list from a response, which is either
 * a paged JSON object or a bare JSON array, and in paged mode it also sets the page count.
 * addFavNews and delFavNews then edit the same list, matching ids without regard to case. The is*
 * checks let callers branch on a response before parsing it or in place of parsing it.
 */
package com.talrilia.forex.util;

import android.text.TextUtils;

import com.talrilia.forex.data.entity.NewsEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavNewsUtils {
	/**
	 * Status words compared case-insensitively with a whole response; an empty or null response
	 * matches none of them.
	 */
	private static final String NODATA = "NODATA";
	private static final String NOTLOGIN = "NOTLOGIN";
	private static final String DLTSUCCESS = "DLTSUCCESS";
	private static final String DLTFAIL = "DLTFAIL";
	private static final String ADSUCCESS = "ADSUCCESS";
	private static final String ADFAIL = "ADFAIL";
	private static final String ADEXCEED = "ADEXCEED";
	private static List<NewsEntity> favNewsArray = new ArrayList<NewsEntity>();
	/**
	 * Number of server pages of favorites. It starts at 1 and is recomputed only by
	 * parseServerFavNews in paged mode.
	 */
	private static int pagecount = 1;

	public static boolean isAdSuccess(String ret) {
		if (TextUtils.isEmpty(ret)) {
			return false;
		} else {
			return ADSUCCESS.equalsIgnoreCase(ret);
		}
	}

	public static int getPagecount() {
		return pagecount;
	}

	public static void setPagecount(int pagecount) {
		FavNewsUtils.pagecount = pagecount;
	}

	public static boolean isAdFull(String ret) {
		if (TextUtils.isEmpty(ret)) {
			return false;
		} else {
			return ADEXCEED.equalsIgnoreCase(ret);
		}
	}

	public static boolean isNotLogin(String data) {
		if (TextUtils.isEmpty(data)) {
			return false;
		} else {
			return NOTLOGIN.equalsIgnoreCase(data);
		}
	}

	public static boolean isDltSuccess(String data) {
		if (TextUtils.isEmpty(data)) {
			return false;
		} else {
			return DLTSUCCESS.equalsIgnoreCase(data);
		}
	}

	/**
	 * Linear scan by id ignoring case, so "A1" and "a1" count as the same favorite; an empty list
	 * gives false.
	 */
	public static boolean isFavNews(String newsid) {
		boolean bRet = false;
		if ((favNewsArray == null) || (favNewsArray.size() == 0)) {
			bRet = false;
		} else {
			Iterator<NewsEntity> iterator = favNewsArray.iterator();
			while (iterator.hasNext()) {
				NewsEntity favNews = iterator.next();
				if (favNews.getId().equalsIgnoreCase(newsid)) {
					bRet = true;
					break;
				}
			}
		}
		return bRet;
	}

	public static boolean addFavNews(NewsEntity addFavNews) {
		try {
			// A duplicate id is refused and returns false, and so does any exception, such as one
			// from a null entity.
			if (!isFavNews(addFavNews.getId())) {
				return favNewsArray.add(addFavNews);
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean delFavNews(NewsEntity delFavNews) {
		try {
			for (NewsEntity favNews : favNewsArray) {
				if (favNews.getId().equalsIgnoreCase(delFavNews.getId())) {
					// Returns right after the removal, so the for-each iterator is never advanced
					// over the changed list; only the first matching id is removed.
					return favNewsArray.remove(favNews);
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	public static void clearFavNews() {
		favNewsArray.clear();
	}

	public static List<NewsEntity> getFavNewsArray() {
		// Hands out the live shared list, so changes a caller makes show up in every later check.
		return favNewsArray;
	}

	public static void parseServerFavNews(String data, boolean dltFlg) {
		if (!TextUtils.isEmpty(data)) {
			try {
				// NODATA and NOTLOGIN empty the list, ADSUCCESS leaves it unchanged, and any other
				// response is parsed as JSON.
				if (NODATA.equalsIgnoreCase(data)) {
					favNewsArray.clear();
				} else if (NOTLOGIN.equalsIgnoreCase(data)) {
					clearFavNews();
				} else if (ADSUCCESS.equalsIgnoreCase(data)) {

				} else {
					if (dltFlg) {
						JSONObject jo = new JSONObject(data);
						JSONArray jArray = jo.getJSONArray("news");
						int count = jo.getInt("total");
						int pageSize = 20;
						// Rounds up to whole pages of 20: a total of 45 gives 2 + 1 = 3, and a
						// total of 40 gives exactly 2.
						pagecount = (count / pageSize)
								+ (count % pageSize == 0 ? 0 : 1);
						favNewsArray.clear();
						for (int ii = 0; ii < jArray.length(); ii++) {
							JSONObject jObject = jArray.getJSONObject(ii);
							NewsEntity favNews = new NewsEntity();
							favNews.setId(jObject.getString("newsid"));
							favNews.setNewsTime(jObject.getString("newstime"));
							favNews.setTitle(jObject.getString("newstitle"));

							// Entries with an empty id are dropped, so every stored favorite can
							// be matched by id.
							if (!TextUtils.isEmpty(favNews.getId())) {
								favNewsArray.add(favNews);
							}
						}
					} else {
						JSONArray jArray = new JSONArray(data);
						favNewsArray.clear();
						for (int ii = 0; ii < jArray.length(); ii++) {
							JSONObject jObject = jArray.getJSONObject(ii);
							NewsEntity favNews = new NewsEntity();
							favNews.setId(jObject.getString("newsid"));
							favNews.setNewsTime(jObject.getString("newstime"));
							favNews.setTitle(jObject.getString("newstitle"));

							if (!TextUtils.isEmpty(favNews.getId())) {
								favNewsArray.add(favNews);
							}
						}
					}
				}
			} catch (Exception e) {
				// A parse error after the clear leaves the list holding only the entries added
				// before the error.
				e.printStackTrace();
			}
		}
	}
}
