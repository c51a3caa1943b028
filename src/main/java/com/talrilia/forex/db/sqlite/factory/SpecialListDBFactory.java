/*
 * Creates SpecialListDB instances; callers that need queryByPID or updateData should keep this
 * return type rather than BaseDB.
 */
package com.talrilia.forex.db.sqlite.factory;

import android.content.Context;

import com.talrilia.forex.db.sqlite.SpecialListDB;

public class SpecialListDBFactory extends BaseDBFactory
{

	@Override
	public SpecialListDB createIntance(Context context, String subType, String columnId,
			Object param)
	{
		return new SpecialListDB(context, subType, columnId, param);
	}

	@Override
	public SpecialListDB createIntance(Context context)
	{
		return new SpecialListDB(context);
	}

}
