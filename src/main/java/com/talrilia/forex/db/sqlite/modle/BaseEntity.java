/*
 * Common base for stored entities, holding an integer _id with a getter and setter.
 */
package com.talrilia.forex.db.sqlite.modle;

public abstract class BaseEntity
{
	protected int _id;

	public int getId()
	{
		return _id;
	}

	public void setId(int id)
	{
		this._id = id;
	}
}
