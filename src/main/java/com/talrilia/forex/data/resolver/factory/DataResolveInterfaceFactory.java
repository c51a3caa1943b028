/*
 * Supplies the data resolver by asking ComClassFactory for an instance of
 * DataResolveInterfaceImpl, returned as Object so callers cast it themselves.
 */
package com.talrilia.forex.data.resolver.factory;

import com.talrilia.forex.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.forex.event.factory.ComClassFactory;

/**
 * @Description 数据接口转换工厂
 * @name DataResolveInterfaceFactory.java
 *
 */
public class DataResolveInterfaceFactory {

	public static Object getConverterInterface() throws Exception {
		return ComClassFactory.getInstance(DataResolveInterfaceImpl.class);
	}
}
