/*
 * Builds NewsDetailDB helpers by forwarding each overload's arguments to the matching constructor;
 * the narrower return type spares callers a cast.
 */
package com.talrilia.forex.db.sqlite.factory;

import android.content.Context;

import com.talrilia.forex.db.sqlite.NewsDetailDB;

public class NewsDetailDBFactory extends BaseDBFactory
{

	@Override
	public NewsDetailDB createIntance(Context context)
	{
		return new NewsDetailDB(context);
	}

	@Override
	public NewsDetailDB createIntance(Context context, String subType, String columnId,
			Object param)
	{
		return new NewsDetailDB(context, subType, columnId, param);
	}

}
