/*
 * Stores one article's full detail per row in the news_detail_db table and maps rows to
 * NewsDetailDBEntitiy objects. Writes build a ContentValues keyed by the F_ column constants and
 * hand it to dbHelpler. Reads run a dbHelpler query, copy every row out of the cursor with
 * getData, then close the cursor and the database, in that order. updateData is the upsert path:
 * it looks a row up by news id and either inserts a new row or rewrites the found one with the
 * fields of a NewsEntity.
 */
package com.talrilia.forex.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.entity.NewsEntity;
import com.talrilia.forex.db.sqlite.modle.BaseEntity;
import com.talrilia.forex.db.sqlite.modle.NewsDetailDBEntitiy;

public class NewsDetailDB extends BaseDB {

	public static final String TABLE_NAME = "news_detail_db";
	/**
	 * Column names; SQLiteDatabaseHelper builds this table's CREATE TABLE statement from these
	 * same constants, so renaming one changes the schema as well.
	 */
	public static final String F_NEWSID = "newsID";
	public static final String F_URL = "url";
	public static final String F_DATE = "date";
	public static final String F_TITLE = "title";
	public static final String F_MEDIA = "media";
	public static final String F_CONTENT = "content";
	public static final String F_ABSTRACT = "abstract";
	public static final String F_SUBTITLE = "subtitle";
	public static final String F_SUBTYPE = "subtype";
	public static final String F_AUTHOR = "author";
	public static final String F_RELATEDNEWS = "relatednews";
	public static final String F_PICTURE = "picture";
	public static final String F_VIDEO = "video";
	public static final String F_MVIDEO = "mvideo";

	public NewsDetailDB(Context context, String dbName, String tableName,
			Object filedObj) {
		super(context, dbName, tableName, filedObj);
	}

