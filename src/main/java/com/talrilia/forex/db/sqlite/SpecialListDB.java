/*
 * Caches special-list items in a local SQLite table, one row per item, with rows grouped by a
 * parent pID. updateData is the main write path. It reads the group's rows with queryByPID and
 * compares their news IDs, position by position, with a new list. Only when they differ does it
 * delete the group through deleteByPID and reinsert each item with addEntity. Read methods go
 * through dbHelpler, turn the cursor into entities with getData, then close the cursor and call
 * closeDB. All eight columns are declared as text.
 */
package com.talrilia.forex.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.db.sqlite.modle.BaseEntity;
import com.talrilia.forex.db.sqlite.modle.SpecialListDBEntity;

import java.util.ArrayList;

/**
 * 专题列表的数据库
 */
public class SpecialListDB extends BaseDB
{
	/**
	 * The table name is passed to dbHelpler in every operation of this class.
	 */
	public static final String TABLE_NAME = "special_list_db";
	
	/**
	 * These names are used in three places: as the ContentValues keys in addEntity, in the column
	 * list from getFiledName, and in the getColumnIndex lookups in getData. Renaming one changes
	 * writes and reads together.
	 */
	public static final String F_NEWSID = "newsID";
	public static final String F_PID = "pID";
	public static final String F_TITLE = "title";
	public static final String F_TIME = "time";
	public static final String F_IMG = "img";
	public static final String F_SUBTYPE = "subtype";
	public static final String F_NEWSABSTRACT = "newsAbstract";
	public static final String F_URL = "url";

	/**
	 * Forwards all arguments to BaseDB unchanged; this class does not read them itself.
	 */
	public SpecialListDB(Context context, String subType, String columnId, Object param)
	{
		super(context, subType, columnId, param);
	}

