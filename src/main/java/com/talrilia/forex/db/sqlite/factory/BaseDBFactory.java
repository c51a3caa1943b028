/*
 * Abstract factory whose two createIntance overloads mirror the two BaseDB constructors, so
 * callers get a table helper without naming its class.
 */
package com.talrilia.forex.db.sqlite.factory;

import android.content.Context;

import com.talrilia.forex.db.sqlite.BaseDB;

/**
 * 
 * @Description:操作数据库的抽象工厂类
 */
public abstract class BaseDBFactory {

	public abstract BaseDB createIntance(Context context);
	
	public abstract BaseDB createIntance(Context context, String subType, String columnId, Object param);
}
