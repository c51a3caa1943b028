/*
 * Base for table-specific database classes. Each subclass supplies its table name, column names
 * and column types and implements add and query. The base class provides delete-all and
 * clear-and-rebuild through SQLiteDatabaseHelper. The four-argument constructor also stores
 * subType, columnId and param, which JDBCThread reads to choose and run a write.
 */
package com.talrilia.forex.db.sqlite;

import android.content.Context;

import com.talrilia.forex.db.sqlite.modle.BaseEntity;

/**
 * 数据库类型，表名，唯一键ID 增加数据库对象，查询数据库对象
 */
public abstract class BaseDB {

	protected final String FILEDTYPE_TEXT = "text";
	protected final String FILEDTYPE_INT = "integer";
	protected SQLiteDatabaseHelper dbHelpler; // 数据库操作类
	protected String tableName; // 表名称
	protected String[] filedName;
	protected String[] fileType;
	/**
	 * JDBCThread compares this with "1", "2" or "3" to choose which subclass to cast to and what
	 * type param must have.
	 */
	protected String subType;// 数据库类型
	protected String columnId;
	protected Object param;
	private Context context;

	public BaseDB(Context context) {
		this.context = context;
		dbHelpler = new SQLiteDatabaseHelper(context, null, null, 0);
	}

	public BaseDB(Context _context, String _subType, String _columnId,
			Object _param) {
		this.context = _context;
		this.subType = _subType;
		this.columnId = _columnId;
		this.param = _param;
		dbHelpler = new SQLiteDatabaseHelper(_context, null, null, 0);
	}

	/** 获取表名 */
	public abstract String getTableName();

	/** 获取表字段 */
	public abstract String[] getFiledName();

	/** 获取表字段类型 */
	public abstract String[] getFiledType();

	// 增加数据库对象
	public abstract boolean addEntity(BaseEntity be);

	// 查询数据库对象
	public abstract BaseEntity queryEntityByID(int id);

	// 查询所有的数据库对象
	public abstract BaseEntity[] queryAll();

	// 清空所有的数据
	public boolean deleteAll() {
		return dbHelpler.deleteAll(getTableName());
	}

	// 先清空数据，然后重建表
	public boolean clearData() {
		// The table is rebuilt only when deleteAll reports success; otherwise false is returned
		// and updateTable is not called.
		boolean flag = dbHelpler.deleteAll(getTableName());
		if (flag) {
			return dbHelpler.updateTable(getTableName());
		}
		return false;
	}

}
