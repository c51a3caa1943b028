/*
 * Keeps the list of forex instruments used for local search matching, stored as one ';'-joined
 * string in a private SharedPreferences file whose name and string key are both
 * FOREXBASEINFOKEYNAME, with two timestamps kept beside it. init seeds that store from the bundled
 * array resource when the stored init value differs from Utility.VERSIONCODE or the stored list is
 * empty, then fills the static forexList. updateStockBaseInfoFromService reads forexList and
 * forexTimeStamp as init left them. It fetches an original package and an incremental update
 * package over Network, merges updates through updateLocalForexBaseInfoList and putUpdateListToSB,
 * and writes the result back. Which row field holds the inner code depends on
 * SharedPreferencesManager.getNewSearch().
 */
package com.talrilia.forex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.com.ResourceManagerUtils;
import com.talrilia.forex.com.data.request.LocalSearchPackage;
import com.talrilia.forex.network.Network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地外汇信息工具类
 * 
 */

public class ForexBaseInfoUtil {
	
	// 更新好的外汇信息列表，方便快速匹配
	public static List<String> forexList = new ArrayList<String>();

	// 基础信息资源id
	private static int forexbaseinfotableResId = R.array.forexbaseinfo;

	/**
	 * Used both as the SharedPreferences file name and as the key of the joined list string in it;
	 * the two timestamp keys below live in the same file.
	 */
	private static String FOREXBASEINFOKEYNAME = "ForexBaseInfo_STR";// 外汇更新后的
	private static String FOREXBASEINFOKEYTIMESTAMP = "ForexBaseInfo_TIMESTAMP";// 时间戳
	private static String FOREXUPDATEINFOKEYTIMESTAMP = "ForexUpdateInfo_TIMESTAMP";// 时间戳
	
	/**
	 * Timestamp sent with the original-package request; set to a fixed starting value when init
	 * reseeds or when a new-search flag is first set.
	 */
	public static long forexTimeStamp = 0l;
	/**
	 * Timestamp sent with the update-package request, read from the FOREXUPDATEINFOKEYTIMESTAMP
	 * entry, which is 0 when nothing has been stored.
	 */
	public static long updateTimeStamp = 0l;
	
	// original,初始化基本信息包；update,更新包
	private LocalSearchPackage original, update;
	/**
	 * Instance fields, so values from an earlier call on the same object remain until they are
	 * overwritten.
	 */
	private String originalListString, updateListString, timeStamp;
	// 更新列表
	private String[] updateLists;

	/*
	 * 所有本地信息初始化工作，以及解析包更新初始化工作
	 */
	public void init(){
		// 如果是新版本第一次运行,则自动更新一次字库
		if (Utility.VERSIONCODE != SharedPreferencesManager.readInitPreferencesFile(ResourceManagerUtils.getAppContext())) {
			// 初始化本地股票信息
			initLocalStockBaseInfo(getLocalForexBaseInfo());
			// The same fixed timestamp is stored so the else branch of a later init reads it back.
			forexTimeStamp = 1354865687000l;
			initLocalForexTimeStamp(FOREXBASEINFOKEYTIMESTAMP, forexTimeStamp);
			SharedPreferencesManager.writeInitPreferencesFile(ResourceManagerUtils.getAppContext());
		}else{
			forexTimeStamp = getForexTimeStamp(FOREXBASEINFOKEYTIMESTAMP);
		}
		// Rebuilds the in-memory list from the stored string; a missing entry reads as the text
		// "null" and gives null here.
		forexList = getForexBaseInfoToArrayList();

		// Covers a matching version whose stored list is missing or empty: the bundled list is
		// seeded again with the fixed timestamp, then reloaded.
		if (forexList==null||forexList.size()==0) {
			initLocalStockBaseInfo(getLocalForexBaseInfo());
			forexTimeStamp = 1354865687000l;
			initLocalForexTimeStamp(FOREXBASEINFOKEYTIMESTAMP, forexTimeStamp);
			SharedPreferencesManager.writeInitPreferencesFile(ResourceManagerUtils.getAppContext());
			forexList = getForexBaseInfoToArrayList();
		}
	}
	
