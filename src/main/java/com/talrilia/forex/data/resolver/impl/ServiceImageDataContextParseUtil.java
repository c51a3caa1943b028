package com.talrilia.forex.data.resolver.impl;

import com.talrilia.forex.data.entity.CalDataChartEntity;
import com.talrilia.forex.data.entity.HisDataDecoder;
import com.talrilia.forex.data.entity.IEntityData;
import com.talrilia.forex.data.entity.StockImageElement;
import com.talrilia.forex.data.entity.StockImageEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Decodes the detail screen's charts.
 * <p>
 * Answer of COMMAND_LAYOUT_RT / RT_FIRST / KLINE, wrapped like the quote lists in one leading
 * character and two trailing ones, "(" + JSON + ");", which DataResolveInterfaceImpl strips:
 * <pre>
 * {"PriceWeight":10000,"LastClose":71000,"Data":[["20240105093000",71234,3200,100,71200], ...]}
 * </pre>
 * Prices are whole numbers of 1 / PriceWeight (as in the quote lists). Data holds one row per
 * point, oldest first, with the columns of HisDataDecoder.RETURN_IMAGE_DATA:
 * minute chart [DateTime, Price, Amount, Volume, AvePrice];
 * K line [Time, LastClose, Open, Close, High, Low, Volume, Amount]. Times are yyyyMMddHHmmss.
 * An answer that does not decode gives an empty chart.
 */
public class ServiceImageDataContextParseUtil {

	public static IEntityData getImageEntity(ArrayList<?> dataList) {
		ServiceImageDataContext context = (ServiceImageDataContext) dataList.get(0);
		StockImageEntity entity;
		try {
			JSONObject json = new JSONObject(context.getData());
			entity = new StockImageEntity(context.getTimetype(), json.optLong("PriceWeight", 1),
					json.optLong("LastClose"));
			int[] keys = HisDataDecoder.RETURN_IMAGE_DATA.get(context.getRequestID());
			JSONArray rows = json.getJSONArray("Data");
			for (int i = 0; i < rows.length(); i++) {
				JSONArray row = rows.getJSONArray(i);
				Hashtable<Integer, Object> values = new Hashtable<Integer, Object>();
				for (int j = 0; j < keys.length && j < row.length(); j++) {
					if (keys[j] == HisDataDecoder.TIMESTAMP) {
						values.put(keys[j], barTime(context.getTimetype(), row.getString(j)));
					} else {
						values.put(keys[j], row.getLong(j));
					}
				}
				entity.addElement(new StockImageElement(values));
			}
			if (rows.length() > 0) {
				entity.setAttributeByID(StockImageEntity.ID_BEGIN_TIME, rows.getJSONArray(0).getString(0));
				String end = rows.getJSONArray(rows.length() - 1).getString(0);
				entity.setAttributeByID(StockImageEntity.ID_END_TIME, end);
				entity.setAttributeByID(StockImageEntity.ID_DATE_TIME, end);
			}
		} catch (Exception e) {
			e.printStackTrace();
			entity = new StockImageEntity(context.getTimetype(), 1, 0);
		}
		return entity;
	}

	/**
	 * A K-line bar's time in the form TimeImageView2 labels: yyyyMMdd for day, week and month bars
	 * (types 5, 6 and 9), MMddHHmm for minute bars. Minute-chart times stay yyyyMMddHHmmss.
	 */
	private static String barTime(int type, String time) {
		if (type == 0 || type == 19 || time.length() != 14) {
			return time;
		}
		return type == 5 || type == 6 || type == 9 ? time.substring(0, 8) : time.substring(4, 12);
	}

	/**
	 * The list is the FCalDatChartContext points of COMMAND_CAL_HISTORY_LINE.
	 */
	@SuppressWarnings("unchecked")
	public static IEntityData getCalImageEntity(ArrayList<?> dataList) {
		CalDataChartEntity entity = new CalDataChartEntity();
		entity.setData((ArrayList<FCalDatChartContext>) dataList);
		return entity;
	}
}
