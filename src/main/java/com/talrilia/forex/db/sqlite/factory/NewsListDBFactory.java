/*
 * Creates a new NewsListDB from the matching constructor on each call; nothing is cached or shared
 * between calls.
 */
package com.talrilia.forex.db.sqlite.factory;

import android.content.Context;

import com.talrilia.forex.db.sqlite.NewsListDB;

public class NewsListDBFactory extends BaseDBFactory
{

	@Override
	public NewsListDB createIntance(Context context, String subType, String columnId,
			Object param)
	{
		return new NewsListDB(context, subType, columnId, param);
	}

	@Override
	public NewsListDB createIntance(Context context)
	{
		return new NewsListDB(context);
	}

}