	/**
	 * 从服务器端更新股票信息 检测是否第一次访问，是则添加基本包括市场名称及代码，不是只更新增量
	 */
	public void updateStockBaseInfoFromService() {
		String jkoriginalListString = "";
		String jkupdateListString = "";
		// 判断是否升级了，升级了的话原始包也要获取并更新
		if(!SharedPreferencesManager.getNewSearch()){
			try {
				// 获取原始包
				if (!SharedPreferencesManager.getIsNewSearch()) {
					forexTimeStamp = 1354865687000l;
					SharedPreferencesManager.setIsNewSearch(ResourceManagerUtils.getAppContext(), true);
				}
				// The command and timestamp go into LocalSearchPackage, and the response is read
				// back with getStringData after processPackage.
				original = new LocalSearchPackage(R.string.COMMAND_LOCALSEARCH_ORIGINAL, forexTimeStamp);
				// Any exception in this step is swallowed, and the update step below still runs.
				Network.processPackage(original);
				originalListString = original.getStringData();
				if (originalListString != null && !"".equals(originalListString)) {
					List<String> tempOriginalList = new ArrayList<String>();
					// The whole response is wrapped as a single element, so getForexBaseInfo
					// stores it unchanged and getForexBaseInfoToArrayList splits it on ';'.
					tempOriginalList.add(originalListString);
					// 更新本地存储信息
					initLocalStockBaseInfo(tempOriginalList);
					// The original timestamp entry is rewritten with the value that was just sent.
					initLocalForexTimeStamp(FOREXBASEINFOKEYTIMESTAMP, forexTimeStamp);
					// 重新从本地获取更新包
					forexList = getForexBaseInfoToArrayList();
				}
			} catch (final Exception e) {
			}
			
			try {
				// 获取更新包
				updateTimeStamp = getForexTimeStamp(FOREXUPDATEINFOKEYTIMESTAMP);
				// The update request sends the last stored update timestamp, which is 0 on a first
				// run.
				update = new LocalSearchPackage(R.string.COMMAND_LAYOUT_LOCALSEARCH, updateTimeStamp);
				Network.processPackage(update);
			} catch (final Exception e) {
			}
		
			try {
				updateListString = update.getStringData();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				// An empty or null update leaves both the list and the update timestamp as they
				// were.
				if (updateListString != null && !"".equals(updateListString)) {
					// 将更新的时间戳保存到本地文件
					initLocalForexTimeStamp(FOREXUPDATEINFOKEYTIMESTAMP, updateTimeStamp);
	
					// 将更新包更新到基础包中
					updateLists = updateListString.split(";");
					List<String> temp = Arrays.asList(updateLists);
					// The merged list replaces forexList before it is saved, so memory and storage
					// hold the same rows.
					forexList = updateLocalForexBaseInfoList(forexList, temp);
					// 更新本地存储信息
					initLocalStockBaseInfo(forexList);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}else{
			try {
				// 获取原始包
				if (!SharedPreferencesManager.getIsNewSearch2()) {
					forexTimeStamp = 1354865687000l;
					SharedPreferencesManager.setIsNewSearch2(ResourceManagerUtils.getAppContext(), true);
				}
				original = new LocalSearchPackage(R.string.COMMAND_LOCALSEARCH_ORIGINAL, forexTimeStamp);
				Network.processPackage(original);
				jkoriginalListString = original.getStringData();
				if(!CommonUtils.isNull(jkoriginalListString))
				{
					// obj.getString throws when data is absent; the surrounding catch swallows it
					// and the stored list stays unchanged.
					JSONObject obj = new JSONObject(jkoriginalListString);
					String data = obj.getString("data");
					// Reset before joining so rows from an earlier call on this object are not
					// carried over.
					originalListString = "";
					if(!CommonUtils.isNull(data))
					{
						JSONArray arr = new JSONArray(data);
						if(arr!=null&&arr.length()!=0)
						{
							for(int i = 0;i<arr.length();i++)
							{
								String tmp = arr.getString(i);
								if(tmp!=null)
								{
									// 过滤贵金属品种
									if(tmp.contains("黄金")||tmp.contains("白银")||tmp.contains("钯金")||tmp.contains("铂金"))
									{
										// Rows naming gold, silver, palladium or platinum are only
										// logged and never stored, so these instruments drop out
										// of forexList.
										DebugLog.log(tmp);
									}
									else
									{
										// The first kept row starts the string and later ones are
										// prefixed with ';', so rows A and B join to "A;B" with no
										// leading separator.
										if("".equals(originalListString))
											originalListString = tmp;
										else
										originalListString += (";" + tmp);
									}
								}
							}
						}
						if (originalListString != null && !"".equals(originalListString)) {
							List<String> tempOriginalList = new ArrayList<String>();
							tempOriginalList.add(originalListString);
							// 更新本地存储信息
							initLocalStockBaseInfo(tempOriginalList);
							initLocalForexTimeStamp(FOREXBASEINFOKEYTIMESTAMP, forexTimeStamp);
							// 重新从本地获取更新包
							forexList = getForexBaseInfoToArrayList();
						}
					}
					
				}
				
			} catch (final Exception e) {
			}
			
			try {
				// 获取更新包
				updateTimeStamp = getForexTimeStamp(FOREXUPDATEINFOKEYTIMESTAMP);
				update = new LocalSearchPackage(R.string.COMMAND_LAYOUT_LOCALSEARCH, updateTimeStamp);
				Network.processPackage(update);
			} catch (final Exception e) {
			}
			
			try {
				jkupdateListString = update.getStringData();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// Logs the list size before the merge; the second log after the merge shows the effect
			// of the update.
			DebugLog.log("forexList:"+forexList.size());
			try {
				if (jkupdateListString != null && !"".equals(jkupdateListString)) {
					JSONObject obj = new JSONObject(jkupdateListString);
					String data = obj.getString("data");
					updateListString = "";
					if(!CommonUtils.isNull(data))
					{
						JSONArray arr = new JSONArray(data);
						if(arr!=null&&arr.length()!=0)
						{
							for(int i = 0;i<arr.length();i++)
							{
								String tmp = arr.getString(i);
								if(tmp!=null)
								{
									// 过滤贵金属品种
									if(tmp.contains("黄金")||tmp.contains("白银")||tmp.contains("钯金")||tmp.contains("铂金"))
									{
										DebugLog.log(tmp);
									}
									else
									{
										if("".equals(updateListString))
											updateListString = tmp;
										else
											updateListString += (";" + tmp);
									}
								}
							}
						}
						// If every row was filtered out, nothing is merged and the update
						// timestamp is not saved.
						if (updateListString != null && !"".equals(updateListString)) {
							// 将更新的时间戳保存到本地文件
							initLocalForexTimeStamp(FOREXUPDATEINFOKEYTIMESTAMP, updateTimeStamp);
			
							// 将更新包更新到基础包中
							updateLists = updateListString.split(";");
							List<String> temp = Arrays.asList(updateLists);
							forexList = updateLocalForexBaseInfoList(forexList, temp);
							// 更新本地存储信息
							initLocalStockBaseInfo(forexList);
							
						}
					}
				}
				DebugLog.log("forexList2:"+forexList.size());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 读取本地文件返回结果值
	 * @return 返回结果值
	 */
	@SuppressWarnings("unused")
	private String readLocalFileInfo() {
		// Reads a gzip file at a fixed path to the end and returns it as UTF-8 text via
		// CommonUtils.toUTF8Str, or null when any step throws.
		String result=null;
		String url = "/mnt/sdcard/sub.txt.gz";
		File file = new File(url);
		try {
			FileInputStream fi = new FileInputStream(file);
			GZIPInputStream gzip = new GZIPInputStream(fi);
			DataInputStream dis = new DataInputStream(gzip);
			result = CommonUtils.toUTF8Str(getData(dis));
		}
		catch (Exception e) {
		}
		return result;
	}
	/**
	 * 读取数据
	 * @param is DataInputStream
	 * @return 字节值
	 * @throws Exception 
	 */
	private byte[] getData(DataInputStream is) throws Exception {
		// Reads 4096-byte chunks until read returns -1; dataLength only feeds the log line, so a
		// 10000-byte stream logs "read 10000 byte" after three reads.
		byte[] buffer = new byte[4096];
		int dataLength = 0;
		int size;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);
		while ((size = is.read(buffer)) != -1) {
			bos.write(buffer, 0, size);
			dataLength = dataLength + size;
		}
		LogUtils.d("getData", "read " + String.valueOf(dataLength) + " byte");
		return bos.toByteArray();
	}

	/**
	 * 获取本地基础信息的列表，从内存中获取
	 * 
	 * @return List<String>
	 */
	public List<String> getLocalForexBaseInfo() {
		// Reads the bundled string array resource through ResourceManagerUtils; init stores this
		// as the seed list.
		return ResourceManagerUtils.getForexBaseInfoToList(forexbaseinfotableResId);
	}

	/**
	 * 初始化本地股票基础信息，即将基础信息的列表转化成字符串并存储于Sharedprefferences中
	 * 
	 * 
	 * @param originalList
	 *            需要存储的基础信息列表
	 */
	public void initLocalStockBaseInfo(List<String> originalList) {
		// A null list leaves storage untouched, while an empty list is turned into null by
		// getForexBaseInfo before saving.
		if (originalList != null)
			// 存储基础信息列表到SharedPreferences
			saveForexBaseInfoToSharedPreferences(ResourceManagerUtils.getAppContext(),
					FOREXBASEINFOKEYNAME, getForexBaseInfo(originalList));
	}

	/**
	 * 外汇基础信息存储到字符串
	 * 
	 * @param newlList
	 * @return 字符串
	 */
	private String getForexBaseInfo(List<String> newlList) {
		// Joins elements with ';' and skips empty ones, but the separator test uses the index, so
		// ["A",""] gives "A;" and ["A","","B"] gives "A;B"; the trailing ';' vanishes again when
		// split on load. A null element throws from toString.
		StringBuffer sb = new StringBuffer();
		int originalListSize = newlList.size();
		// 做非空验证
		if (originalListSize > 0) {
			for (int index = 0; index < originalListSize; index++) {
				String elementStr = newlList.get(index).toString();
				if (!"".equals(elementStr)) {
					sb.append(elementStr);
					if (index != originalListSize - 1) {
						sb.append(";");
					}
				}
			}
		} else {
			return null;
		}
		return sb.toString();
	}

	/**
	 * 将时间戳信息保存到本地文件
	 * 
	 * @param key
	 *            内容KEY
	 * @param timeStamp
	 *            时间戳
	 */
	public void initLocalForexTimeStamp(String key, long timeStamp) {
		// Timestamps go into the same preferences file as the list, each under its own key.
		saveForexTimeStampToSharedPreferences(ResourceManagerUtils.getAppContext(), FOREXBASEINFOKEYNAME, key, timeStamp);
	}

	/**
	 * 向服务器请求 股票资讯更新信息时获取时间戳
	 * 
	 * @param key
	 *            内容KEY
	 * @return 得到的时间戳，long类型
	 */
	public long getForexTimeStamp(String key) {
		long timeStamp = 0l;
		timeStamp = getForexTimeStampFromSharedPreferences(ResourceManagerUtils.getAppContext(), 
				FOREXBASEINFOKEYNAME, key);
		return timeStamp;
	}

	/**
	 * 从SharedPreferences中获取股票基础信息，转换成List<String>类型
	 * 
	 * @return 经转换好的股票基础信息，类型为List<String>
	 */
	public List<String> getForexBaseInfoToArrayList() {
		List<String> tempList = null;
		String tempForexBaseInfoString = getForexBaseInfoFromSharedPreferences(ResourceManagerUtils.getAppContext(),
				FOREXBASEINFOKEYNAME);
		// Null, empty and the literal "null" default all mean no stored list, and the method then
		// returns null rather than an empty list.
		if (tempForexBaseInfoString != null
				&& !"".equals(tempForexBaseInfoString)
				&& !"null".equals(tempForexBaseInfoString)) {
			tempList = new ArrayList<String>();
			// Each piece is trimmed; split drops trailing empty pieces, so "A;B;" gives [A, B].
			String[] tempStockBaseInfoArray = tempForexBaseInfoString.split(";");
			for (int ii = 0; ii < tempStockBaseInfoArray.length; ii++) {
				String temp = tempStockBaseInfoArray[ii].trim();
				tempList.add(temp);
			}
		} else {
			tempList = null;
		}

		return tempList;
	}

	/**
	 * 从相应的SharedPferences文件中获取时间戳
	 * 
	 * @param context
	 *            Context对象
	 * @param shareProName
	 *            SharedPreferences的文件名
	 * @param key
	 *            获取内容的key
	 * @return 对应的时间戳，如没有，系统设为1970.01.01 00:00:00，时间戳为0
	 */
	private long getForexTimeStampFromSharedPreferences(Context context,
			String shareProName, String key) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		// Returns 0 when the key has never been written.
		return sp.getLong(key, 0l);
	}

	/**
	 * 将时间戳信息保存到相应的SharedPferences文件中
	 * 
	 * @param context
	 *            Context对象
	 * @param shareProName
	 *            SharedPreferences的文件名
	 * @param key
	 *            获取内容的key
	 * @param timeStamp
	 *            需要存储的时间戳
	 */
	private void saveForexTimeStampToSharedPreferences(Context context,
			String shareProName, String key, long timeStamp) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		// commit writes synchronously; its boolean result is not checked.
		sp.edit().putLong(key, timeStamp).commit();
	}

	/**
	 * 将外汇市场及基础字符串信息保存到相应的SharedPferences文件中
	 * 
	 * @param context
	 *            Context对象
	 * @param shareProName
	 *            SharedPreferences的文件名
	 * @param saveContent
	 *            需要存储的基础信息
	 */
	private void saveForexBaseInfoToSharedPreferences(Context context,
			String shareProName, String saveContent) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		// The file name doubles as the key of the list string.
		sp.edit().putString(shareProName ,saveContent ).commit();
	}

	/**
	 * 从相应的SharedPferences文件中获取信息
	 * 
	 * @param context
	 *            Context对象
	 * @param shareProName
	 *            SharedPreferences的文件名
	 * @return 对应的字符串信息，
	 */
	private String getForexBaseInfoFromSharedPreferences(Context context,
			String shareProName) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		// The default is the text "null", not a null reference, which getForexBaseInfoToArrayList
		// checks for.
		return sp.getString(shareProName, "null");
	}

	/**
	 * Existing rows whose inner code appears in the delete or change set are dropped, and changed
	 * rows are appended at the end, so list order is not kept. For example, rows A,B,C with
	 * updates "1,B,…" and "0,C,…" give tempsb ",C,B," and result [A, new B]. The input list itself
	 * is returned when nothing is deleted or changed. On an exception the input list is
	 * returned.
	 */
	public List<String> updateLocalForexBaseInfoList(List<String> forexList,
			List<String> temp) {

		// tempList collects surviving rows; addAndChaList receives changed rows from
		// putUpdateListToSB and is appended after them.
		List<String> tempList = new ArrayList<String>();
		// 存储修改后的存储市场及代码数组项
		List<String> addAndChaList = new ArrayList<String>();
		// 需要删除的市场及代码的内码，以,隔开
		StringBuffer delinnercodesb = new StringBuffer();
		// 改变的市场及代码的字符串
		StringBuffer chainnercodesb = new StringBuffer();
		StringBuffer tempsb = new StringBuffer();
		try {
			putUpdateListToSB(temp, addAndChaList, delinnercodesb, chainnercodesb);
			// 如果delinnercodesb及chainnercodesb都为空，则返回原始列表
			if (delinnercodesb.length() == 0 && chainnercodesb.length() == 0) {
				return forexList;
			}
			// Each code list is wrapped in commas so lookups match whole codes: two delete rows X
			// and Y with no changes give ",X,Y,,", which drops a row with code X but keeps one
			// with code X1.
			tempsb.append(",").append(delinnercodesb).append(",").append(chainnercodesb).append(",");
			int currentListLength = forexList.size();
			for (int index = 0; index < currentListLength; index++) {
				String[] currentListItem = forexList.get(index).toString().split(",");
				String curItemInnerCode;
				// The flag is read for every row so stored and update rows use the same field,
				// index 4 in the JSON format and 1 otherwise; a stored row shorter than that
				// throws, and the unchanged input list is returned.
				if(SharedPreferencesManager.getNewSearch()){
					curItemInnerCode = currentListItem[4];
				}else{
					curItemInnerCode = currentListItem[1];
				}
				// This searches for the whole code between commas in the comma-joined codes.
				if (tempsb.toString().indexOf("," + curItemInnerCode + ",") == -1) {
					tempList.add(forexList.get(index));
				}
			}
			// 修改包存在，就把改变了的东西再加进来
			if (addAndChaList != null) {
				tempList.addAll(addAndChaList);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return forexList;
		}
		return tempList;
	}

	/**
	 * The status is field 0, tested with contains. A row with neither '1' nor '0' is ignored. A
	 * row too short for the code index is skipped, and the remaining rows are still processed.
	 */
	private static void putUpdateListToSB(List<String> updateList,
			List<String> addAndChaList, StringBuffer delinnercodesb,
			StringBuffer chainnercodesb) {
		String innercode;
		String statueCode;
		int updateListLength = updateList.size();
			for (int index = 0; index < updateListLength; index++) {
			try {
				String tempUpdateListItem = updateList.get(index).toString().trim();
				String[] items = tempUpdateListItem.split(",");
				if(SharedPreferencesManager.getNewSearch()){
					innercode = items[4];
				}else{
					innercode = items[1];
				}
		
				statueCode = items[0];
				if (statueCode.contains("1")) {
					addAndChaList.add(tempUpdateListItem);
					chainnercodesb.append(innercode);
					// A comma follows each code unless its row is the last of the whole update
					// list, so rows "1,B" and "0,C" give change codes "B," and delete codes "C";
					// the caller's comma wrapping still matches B and C.
					if (index != updateListLength - 1)
						chainnercodesb.append(",");
				} else if (statueCode.contains("0")) {
					delinnercodesb.append(innercode);
					if (index != updateListLength - 1)
						delinnercodesb.append(",");
				}
			} catch (Exception e) {

			}
			}
		// Logs both code strings once every row has been read.
		LogUtils.d("updatstocklist", "删除外汇信息内码字符串："
				+ delinnercodesb.toString() + "修改外汇信息内码字符串:"
				+ chainnercodesb.toString());
	}

}
