/*
 * Caches the headline lists shown per column in the news_list_db table, one row per item, each
 * tagged with its columnID. Reads go through a dbHelpler query, copy the cursor into
 * NewsListDBEntity objects with getData, then close the cursor and the database. updateData keeps
 * a column's cached list in step with a freshly fetched one: it compares news ids position by
 * position, and on any difference it deletes that column's rows and inserts the new list.
 */
package com.talrilia.forex.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.db.sqlite.modle.BaseEntity;
import com.talrilia.forex.db.sqlite.modle.NewsListDBEntity;

import java.util.ArrayList;

public class NewsListDB extends BaseDB {

	public static final String TABLE_NAME = "news_list_db";
	/**
	 * Column names that SQLiteDatabaseHelper reuses to build this table's CREATE TABLE statement.
	 */
	public static final String F_NEWSID = "newsID";
	public static final String F_COLUMNID = "columnID";
	public static final String F_TITLE = "title";
	public static final String F_TIME = "time";
	public static final String F_IMG = "img";
	public static final String F_SUBTYPE = "subtype";
	public static final String F_URL = "url";
	public static final String F_NEWSABSTRACT = "newsAbstract";

	public NewsListDB(Context context, String dbName, String tableName,
			Object filedObj) {
		super(context, dbName, tableName, filedObj);
	}

