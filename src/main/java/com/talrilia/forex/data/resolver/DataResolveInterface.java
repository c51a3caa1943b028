package com.talrilia.forex.data.resolver;

import com.talrilia.forex.activity.basic.ActivityRequestContext;
import com.talrilia.forex.com.data.request.DataPackage;

import java.util.ArrayList;

/**
 * @Description 数据转换接口声明
 * @name DataResolveInterface.java
 *
 */
public interface DataResolveInterface {

	/**
	 * Builds the request package for a request context; that package is what getData takes.
	 */
	DataPackage getRequestPackage(ActivityRequestContext requestContext);

	/**
	 * 要求getData方法返回的ArrayList<T>
	 * @param dataPackage 请求抽象接口，详见dataPackage结构
	 * @return ArrayList
	 */
	ArrayList<?> getData(DataPackage dataPackage);
	
}
