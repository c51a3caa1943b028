/*
 * Finds the distribution channel name from a marker entry inside the installed package file and
 * caches it in a static field.
 */
package com.talrilia.forex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ManifestUtils {

	public ManifestUtils() {
	}

	public static String channel;

	public static String getUmengChannel(Context context) {
		return getChannel(context);
	}

	public static String getChannel(Context context) {
		// Once a channel is cached, the package file is not opened again.
		if (!TextUtils.isEmpty(channel)) {
			return channel;
		}
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// The channel is whatever follows the marker prefix, so an entry named
				// META-INF/channel_abc gives abc; the scan stops at the first match.
				if (entryName.contains("META-INF/channel_")) {
					// 渠道名取自安装包中 META-INF/channel_ 后的部分，并缓存
					channel = entryName.replaceAll("META-INF/channel_", "");
					ret = channel;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns "" when no entry matches or the file cannot be read; nothing is cached then, so
		// the next call scans again.
		return ret;
	}

}
