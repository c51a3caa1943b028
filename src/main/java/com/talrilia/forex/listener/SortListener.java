/*
 * Callback a view calls to request sorting by a column and a type index.
 */
package com.talrilia.forex.listener;

public interface SortListener
{
	/**
	 * 
	 *          排序回调方法
	 */
	public void sort(int column, int typeIndex);
}
