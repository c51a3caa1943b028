/*
 * Maps each page's event handling onto a concrete event class. Every public static getter names
 * one event class by its class literal and passes it to ComClassFactory.getInstance, returning
 * whatever that call gives back, typed as Object. Callers must cast the result to the matching
 * event class before they can use it. Any ApplicationException thrown by ComClassFactory
 * propagates unchanged. No getter takes arguments, and the class holds no fields, so there is no
 * shared state and no required call order.
 */
package com.talrilia.forex.event.factory;

import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.data.resolver.impl.MyStockEditEventImpl;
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
import com.talrilia.forex.event.impl.basic.NewsEventImpl;
import com.talrilia.forex.event.impl.basic.NewsHistoryEventImpl;
import com.talrilia.forex.event.impl.basic.NewsSpecialEventImpl;
import com.talrilia.forex.event.impl.basic.ProblemEventImpl;
import com.talrilia.forex.event.impl.basic.RegistEventImpl;
import com.talrilia.forex.event.impl.basic.SearchResultEventImpl;
import com.talrilia.forex.event.impl.basic.SetEventImpl;
import com.talrilia.forex.event.impl.basic.WeiboShareEventImpl;

/**
 * 事件类工厂;为每一个页面建立对应的事件类实例。
 */
public class EventInterfaceFactory {

	/**
	 * 外汇直播事件类
	 */
	public static Object getDialogInterface() throws ApplicationException {

		// A Class<?> local holds the class literal; it is the only input that differs between the
		// getters.
		Class<?> _class = DialogEventImpl.class;

		// The result is returned as Object. Casting it to a class other than DialogEventImpl fails
		// at runtime with ClassCastException.
		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 您关注的事件类;事件模板。
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getMyStockEditInterface() throws ApplicationException {

		// This class is imported from the data.resolver.impl package. The other event classes here
		// come from event.impl.basic.
		Class<?> _class = MyStockEditEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	/**
	 * 币种兑换事件类;事件模板。
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getBrandPriceBiZhongInterface() throws ApplicationException {

		// The returned object's onDataRefeshHandle casts its activity argument to
		// BrandPriceBiZhongActivity, so it is only usable from that activity.
		Class<?> _class = BrandPriceBiZhongEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	/**
	 * 问题页面事件类;事件模板。
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getProblemInterface() throws ApplicationException {

		// ProblemEventImpl is selected here; its handlers are not part of this document.
		Class<?> _class = ProblemEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 金银外汇行情图表事件类;事件模板。
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getGoldImageInterface() throws ApplicationException {

		Class<?> _class = GoldImageViewEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 财经日历列表事件类;事件模板。
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getCalendarInterface() throws ApplicationException {

		Class<?> _class = CalendarEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	/**
	 * The returned object's handlers cast their activity to BrandPriceActivity, so this getter
	 * suits only that page.
	 */
	public static Object getBrandPriceInterface() throws ApplicationException {

		Class<?> _class = BrandPriceEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	/**
	 * SetEventImpl is selected here; its handlers are not part of this document.
	 */
	public static Object getSetInterface() throws ApplicationException {

		Class<?> _class = SetEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * The getter name does not match the class it creates, NewsHistoryEventImpl. Search
	 * by class name when tracing callers.
	 */
	public static Object getLiShiTuiSongInterface() throws ApplicationException{
		Class<?> _class = NewsHistoryEventImpl.class;
		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * The news getters select four distinct classes: list, detail, second detail variant and
	 * pushed detail. Callers pick the getter by class.
	 */
	public static Object getNewsInterface() throws ApplicationException{
		Class<?> _class = NewsEventImpl.class;
		return ComClassFactory.getInstance(_class);
	}
	public static Object getNewsDetailInterface() throws ApplicationException{
		Class<?> _class = NewsDetailEventImpl.class;
		return ComClassFactory.getInstance(_class);
	}
	/**
	 * This returns NewsDetailEventImpl2, a separate class from the one getNewsDetailInterface
	 * returns. The two getters are not interchangeable.
	 */
	public static Object getNewsDetailInterface2() throws ApplicationException{
		Class<?> _class = NewsDetailEventImpl2.class;
		return ComClassFactory.getInstance(_class);
	}
	/**
	 * 我的收藏列表事件类;事件模板。
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getMyNewsCollectionInterface() throws ApplicationException {

		Class<?> _class = MyNewsCollectionImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	/**
	 * NewsDetailPushEventImpl is a third news-detail class, distinct from both detail getters
	 * above.
	 */
	public static Object getNewsDetailPushInterface() throws ApplicationException{
		Class<?> _class = NewsDetailPushEventImpl.class;
		return ComClassFactory.getInstance(_class);
	}

	/**
	 * 分享微博事件类;事件模板。
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getWeiboShareInterface() throws ApplicationException {

		Class<?> _class = WeiboShareEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 登录界面事件 类;事件模板。
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getLoginInterface() throws ApplicationException {

		Class<?> _class = LoginEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 注册页面事件 类;事件模板。
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getRegistInterface() throws ApplicationException {

		Class<?> _class = RegistEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * The getter name says special news detail, but the class it returns is NewsSpecialEventImpl.
	 * Trace callers by that class name.
	 */
	public static Object getSpecialNewsDetailInterface() throws ApplicationException {
		
		Class<?> _class = NewsSpecialEventImpl.class;
		
		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 财经日历 日历listview
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getCalendarDayDataListInterface() throws ApplicationException {

		// The calendar getters select separate classes for the day list, the sub-list for the
		// chosen date, day paging, the week list and week paging.
		Class<?> _class = CalendarDayDataListEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 财经日历当前日期下的数据listview
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getCalendarDayDataListSubInterface() throws ApplicationException {

		Class<?> _class = CalendarDayDataListSubEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 财经日历 日历listview 更多，向下翻页
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getCalendarDayDataListPushInterface() throws ApplicationException {

		Class<?> _class = CalendarDayDataListPushEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 财经日历 周数据listview
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getCalendarWeekDataListInterface() throws ApplicationException {

		Class<?> _class = CalendarWeekDataListEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 财经日历 周数据listview更多，向下翻页
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getCalendarWeekDataListPushInterface() throws ApplicationException {

		Class<?> _class = CalendarWeekDataListPushEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	/**
	 * 财经日历详情
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getCalDataDetailInterface() throws ApplicationException {

		// The returned object's onDataRefeshHandle casts its activity to CalDataDetailActivity.
		Class<?> _class = CalDataDetailEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 汇率中心列表事件类;事件模板。
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getExchangeRateInterface() throws ApplicationException {

		Class<?> _class = ExchangeRateEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 汇率中心详情界面事件类;事件模板。
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getExchangeRateDetailInterface() throws ApplicationException {

		Class<?> _class = ExchangeRateDetailEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	
	/**
	 * 搜索页面事件类;事件模板。
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getSearchResultInterface() throws ApplicationException {

		Class<?> _class = SearchResultEventImpl.class;

		return ComClassFactory.getInstance(_class);
	}
	/**
	 * This getter has the same effect as the others but passes the literal straight to
	 * ComClassFactory without a local. Its name ends in Impl, unlike its siblings.
	 */
	public static Object getForexSearchInterfaceImpl() throws ApplicationException {
		return ComClassFactory.getInstance(ForexSearchEventImpl.class);
	}


}