	public SpecialListDB(Context context)
	{
		super(context);
	}

	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}

	/**
	 * Index by index, this array pairs with getFiledType, so a new column needs an entry added to
	 * both.
	 */
	@Override
	public String[] getFiledName()
	{
		return new String[]
		{ F_NEWSID, F_PID, F_TITLE, F_TIME, F_IMG, F_SUBTYPE, F_URL, F_NEWSABSTRACT };
	}

	@Override
	public String[] getFiledType()
	{
		return new String[]
		{ "text", "text", "text", "text", "text", "text", "text", "text" };
	}

	/**
	 * Returns false without touching the database for null or for any entity that is not a
	 * SpecialListDBEntity. Otherwise it returns the result of dbHelpler.insert. No duplicate check
	 * is made here.
	 */
	@Override
	public boolean addEntity(BaseEntity baseEntity)
	{
		boolean result = false;
		if(null != baseEntity)
		{
			if(baseEntity instanceof SpecialListDBEntity)
			{
				SpecialListDBEntity newsEntity = (SpecialListDBEntity) baseEntity;
				ContentValues cv = new ContentValues();
				cv.put(F_NEWSID, newsEntity.getNewsID());
				cv.put(F_PID, newsEntity.getPid());
				cv.put(F_TITLE, newsEntity.getTitle());
				cv.put(F_TIME, newsEntity.getTime());
				cv.put(F_IMG, newsEntity.getImg());
				cv.put(F_SUBTYPE, newsEntity.getSubtype());
				cv.put(F_NEWSABSTRACT, newsEntity.getNewsAbstract());
				cv.put(F_URL, newsEntity.getUrl());
				result = dbHelpler.insert(TABLE_NAME, cv);
			}
		}
		
		return result;
	}

	@Override
	public BaseEntity queryEntityByID(int id)
	{
		return null;
	}
	
	@Override
	public BaseEntity[] queryAll()
	{
		Cursor cursor = dbHelpler.queryAll(TABLE_NAME, getFiledName());
		BaseEntity[] newsEntitys = null;
		
		// getData returns null for a null cursor or zero rows, never an empty array, so callers
		// must check for null.
		newsEntitys = getData(cursor);
		if(null != cursor)
		{
			cursor.close();
		}
		
		dbHelpler.closeDB();
		return newsEntitys;
	}
	
	/**
	 * Returns the rows whose pID equals the argument, in cursor order, or null when none match.
	 * updateData relies on this order.
	 */
	public BaseEntity[] queryByPID(String pID)
	{
		Cursor cursor = dbHelpler.queryByField(TABLE_NAME, F_PID, pID);
		BaseEntity[] newsEntitys = null;
		
		newsEntitys = getData(cursor);
		if(null != cursor)
		{
			cursor.close();
		}
		
		dbHelpler.closeDB();
		return newsEntitys;
	}
	
	public BaseEntity queryByNewsID(String newsID)
	{
		Cursor cursor = dbHelpler.queryByField(TABLE_NAME, F_NEWSID, newsID);
		BaseEntity[] newsEntitys = null;

		newsEntitys = getData(cursor);
		if(null != cursor)
		{
			cursor.close();
		}
		
		dbHelpler.closeDB();
		// If several rows share the news ID, only the first from the cursor is returned.
		return newsEntitys == null || newsEntitys.length == 0?null:newsEntitys[0];
	}
	
	public boolean deleteByPID(String pID)
	{
		return dbHelpler.deleteByField(TABLE_NAME, F_PID, pID);
	}
	
	/**
	 * 从结果集中获取数据集合
	 */
	private BaseEntity[] getData(Cursor cursor)
	{
		// The array is sized up front from getCount. It stays null when there are no rows.
		SpecialListDBEntity[] newsEntitys = null;
		if(null != cursor)
		{
			int count = cursor.getCount();
			if(count != 0)
			{
				newsEntitys = new SpecialListDBEntity[count];
				int flog = 0;
				int columnIndex;
				// A cursor starts before its first row, so it must be moved to the first row
				// before the loop can read; the loop ends once isAfterLast is true.
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					newsEntitys[flog] = new SpecialListDBEntity();
					
					// getColumnIndex gives -1 when the cursor lacks the column, and the field then
					// stays at its default.
					columnIndex = cursor.getColumnIndex(F_NEWSID);
					if(columnIndex != -1)
					{
						newsEntitys[flog].setNewsID(cursor.getString(columnIndex));
					}
					
					columnIndex = cursor.getColumnIndex(F_PID);
					if(columnIndex != -1)
					{
						newsEntitys[flog].setPid(cursor.getString(columnIndex));
					}
					
					columnIndex = cursor.getColumnIndex(F_TITLE);
					if(columnIndex != -1)
					{
						newsEntitys[flog].setTitle(cursor.getString(columnIndex));
					}
					
					columnIndex = cursor.getColumnIndex(F_TIME);
					if(columnIndex != -1)
					{
						newsEntitys[flog].setTime(cursor.getString(columnIndex));
					}
					
					columnIndex = cursor.getColumnIndex(F_IMG);
					if(columnIndex != -1)
					{
						newsEntitys[flog].setImg(cursor.getString(columnIndex));
					}
					
					columnIndex = cursor.getColumnIndex(F_SUBTYPE);
					if(columnIndex != -1)
					{
						newsEntitys[flog].setSubtype(cursor.getString(columnIndex));
					}
					
					columnIndex = cursor.getColumnIndex(F_NEWSABSTRACT);
					if(columnIndex != -1)
					{
						newsEntitys[flog].setNewsAbstract(cursor.getString(columnIndex));
					}
					
					columnIndex = cursor.getColumnIndex(F_URL);
					if(columnIndex != -1)
					{
						newsEntitys[flog].setUrl(cursor.getString(columnIndex));
					}
					
					// flog indexes the array and advances in step with the cursor, so it never
					// passes count.
					++flog;
					cursor.moveToNext();
				}
			}
		}
		
		return newsEntitys;
	}

	/**
	 * 更新列表
	 */
	public void updateData(String pID, ArrayList<NewsList> list)
	{
		// If CommonUtils.isNull reports pID, or the list is null or empty, the method returns at
		// once. So an empty list never clears the cached rows.
		if(CommonUtils.isNull(pID) || list == null || list.size() == 0)
		{
			return;
		}
		BaseEntity[] newsEntitys = queryByPID(pID);
		boolean isSame = true;
		// No stored rows, or a different number of rows, forces a rewrite without comparing IDs.
		if(newsEntitys == null || newsEntitys.length == 0||newsEntitys.length!=list.size())
		{
			isSame = false;
		}
		else
		{
			// IDs are compared by position. Stored [a, b] against new [a, c] mismatches at k=1,
			// and so does the same set reordered as [b, a]. Only IDs are compared, so a changed
			// title under the same IDs is not saved.
			for(int k = 0;k<newsEntitys.length;k++)
			{
				String newsID1 = ((SpecialListDBEntity)(newsEntitys[k])).getNewsID();
				String newsID2 = list.get(k).getId();
				if(!newsID1.equals(newsID2))
				{
					isSame = false;
					break;
				}
			}
		}

		if(!isSame)
		{
			// The group is deleted before inserting, so old and new items never mix under one pID.
			deleteByPID(pID);
			if(list != null && list.size() > 0)
			{
				NewsList newsTemp;
				SpecialListDBEntity newsEntity;
				for (int i = 0; i < list.size(); i++)
				{
					newsTemp = list.get(i);
					newsEntity = new SpecialListDBEntity();
					newsEntity.setNewsID(newsTemp.getId());
					// pID comes from the argument, not the list item, which ties every row to the
					// group that queryByPID later reads.
					newsEntity.setPid(pID);
					newsEntity.setTitle(newsTemp.getTitle());
					newsEntity.setTime(newsTemp.getTime());
					newsEntity.setImg(newsTemp.getImg());
					newsEntity.setSubtype(newsTemp.getSubtype());
					newsEntity.setNewsAbstract(newsTemp.getNewsAbstract());
					newsEntity.setUrl(newsTemp.getUrl());
					// The result of addEntity is ignored. A failed insert leaves the group short,
					// and the next updateData then sees a length mismatch and rewrites it again.
					addEntity(newsEntity);
				}
			}
		}
	}
}
