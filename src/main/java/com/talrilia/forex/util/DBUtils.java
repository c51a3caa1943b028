/*
 * Persists parsed news content and wipes it again. Each write method parses the raw string, with
 * XmlPullHandler for news and special lists and DetailPullHandler for details, wraps the result in
 * a DB task from its factory, and queues that task on the shared JDBCThread through
 * downloadWithoutCache. clearDBData empties the three tables and deletes the database files.
 */
package com.talrilia.forex.util;

import android.content.Context;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.entity.NewsEntity;
import com.talrilia.forex.data.entity.NewsList;
import com.talrilia.forex.data.resolver.impl.DetailPullHandler;
import com.talrilia.forex.data.resolver.impl.XmlPullHandler;
import com.talrilia.forex.db.sqlite.JDBCThread;
import com.talrilia.forex.db.sqlite.NewsDetailDB;
import com.talrilia.forex.db.sqlite.NewsListDB;
import com.talrilia.forex.db.sqlite.SpecialListDB;
import com.talrilia.forex.db.sqlite.factory.NewsDetailDBFactory;
import com.talrilia.forex.db.sqlite.factory.NewsListDBFactory;
import com.talrilia.forex.db.sqlite.factory.SpecialListDBFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class DBUtils {
	/*** 写offline新闻列表数据 **/
	public static void writeOfflineNewsList(Context ctx, String columnID,
			String data) {
		// Nothing is parsed or queued when CommonUtils.isNull flags either the XML or the column
		// id.
		if (CommonUtils.isNull(data) || CommonUtils.isNull(columnID)) {
			return;
		}
		// getBytes uses the platform default charset, so the parser receives the text in that
		// encoding.
		InputStream dataStream = new ByteArrayInputStream(data.getBytes());
		XmlPullHandler pullHandler = new XmlPullHandler();
		ArrayList<NewsList> newsList = pullHandler.parse(dataStream);
		// 从工厂中创建新闻列表数据插入数据库的任务
		NewsListDBFactory newsListDBFactory = new NewsListDBFactory();
		// The list task gets "1" as its first argument, while the special-list and detail writers
		// pass "2" and "3" to their factories.
		NewsListDB newsListDB = newsListDBFactory.createIntance(ctx, "1",
				columnID, newsList);
		// 从JDBCThread中获取唯一实例
		JDBCThread jdbcThread = JDBCThread.getInstance(ctx);
		// 将新闻列表插入数据库中，禁止将数据缓存起来
		jdbcThread.downloadWithoutCache(newsListDB);
	}

	/*** 写offline专题列表数据 **/
	public static void writeOfflineSpecialNewsList(Context ctx,
			String columnID, String data) {
		if (CommonUtils.isNull(data) || CommonUtils.isNull(columnID)) {
			return;
		}
		InputStream dataStream = new ByteArrayInputStream(data.getBytes());
		XmlPullHandler pullHandler = new XmlPullHandler();
		// Special lists use the same XmlPullHandler format as news lists; only the factory and
		// task type differ.
		ArrayList<NewsList> newsList = pullHandler.parse(dataStream);
		// 从工厂中创建专题新闻列表数据插入数据库的任务
		SpecialListDBFactory newsListDBFactory = new SpecialListDBFactory();
		SpecialListDB specialListDB = newsListDBFactory.createIntance(ctx, "2",
				columnID, newsList);
		// 从JDBCThread中获取唯一实例
		JDBCThread jdbcThread = JDBCThread.getInstance(ctx);
		// 将专题列表插入数据库中，禁止将数据缓存起来
		jdbcThread.downloadWithoutCache(specialListDB);
	}

	/*** 写offline新闻详细数据 **/
	public static void writeOfflineDetail(Context ctx, String news_pid,
			String data) {
		if (CommonUtils.isNull(data) || CommonUtils.isNull(news_pid)) {
			return;
		}
		DetailPullHandler pullHandler = new DetailPullHandler();
		// Detail data is parsed straight from the string, with no byte conversion.
		NewsEntity news = pullHandler.parse(data);
		// 从工厂中创建新闻详情数据插入数据库的任务
		NewsDetailDBFactory newsDetailDBFactory = new NewsDetailDBFactory();
		NewsDetailDB newsDetailDB = newsDetailDBFactory.createIntance(ctx, "3",
				news_pid, news);
		// 从JDBCThread中获取唯一实例
		JDBCThread jdbcThread = JDBCThread.getInstance(ctx);
		// 将新闻详情插入数据库中，禁止将数据缓存起来
		jdbcThread.downloadWithoutCache(newsDetailDB);
	}

	/*** 清除db数据 **/
	public static boolean clearDBData(Context ctx) {
		// 从工厂中创建新闻对象，清除表中数据
		NewsListDBFactory newsListDBFactory = new NewsListDBFactory();
		// These factory calls take only the context, and the tasks are used here just to clear
		// their tables.
		NewsListDB newsListDB = newsListDBFactory.createIntance(ctx);
		// All three clearData calls run before their results are combined, so one failing table
		// doesn't stop the others from being cleared.
		boolean b1 = newsListDB.clearData();
		SpecialListDBFactory specialListDBFactory = new SpecialListDBFactory();
		SpecialListDB specialListDB = specialListDBFactory.createIntance(ctx);
		boolean b2 = specialListDB.clearData();
		NewsDetailDBFactory newsDetailDBFactory = new NewsDetailDBFactory();
		NewsDetailDB newsDetailDB = newsDetailDBFactory.createIntance(ctx);
		boolean b3 = newsDetailDB.clearData();
		String dbPath2 = "data/data/" + ctx.getPackageName() + "/databases/";
		File dbFile = new File(dbPath2);
		if (dbFile.exists()) {
			// File delete results are ignored and don't affect the returned value.
			for (File file : dbFile.listFiles()) {
				file.delete();
			}
		}
		// True only when each table reported a successful clear.
		return b1 && b2 && b3;
	}
}
