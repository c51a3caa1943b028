/*
 * Hands out event handler objects. Each static getter names one implementation class and passes it
 * to ComClassFactory.getInstance, which builds it by reflection. Every call therefore yields a new
 * object, and no handler is cached or shared between callers. Results are typed as Object, so
 * callers cast to the type they expect. A class that cannot be built surfaces as
 * ApplicationException. Adding a handler means importing its class and writing another getter of
 * the same shape.
 */
package com.talrilia.forex.event.factory;

import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.data.resolver.impl.MyStockEditEventImpl;
import com.talrilia.forex.event.impl.basic.BrandEventImpl;
import com.talrilia.forex.event.impl.basic.BrandPriceBiZhongEventImpl;
import com.talrilia.forex.event.impl.basic.BrandPriceEventImpl;
import com.talrilia.forex.event.impl.basic.CalDataDetailEventImpl;
import com.talrilia.forex.event.impl.basic.CalendarDayDataListEventImpl;
import com.talrilia.forex.event.impl.basic.CalendarDayDataListPushEventImpl;
import com.talrilia.forex.event.impl.basic.CalendarDayDataListSubEventImpl;
import com.talrilia.forex.event.impl.basic.CalendarEventImpl;
import com.talrilia.forex.event.impl.basic.CalendarWeekDataListEventImpl;
import com.talrilia.forex.event.impl.basic.CalendarWeekDataListPushEventImpl;
import com.talrilia.forex.event.impl.basic.DialogEventImpl;
import com.talrilia.forex.event.impl.basic.ExchangeRateDetailEventImpl;
import com.talrilia.forex.event.impl.basic.ExchangeRateEventImpl;
import com.talrilia.forex.event.impl.basic.ForexSearchEventImpl;
import com.talrilia.forex.event.impl.basic.GoldImageViewEventImpl;
import com.talrilia.forex.event.impl.basic.LoginEventImpl;
import com.talrilia.forex.event.impl.basic.MyNewsCollectionImpl;
import com.talrilia.forex.event.impl.basic.NewsDetailEventImpl;
import com.talrilia.forex.event.impl.basic.NewsDetailEventImpl2;
import com.talrilia.forex.event.impl.basic.NewsDetailPushEventImpl;
import com.talrilia.forex.event.impl.basic.NewsHistoryEventImpl;
import com.talrilia.forex.event.impl.basic.NewsSpecialEventImpl;
import com.talrilia.forex.event.impl.basic.ProblemEventImpl;
import com.talrilia.forex.event.impl.basic.RegistEventImpl;
import com.talrilia.forex.event.impl.basic.SearchResultEventImpl;
import com.talrilia.forex.event.impl.basic.SetEventImpl;
import com.talrilia.forex.event.impl.basic.WeiboShareEventImpl;

public class BrokerInterfaceFactory
{
	/**
	 * A cast by the caller to a type DialogEventImpl does not implement fails with
	 * ClassCastException, not ApplicationException.
	 */
	public static Object getDialogInterface() throws ApplicationException
    {
        Class<?> className = DialogEventImpl.class;
        return ComClassFactory.getInstance(className);
    }
	
	/**
	 * This class comes from the data.resolver.impl package, unlike the event.impl.basic classes
	 * used by the other getters.
	 */
	public static Object getMyStockEditInterface() throws ApplicationException
	{
		Class<?> className = MyStockEditEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	/**
	 * BrandPriceBiZhongEventImpl and BrandPriceEventImpl, returned further below, are separate
	 * classes, so these two getters cannot stand in for each other.
	 */
	public static Object getBrandPriceBiZhongInterface() throws ApplicationException
	{
		Class<?> className = BrandPriceBiZhongEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getProblemInterface() throws ApplicationException
	{
		Class<?> className = ProblemEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getGoldImageInterface() throws ApplicationException
	{
		Class<?> className = GoldImageViewEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getCalendarInterface() throws ApplicationException
	{
		Class<?> className = CalendarEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getBrandPriceInterface() throws ApplicationException
	{
		Class<?> className = BrandPriceEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getSetInterface() throws ApplicationException
	{
		Class<?> className = SetEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	/**
	 * The getter name does not follow its class; it returns a NewsHistoryEventImpl.
	 */
	public static Object getLiShiTuiSongInterface() throws ApplicationException
	{
		Class<?> className = NewsHistoryEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	/**
	 * The name says news, but this returns a BrandEventImpl.
	 */
	public static Object getNewsInterface() throws ApplicationException
	{
		Class<?> className = BrandEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	/**
	 * There are three detail handlers: NewsDetailEventImpl here, NewsDetailEventImpl2 below, and
	 * NewsDetailPushEventImpl. Each getter builds only its own class, so pick by the class the
	 * caller needs.
	 */
	public static Object getNewsDetailInterface() throws ApplicationException
	{
		Class<?> className = NewsDetailEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getNewsDetailInterface2() throws ApplicationException
	{
		Class<?> className = NewsDetailEventImpl2.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getMyNewsCollectionInterface() throws ApplicationException
	{
		Class<?> className = MyNewsCollectionImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getNewsDetailPushInterface() throws ApplicationException
	{
		Class<?> className = NewsDetailPushEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getWeiboShareInterface() throws ApplicationException
	{
		Class<?> className = WeiboShareEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getLoginInterface() throws ApplicationException
	{
		Class<?> className = LoginEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getRegistInterface() throws ApplicationException
	{
		Class<?> className = RegistEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	/**
	 * The getter name and the class NewsSpecialEventImpl use different word order, so trace calls
	 * by the class.
	 */
	public static Object getSpecialNewsDetailInterface() throws ApplicationException
	{
		Class<?> className = NewsSpecialEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	/**
	 * The day-list handlers come in three variants (plain, Sub, Push) and the week-list handlers
	 * in two (plain, Push); each getter instantiates exactly one of them.
	 */
	public static Object getCalendarDayDataListInterface() throws ApplicationException
	{
		Class<?> className = CalendarDayDataListEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	public static Object getCalendarDayDataListSubInterface() throws ApplicationException
	{
		Class<?> className = CalendarDayDataListSubEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	public static Object getCalendarDayDataListPushInterface() throws ApplicationException
	{
		Class<?> className = CalendarDayDataListPushEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getCalendarWeekDataListInterface() throws ApplicationException
	{
		Class<?> className = CalendarWeekDataListEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	public static Object getCalendarWeekDataListPushInterface() throws ApplicationException
	{
		Class<?> className = CalendarWeekDataListPushEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getCalDataDetailInterface() throws ApplicationException
	{
		Class<?> className = CalDataDetailEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getExchangeRateInterface() throws ApplicationException
	{
		Class<?> className = ExchangeRateEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getExchangeRateDetailInterface() throws ApplicationException
	{
		Class<?> className = ExchangeRateDetailEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	public static Object getSearchResultInterface() throws ApplicationException
	{
		Class<?> className = SearchResultEventImpl.class;
		return ComClassFactory.getInstance(className);
	}
	
	/**
	 * Unlike the other getters, this name ends in Impl, but it still returns an Object built from
	 * ForexSearchEventImpl.
	 */
	public static Object getForexSearchInterfaceImpl() throws ApplicationException
	{
		Class<?> className = ForexSearchEventImpl.class;
        return ComClassFactory.getInstance(className);
	}

}