	public NewsDetailDB(Context context) {
		super(context);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String[] getFiledName() {
		// Kept the same length and order as getFiledType, 14 entries each; a new column has to be
		// added here, there, and to the CREATE statement in SQLiteDatabaseHelper.
		String[] filedNameArray = new String[] { F_NEWSID, F_URL, F_DATE,
				F_TITLE, F_MEDIA, F_CONTENT, F_ABSTRACT, F_SUBTITLE, F_SUBTYPE,
				F_AUTHOR, F_RELATEDNEWS, F_PICTURE, F_VIDEO, F_MVIDEO };
		return filedNameArray;
	}

	@Override
	public String[] getFiledType() {
		String[] filedTypeArray = new String[] { "text",
				"text", "text", "text",
				"text", "text", "text",
				"text", "text", "text",
				"text", "text", "text",
				"text" };
		return filedTypeArray;
	}

	@Override
	public boolean addEntity(BaseEntity entity) {
		// Returns false for null or for any entity that is not a NewsDetailDBEntitiy; otherwise
		// returns whatever dbHelpler.insert reports.
		boolean result = false;
		if (entity != null) {
			boolean isNewsDetail = (entity instanceof NewsDetailDBEntitiy);
			if (isNewsDetail) {
				NewsDetailDBEntitiy newsEntity = (NewsDetailDBEntitiy) entity;
				// All 14 columns are put, so a getter that returns null is stored as SQL NULL
				// rather than being left out.
				ContentValues cv = new ContentValues();
				cv.put(F_NEWSID, newsEntity.getNewsID());
				cv.put(F_URL, newsEntity.getUrl());
				cv.put(F_DATE, newsEntity.getDate());
				cv.put(F_TITLE, newsEntity.getTitle());
				cv.put(F_MEDIA, newsEntity.getMedia());
				cv.put(F_CONTENT, newsEntity.getContent());
				cv.put(F_ABSTRACT, newsEntity.getAbstractStr());
				cv.put(F_SUBTITLE, newsEntity.getSubtitle());
				cv.put(F_SUBTYPE, newsEntity.getSubtype());
				cv.put(F_AUTHOR, newsEntity.getAuthor());
				cv.put(F_RELATEDNEWS, newsEntity.getRelatednews());
				cv.put(F_PICTURE, newsEntity.getPicture());
				cv.put(F_VIDEO, newsEntity.getVideo());
				cv.put(F_MVIDEO, newsEntity.getMvideo());
				result = dbHelpler.insert(getTableName(), cv);
			}
		}
		return result;
	}

	/**
	 * Inserts the caller's values as given; a column missing from cv is left NULL, since the
	 * schema sets no defaults. updateData uses this for news ids not yet stored.
	 */
	public boolean addEntity(ContentValues cv) {
		return dbHelpler.insert(getTableName(), cv);
	}

	/**
	 * id selects the row by its _id key, not by the newsID column; the result is false when no row
	 * had that id.
	 */
	public boolean updateEntityByID(int id, ContentValues cv) {
		return dbHelpler.update(getTableName(), id, cv);
	}

	@Override
	public BaseEntity queryEntityByID(int id) {
		return null;
	}

	@Override
	public BaseEntity[] queryAll() {
		return null;
	}

	/**
	 * Returns the first matching row, or null when nothing matches. newsID has no unique
	 * constraint, so two rows with newsID "42" give an array of length 2 and only array[0] comes
	 * back.
	 */
	public BaseEntity queryByNewsID(String newsid) {
		Cursor cur = dbHelpler.queryByField(getTableName(), F_NEWSID, newsid);
		// The rows must be copied into entities here, before the cursor and then the database are
		// closed below.
		BaseEntity[] array = getData(cur);
		if (cur != null) {
			cur.close();
		}
		dbHelpler.closeDB();
		if (array == null || array.length == 0) {
			return null;
		} else {
			return array[0];
		}
	}

	/**
	 * Removes every row with this newsID, not just one; returns false when none matched.
	 */
	public boolean deleteByNewsID(String newsid) {
		return dbHelpler.deleteByField(getTableName(), F_NEWSID, newsid);
	}

	/**
	 * Returns null, not an empty array, for a null cursor or zero rows, which is why callers test
	 * both. Otherwise the array is sized from getCount and filled in cursor order.
	 */
	private BaseEntity[] getData(Cursor cur) {
		NewsDetailDBEntitiy[] array = null;
		if (cur != null) {
			int size = cur.getCount();
			if (size != 0) {
				array = new NewsDetailDBEntitiy[size];
				int i = 0;
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					array[i] = new NewsDetailDBEntitiy();
					// Columns are found by name, so their position in the table does not matter; a
					// column the cursor lacks (index -1) just leaves that field unset on the
					// entity.
					int columnIndex = cur.getColumnIndex(F_NEWSID);
					if (columnIndex != -1) {
						array[i].setNewsID(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_URL);
					if (columnIndex != -1) {
						array[i].setUrl(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_DATE);
					if (columnIndex != -1) {
						array[i].setDate(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_TITLE);
					if (columnIndex != -1) {
						array[i].setTitle(cur.getString(columnIndex));
					}

					columnIndex = cur.getColumnIndex(F_MEDIA);
					if (columnIndex != -1) {
						array[i].setMedia(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_CONTENT);
					if (columnIndex != -1) {
						array[i].setContent(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_ABSTRACT);
					if (columnIndex != -1) {
						array[i].setAbstractStr(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_SUBTITLE);
					if (columnIndex != -1) {
						array[i].setSubtitle(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_SUBTYPE);
					if (columnIndex != -1) {
						array[i].setSubtype(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_AUTHOR);
					if (columnIndex != -1) {
						array[i].setAuthor(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_RELATEDNEWS);
					if (columnIndex != -1) {
						array[i].setRelatednews(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_PICTURE);
					if (columnIndex != -1) {
						array[i].setPicture(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_VIDEO);
					if (columnIndex != -1) {
						array[i].setVideo(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_MVIDEO);
					if (columnIndex != -1) {
						array[i].setMvideo(cur.getString(columnIndex));
					}
					i++;
					cur.moveToNext();
				}
			}
		}
		return array;
	}

	public void updateData(String newsID, NewsEntity newsEntity) {
		// Does nothing when CommonUtils.isNull rejects newsID or the entity is null.
		if (!CommonUtils.isNull(newsID) && newsEntity != null) {
			// The lookup uses the newsID argument, while the F_NEWSID value written below comes
			// from newsEntity.getId().
			BaseEntity obj = queryByNewsID(newsID);
			ContentValues cv = new ContentValues();
			cv.put(F_NEWSID, newsEntity.getId());
			cv.put(F_URL, newsEntity.getUrl());
			cv.put(F_DATE, newsEntity.getCreatetime());
			cv.put(F_TITLE, newsEntity.getTitle());
			cv.put(F_MEDIA, newsEntity.getMedia());
			cv.put(F_CONTENT, newsEntity.getContent());
			// Fields a NewsEntity does not supply are written as empty strings, not NULL, and this
			// also blanks them on an existing row.
			cv.put(F_ABSTRACT, "");
			cv.put(F_SUBTITLE, "");
			cv.put(F_SUBTYPE, "");
			cv.put(F_AUTHOR, "");
			cv.put(F_RELATEDNEWS, "");
			cv.put(F_PICTURE, newsEntity.getImg());
			cv.put(F_VIDEO, "");
			cv.put(F_MVIDEO, newsEntity.getMvideourl());
			// Inserts when no row has this news id; otherwise overwrites all 14 columns of the
			// found row, addressed by the id held in the stored entity.
			if (obj == null) {
				addEntity(cv);
			} else {
				NewsDetailDBEntitiy dbEntity = (NewsDetailDBEntitiy) obj;
				updateEntityByID(dbEntity.getId(), cv);
			}
		}
	}
}
