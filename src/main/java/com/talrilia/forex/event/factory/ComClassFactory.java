/*
 * Builds an object of the given class with Class.newInstance, which needs an accessible
 * no-argument constructor; any failure is logged through LogUtils and rethrown as
 * ApplicationException.
 */
package com.talrilia.forex.event.factory;

import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.util.LogUtils;

public final class ComClassFactory 
{
	public static Object getInstance(Class<?> className) throws ApplicationException {
        try {
            // newInstance also passes on exceptions thrown by the constructor itself. Those land
            // in the same catch, so "Not Find" appears for every failure, not just missing
            // classes. A null argument gives "Not Find null : null".
            return className.newInstance();
        } catch (Exception e) {
        	LogUtils.d("ComClassFactory", "Not Find "+ className +" : " + e.getMessage());
        	throw new ApplicationException("Not Find "+ className +" : " + e.getMessage());
        }
    }
}
