/*
 * Static access to one private preferences file, named by Constant.SP_NAME. init must run first,
 * because it stores the context and opens the file. Until then, getters return fixed fallbacks
 * (false, -1, null) and ignore the given default, and every put or remove returns false without
 * writing. Writes commit synchronously, one key per commit.
 */
package com.talrilia.forex.pushJG;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {
    private static Context mContext = null;
    private static SharedPreferences sp = null;
    
    public static Context getApplicationContext() {
        // Calling this before init dereferences a null field and throws NullPointerException.
        return mContext.getApplicationContext();
    }
    
    public static void init(Context context) {
        mContext = context;
        sp = context.getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }
    
    public static boolean getBoolean(String key, boolean defValue) {
        // This fallback, not defValue, is returned when init has not run.
        boolean value = false;
        if (sp != null) {
           value = sp.getBoolean(key, defValue);
        }
        return value;
    }
    
    public static int getInt(String key, int defValue) {
        int value = -1;
        if (sp != null) {
           value = sp.getInt(key, defValue);
        }
        return value;
    }
    
    public static String getString(String key, String defValue) {
        String value = null;
        if (sp != null) {
           value = sp.getString(key, defValue);
        }
        return value;
    }
    
    public static boolean putBoolean(String key, boolean value) {
        boolean isOK = false;
        if (sp != null) {
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean(key, value);
            // commit blocks until the write finishes; its result is ignored, so true only means
            // init had run.
            ed.commit();
            isOK = true;
        }
        return isOK;
    }
    
    public static boolean putInt(String key, int value) {
        boolean isOK = false;
        if (sp != null) {
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt(key, value);
            ed.commit();
            isOK = true;
        }
        return isOK;
    }
    
    public static boolean putString(String key, String value) {
        boolean isOK = false;
        if (sp != null) {
            SharedPreferences.Editor ed = sp.edit();
            ed.putString(key, value);
            ed.commit();
            isOK = true;
        }
        return isOK;
    }
    
    /**
     * Removing a key that is absent still commits and returns true.
     */
    public static boolean removeKey(String key) {
        boolean isOK = false;
        if (sp != null) {
            SharedPreferences.Editor ed = sp.edit();
            ed.remove(key);
            ed.commit();
            isOK = true;
        }
        return isOK;
    }

}
