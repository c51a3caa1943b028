/*
 * Builds the HTML for an article detail page by filling a template read from the detail.html asset
 * and cached in a static field. processHtmlTemplate replaces six {{...}} placeholders with caller
 * values obtained through getValue, which falls back to empty defaults.
 */
package com.talrilia.forex.util;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 资讯详情html模板
 */
public class HtmlTemplateUtils {
	
    public static final String TAG_BODY // 新闻正文主体
    	= "{{body}}";
    public static final String TAG_THEME // 影响主题或方向
        = "{{theme}}";
    public static final String TAG_FONT // 字体大小
        = "{{fontClass}}";
    public static final String TAG_TITLE // 文章标题
        = "{{title}}";
    public static final String TAG_TIME // 发布时间
        = "{{ptime}}";
    public static final String TAG_SOURCE // 文章来源
        = "{{source}}";
    
    /**
     * Loaded on the first processHtmlTemplate call and reused by every later call.
     */
    private static String htmlTemplate = null;
    
    private static HashMap<String, String> DEFAULT_TAG_VALUES // 默认值
        = new HashMap<String, String>();
    static {
    	DEFAULT_TAG_VALUES.put(TAG_THEME, "");
    	DEFAULT_TAG_VALUES.put(TAG_FONT, "");
    	DEFAULT_TAG_VALUES.put(TAG_TITLE, "");
    	DEFAULT_TAG_VALUES.put(TAG_TIME, "");
    	DEFAULT_TAG_VALUES.put(TAG_SOURCE, "");
    	DEFAULT_TAG_VALUES.put(TAG_BODY, "");
    }
    
    /**
     * 处理html模板
     * @param activity 上下文
     * @param tagValues 需要替换的参数
     * @return 
     */
    public static String processHtmlTemplate(Activity activity, HashMap<String, String> tagValues) {
    	if (htmlTemplate == null) {
    		htmlTemplate = getHtmlTemplate(activity);
    	}
    	String content = new String(htmlTemplate);
    	content = content.replace(TAG_THEME, 
    			getValue(tagValues, TAG_THEME));
    	content = content.replace(TAG_FONT, 
    			getValue(tagValues, TAG_FONT));
    	content = content.replace(TAG_TITLE, 
    			getValue(tagValues, TAG_TITLE));
    	content = content.replace(TAG_TIME, 
    			getValue(tagValues, TAG_TIME));
    	content = content.replace(TAG_SOURCE, 
    			getValue(tagValues, TAG_SOURCE));
    	// The body is substituted last, so placeholder text inside the body value, such as
    	// "{{title}}", stays as written, while a "{{body}}" inside an earlier value would be
    	// replaced.
    	content = content.replace(TAG_BODY, 
    			getValue(tagValues, TAG_BODY));
    	return content;
    }
    
	private static String getHtmlTemplate(Activity activity) {
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader rd = null;
		String line = null;
		StringBuilder buffer = new StringBuilder();

		try {
			is = activity.getAssets().open("detail.html");
			isr = new InputStreamReader(is);
			rd = new BufferedReader(isr);
			// readLine strips line breaks, so the template is joined into one line; on an
			// IOException the text read so far is returned.
			while ((line = rd.readLine()) != null) {
				buffer.append(line);
			}
			rd.close();
			isr.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}
	
	/**
	 * 得到模板中需要替换的值
	 * @param variables 
	 * @param tagKey key值
	 * @return 
	 */
	private static String getValue(HashMap<String, String> variables, 
			String tagKey) {
		// A null or empty map, a missing key or a null value all give the empty default.
		if (variables == null || variables.size() == 0) {
			return DEFAULT_TAG_VALUES.get(tagKey);
		}
		return variables.get(tagKey) == null ? 
				DEFAULT_TAG_VALUES.get(tagKey) : variables.get(tagKey);
	}
}
