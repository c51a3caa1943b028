/*
 * A NameValuePair list whose add drops pairs without a value, as judged by QStrOperate.hasValue,
 * and returns false for them; addAll is not overridden.
 */
package com.talrilia.forex.tencent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class QArrayList extends ArrayList<NameValuePair> {
	
	private static final long serialVersionUID = 1L;

	// 重写ArrayList<NameValuePair>的add函数，把值为null的parameter过滤掉。
	@Override
	public boolean add(NameValuePair parameter) {
		if (QStrOperate.hasValue(parameter.getValue())) {
			return super.add(parameter);
		}
		return false;
	}
	
}
