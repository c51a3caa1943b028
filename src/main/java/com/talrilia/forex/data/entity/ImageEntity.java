/*
 * Chart answers of COMMAND_FOREX_RT, COMMAND_FUTURES_RT, COMMAND_FOREX_KL and COMMAND_FUTURES_KL:
 * plain text, one record per line, empty lines skipped, decimals with a dot.
 *
 * Line 1, the quote: KEY=VALUE pairs separated by ';', keys named as the IEntityData2 getters:
 *   TM quote time (text), PR latest price, PC previous close, OP open, HI high, LO low,
 *   PS settlement, VO volume, AM amount, BP/BV best bid and its volume, SP/SV best ask and its
 *   volume, OD/OV/CV open interest / previous open interest / its change, VA average price, VH,
 *   ST, CT (1 = SHFE continuous trading). Keys left out read 0 (TM reads null).
 *   UP and Rise are PR - PC, MarkUp is (PR - PC) * 100 / PC (0 without PC).
 *   e.g. TM=20240105150000;PR=2051.30;PC=2043.10;OP=2044.00;HI=2055.80;LO=2040.20
 * Every further line is one point, oldest first, values separated by ',':
 *   forex real time    DT,PR
 *   futures real time  DT,PR,VO,AP,VH          (AP average price, VH open interest)
 *   forex K line       DT,OP,HI,LO,CP,VO       (CP close)
 *   futures K line     DT,OP,HI,LO,CP,VO,SP    (SP settlement price)
 * DT: real time yyyyMMddHHmmss; K line yyyyMMdd for day/week/month bars and MMddHHmm for minute
 * bars (the two forms TimeImageView2 labels). A bar's previous close is the close of the bar before
 * it (the first bar: its own open). A value that is not a number makes the parser throw.
 */
package com.talrilia.forex.data.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One gold / futures chart: the quote of the instrument and its real-time points or K-line bars.
 * The price range of a real-time chart is centred on the previous close, as the chart draws 0.00%
 * in the middle.
 */
public class ImageEntity implements IEntityData2 {

	private static final long serialVersionUID = 1L;

	private static final String[] FOREX_RT = { "DT", "PR" };
	private static final String[] FUTURES_RT = { "DT", "PR", "VO", "AP", "VH" };
	private static final String[] FOREX_KL = { "DT", "OP", "HI", "LO", "CP", "VO" };
	private static final String[] FUTURES_KL = { "DT", "OP", "HI", "LO", "CP", "VO", "SP" };

	private int requestID;
	private String pid;
	private String name;
	private String code;
	private int timeType;
	private int capability;
	private String tm;
	private HashMap<String, Double> quote = new HashMap<String, Double>();
	private ArrayList<ImageElement> elements = new ArrayList<ImageElement>();
	private double maxPrice;
	private double minPrice;
	private double maxVol;
	private double maxVh;
	private double minVh;

	public ImageEntity(int requestID, String pid, int timeType, int capability) {
		this.requestID = requestID;
		this.pid = pid;
		this.timeType = timeType;
		this.capability = capability;
	}

	public static void parseForexRTData(String text, ImageEntity bean) {
		parse(text, bean, FOREX_RT, false);
	}

	public static void parseFuturesRTData(String text, ImageEntity bean) {
		parse(text, bean, FUTURES_RT, false);
	}

	public static void parseForexKLData(String text, ImageEntity bean) {
		parse(text, bean, FOREX_KL, true);
	}

	public static void parseFuturesKLData(String text, ImageEntity bean) {
		parse(text, bean, FUTURES_KL, true);
	}

