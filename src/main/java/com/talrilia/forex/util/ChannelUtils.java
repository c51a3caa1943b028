/*
 * Reads an install channel from the app's own APK by scanning the zip entries at
 * ApplicationInfo.sourceDir for the first name starting with META-INF/channel, then returns the
 * text after that name's first underscore. It returns an empty string when no entry matches, the
 * name has nothing after an underscore, or the file can't be read.
 */
package com.talrilia.forex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号获取工具类
 */
public class ChannelUtils {

	/**
	 * 获取渠道号，用于区分应用的来源
	 */
	public static String getChannel(Context context) {
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String ret = "";
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith("META-INF/channel")) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (zipFile != null)
				try {
					zipFile.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
		}

		String[] split = null;
		if (null == ret || ret.isEmpty())
			return "";
		else {
			split = ret.split("_");

			if (null == split || split.length < 2) {
				return "";
			}
			// For an entry named "META-INF/channel_abc_2", split[0] is "META-INF/channel", so the
			// result is "abc_2".
			return ret.substring(split[0].length() + 1);
		}
	}
}