	public NewsListDB(Context context) {
		super(context);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String[] getFiledName() {
		// Eight names, matched in count and order by getFiledType. The CREATE statement lists url
		// and newsAbstract in the opposite order, which does no harm because rows are written and
		// read by column name.
		String[] filedNameArray = new String[] { F_NEWSID, F_COLUMNID,
				F_TITLE, F_TIME, F_IMG, F_SUBTYPE, F_URL, F_NEWSABSTRACT };
		return filedNameArray;
	}

	@Override
	public String[] getFiledType() {
		String[] filedTypeArray = new String[] { "text",
				"text", "text", "text",
				"text", "text", "text", "text" };
		return filedTypeArray;
	}

	@Override
	public boolean addEntity(BaseEntity entity) {
		// False for null or a non-NewsListDBEntity; otherwise the result of dbHelpler.insert. All
		// eight columns are put, nulls included.
		boolean result = false;
		if (entity != null) {
			boolean isNewsList = (entity instanceof NewsListDBEntity);
			if (isNewsList) {
				NewsListDBEntity newsEntity = (NewsListDBEntity) entity;
				ContentValues cv = new ContentValues();
				cv.put(F_NEWSID, newsEntity.getNewsID());
				cv.put(F_COLUMNID, newsEntity.getColumnID());
				cv.put(F_TITLE, newsEntity.getTitle());
				cv.put(F_TIME, newsEntity.getTime());
				cv.put(F_IMG, newsEntity.getImg());
				cv.put(F_SUBTYPE, newsEntity.getSubtype());
				cv.put(F_URL, newsEntity.getUrl());
				cv.put(F_NEWSABSTRACT, newsEntity.getNewsAbstract());
				result = dbHelpler.insert(getTableName(), cv);
			}
		}
		return result;
	}

	@Override
	public BaseEntity queryEntityByID(int id) {
		return null;
	}

	@Override
	public BaseEntity[] queryAll() {
		// Selects only the getFiledName columns, so _id is not in the cursor. The result is null,
		// not an empty array, when the table holds no rows.
		Cursor cur = dbHelpler.queryAll(getTableName(), getFiledName());
		BaseEntity[] array = getData(cur);
		if (cur != null) {
			cur.close();
		}
		dbHelpler.closeDB();
		return array;
	}

	/**
	 * All cached items of one column, or null when none are stored.
	 */
	public BaseEntity[] queryByColumnID(String columnID) {
		Cursor cur = dbHelpler.queryByField(getTableName(), F_COLUMNID,
				columnID);
		BaseEntity[] array = getData(cur);
		if (cur != null) {
			cur.close();
		}
		dbHelpler.closeDB();
		return array;
	}

	/**
	 * First row with this newsID, or null. Any other matching row, such as the same item cached
	 * under a second column, is ignored.
	 */
	public BaseEntity queryByNewsID(String newsID) {
		Cursor cur = dbHelpler.queryByField(getTableName(), F_NEWSID, newsID);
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
	 * Deletes every row of the column and returns false when there were none; updateData does not
	 * check the result.
	 */
	public boolean deleteByColumnID(String columnID) {
		return dbHelpler.deleteByField(getTableName(), F_COLUMNID, columnID);
	}

	/**
	 * Same contract as NewsDetailDB.getData: null for no cursor or no rows, else one entity per
	 * row, with columns found by name and skipped when absent.
	 */
	private BaseEntity[] getData(Cursor cur) {
		NewsListDBEntity[] array = null;
		if (cur != null) {
			int size = cur.getCount();
			if (size != 0) {
				array = new NewsListDBEntity[size];
				int i = 0;
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					array[i] = new NewsListDBEntity();
					int columnIndex = cur.getColumnIndex(F_NEWSID);
					if (columnIndex != -1) {
						array[i].setNewsID(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_COLUMNID);
					if (columnIndex != -1) {
						array[i].setColumnID(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_TITLE);
					if (columnIndex != -1) {
						array[i].setTitle(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_TIME);
					if (columnIndex != -1) {
						array[i].setTime(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_IMG);
					if (columnIndex != -1) {
						array[i].setImg(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_SUBTYPE);
					if (columnIndex != -1) {
						array[i].setSubtype(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_NEWSABSTRACT);
					if (columnIndex != -1) {
						array[i].setNewsAbstract(cur.getString(columnIndex));
					}
					columnIndex = cur.getColumnIndex(F_URL);
					if (columnIndex != -1) {
						array[i].setUrl(cur.getString(columnIndex));
					}
					i++;
					cur.moveToNext();
				}
			}
		}
		return array;
	}

	public void updateData(String columnID, ArrayList<NewsList> newsList) {
		try {
			// A null or empty list, or a columnID that CommonUtils.isNull rejects, leaves the
			// cache untouched, so an empty fetch never wipes stored items.
			if (!CommonUtils.isNull(columnID) && newsList != null
					&& newsList.size() != 0) {
				// The cast holds because getData builds a NewsListDBEntity[]; a null result casts
				// to null and is caught by the next check.
				NewsListDBEntity[] entityArray = (NewsListDBEntity[]) queryByColumnID(columnID);
				boolean isSame = true;
				if (entityArray == null || entityArray.length == 0) {
					isSame = false;
				} else if (entityArray.length != newsList.size()) {
					isSame = false;
				} else {
					// The lists count as the same only when their lengths match and the ids agree
					// at each index. Stored [a, b] against new [a, b] writes nothing; against [b,
					// a] index 0 differs and the whole column is rewritten.
					for (int k = 0; k < entityArray.length; k++) {
						String newsid1 = entityArray[k].getNewsID();
						String newsid2 = newsList.get(k).getId();
						if (!newsid1.equals(newsid2)) {
							isSame = false;
							break;
						}
					}
				}
				if (!isSame) {
					// The rewrite is delete-then-insert, one insert per item, with rows added in
					// newsList order.
					deleteByColumnID(columnID);
					if (newsList != null && newsList.size() > 0) {
						for (int i = 0; i < newsList.size(); i++) {
							NewsList newsTemp = newsList.get(i);
							NewsListDBEntity newsEntity = new NewsListDBEntity();
							newsEntity.setNewsID(newsTemp.getId());
							// Every row takes the columnID argument, not a value from the item, so
							// queryByColumnID finds the rows again.
							newsEntity.setColumnID(columnID);
							newsEntity.setTitle(newsTemp.getTitle());
							newsEntity.setTime(newsTemp.getTime());
							newsEntity.setImg(newsTemp.getImg());
							newsEntity.setSubtype(newsTemp.getSubtype());
							newsEntity.setNewsAbstract(newsTemp
									.getNewsAbstract());
							newsEntity.setUrl(newsTemp.getUrl());
							addEntity(newsEntity);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception from the lookup, the delete or the inserts is printed and swallowed,
			// so the caller gets no signal; rows already deleted or inserted before it stay as
			// they are.
			e.printStackTrace();
		}
	}

}