	private static void parse(String text, ImageEntity bean, String[] columns, boolean kLine) {
		String[] lines = text.trim().split("\n");
		for (String pair : lines[0].split(";")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				String key = pair.substring(0, index).trim();
				String value = pair.substring(index + 1).trim();
				if ("TM".equals(key)) {
					bean.tm = value;
				} else if (value.length() > 0) {
					bean.quote.put(key, Double.valueOf(value));
				}
			}
		}
		for (int i = 1; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() == 0) {
				continue;
			}
			String[] values = line.split(",");
			ImageElement element = new ImageElement();
			element.setDT(values[0].trim());
			for (int j = 1; j < columns.length && j < values.length; j++) {
				setElementValue(element, columns[j], Double.valueOf(values[j].trim()));
			}
			if (kLine) {
				int size = bean.elements.size();
				element.setPC(size == 0 ? element.getOP() : bean.elements.get(size - 1).getPR());
			}
			bean.elements.add(element);
		}
		bean.calcRange(kLine);
	}

	private static void setElementValue(ImageElement element, String column, Double value) {
		if ("PR".equals(column) || "CP".equals(column)) {
			element.setPR(value);
			element.setCP(value);
		} else if ("OP".equals(column)) {
			element.setOP(value);
		} else if ("HI".equals(column)) {
			element.setHI(value);
		} else if ("LO".equals(column)) {
			element.setLO(value);
		} else if ("VO".equals(column)) {
			element.setVO(value);
		} else if ("AP".equals(column)) {
			element.setAP(value);
		} else if ("VH".equals(column)) {
			element.setVH(value);
		} else if ("SP".equals(column)) {
			element.setSP(value);
		}
	}

	private void calcRange(boolean kLine) {
		maxPrice = 0;
		minPrice = 0;
		maxVol = 0;
		maxVh = 0;
		minVh = 0;
		for (int i = 0; i < elements.size(); i++) {
			ImageElement element = elements.get(i);
			double high = kLine ? element.getHI() : element.getPR();
			double low = kLine ? element.getLO() : element.getPR();
			if (!kLine && element.getAP() > 0) {
				high = Math.max(high, element.getAP());
				low = Math.min(low, element.getAP());
			}
			maxPrice = i == 0 ? high : Math.max(maxPrice, high);
			minPrice = i == 0 ? low : Math.min(minPrice, low);
			maxVol = Math.max(maxVol, element.getVO());
			if (element.getVH() > 0) {
				maxVh = Math.max(maxVh, element.getVH());
				minVh = minVh == 0 ? element.getVH() : Math.min(minVh, element.getVH());
			}
		}
		double lastClose = getPC();
		if (!kLine && lastClose > 0) {
			double spread = elements.isEmpty() ? 0
					: Math.max(Math.abs(maxPrice - lastClose), Math.abs(minPrice - lastClose));
			maxPrice = lastClose + spread;
			minPrice = lastClose - spread;
		}
	}

	private double quoteValue(String key) {
		Double value = quote.get(key);
		return value == null ? 0 : value;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	@Override
	public int getRequestID() {
		return requestID;
	}

	@Override
	public String getPid() {
		return pid;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public int getTimeType() {
		return timeType;
	}

	@Override
	public String getTM() {
		return tm;
	}

	@Override
	public double getLP() {
		return getPR();
	}

	@Override
	public double getBP() {
		return quoteValue("BP");
	}

	@Override
	public double getBV() {
		return quoteValue("BV");
	}

	@Override
	public double getSP() {
		return quoteValue("SP");
	}

	@Override
	public double getSV() {
		return quoteValue("SV");
	}

	@Override
	public double getPR() {
		return quoteValue("PR");
	}

	@Override
	public double getPC() {
		return quoteValue("PC");
	}

	@Override
	public double getOP() {
		return quoteValue("OP");
	}

	@Override
	public double getHI() {
		return quoteValue("HI");
	}

	@Override
	public double getLO() {
		return quoteValue("LO");
	}

	@Override
	public double getPS() {
		return quoteValue("PS");
	}

	@Override
	public double getVO() {
		return quoteValue("VO");
	}

	@Override
	public double getAM() {
		return quoteValue("AM");
	}

	@Override
	public double getOD() {
		return quoteValue("OD");
	}

	@Override
	public double getOV() {
		return quoteValue("OV");
	}

	@Override
	public double getCV() {
		return quoteValue("CV");
	}

	@Override
	public double getVA() {
		return quoteValue("VA");
	}

	@Override
	public double getUP() {
		return getPR() - getPC();
	}

	@Override
	public double getRise() {
		return getUP();
	}

	@Override
	public double getMarkUp() {
		return getPC() > 0 ? getUP() * 100 / getPC() : 0;
	}

	@Override
	public double getVH() {
		return quoteValue("VH");
	}

	@Override
	public double getST() {
		return quoteValue("ST");
	}

	@Override
	public int size() {
		return elements.size();
	}

	/**
	 * Slots across the chart: the points of a full session for real time, never fewer than size().
	 */
	@Override
	public int capability() {
		return Math.max(capability, elements.size());
	}

	@Override
	public IElementData2 elementAt(int index) {
		return elements.get(index);
	}

	@Override
	public double lastClosePrice() {
		return getPC();
	}

	@Override
	public boolean isSHFEContinueTrade() {
		return quoteValue("CT") == 1;
	}

	@Override
	public double maxPrice() {
		return maxPrice;
	}

	@Override
	public double minPrice() {
		return minPrice;
	}

	@Override
	public double maxVol() {
		return maxVol;
	}

	@Override
	public double maxVh() {
		return maxVh;
	}

	@Override
	public double minVh() {
		return minVh;
	}
}
