/*
 * Static wrapper over one SharedPreferences file named Constant.SP_NAME, opened in mode 0. init
 * must be called first. Until then, every getter returns a fixed fallback (false, -1 or null) and
 * ignores the caller's default, and every put or remove returns false without writing.
 */
package com.talrilia.forex.push;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper
{
	private static Context mContext = null;
	private static SharedPreferences sp = null;

	public static Context getApplicationContext()
	{
		// Throws NullPointerException if init has not run yet.
		return mContext.getApplicationContext();
	}
	public static void init(Context c)
	{
		// Each call replaces the stored context and preferences, so the most recent caller's
		// context is the one kept.
		mContext = c;
		sp = c.getSharedPreferences(Constant.SP_NAME, 0);
	}

	public static boolean getBoolean(String key, boolean def)
	{
		if(sp != null)
		{
			return sp.getBoolean(key, def);
		}
		else
			return false;
	}

	public static int getInt(String key, int def)
	{
		if(sp != null)
		{
			return sp.getInt(key, def);
		}
		else
			return -1;
	}

	public static String getString(String key, String def)
	{
		if(sp != null)
		{
			return sp.getString(key, def);
		}
		else
			return null;
	}

	public static boolean putBoolean(String key, boolean value)
	{
		boolean b = false;
		if(sp != null)
		{
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(key, value);
			// commit writes synchronously. The method returns true once a write has been
			// attempted, whatever commit itself returns.
			edit.commit();
			b = true;
		}
		return b;
	}

	public static boolean putInt(String key, int value)
	{
		boolean b = false;
		if(sp != null)
		{
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt(key, value);
			edit.commit();
			b = true;
		}
		return b;
	}

	public static boolean putString(String key, String value)
	{
		boolean b = false;
		if(sp != null)
		{
			SharedPreferences.Editor edit = sp.edit();
			edit.putString(key, value);
			edit.commit();
			b = true;
		}
		return b;
	}


	public static boolean removeKey(String key)
	{
		boolean b = false;
		if(sp != null)
		{
			SharedPreferences.Editor edit = sp.edit();
			edit.remove(key);
			edit.commit();
			b = true;
		}
		return b;
	}
}
