/*
 * Wraps one static SharedPreferences for the file "share_info", the same file in which UuidCompat
 * keeps its generated UUID. initialize must run before any other call: every accessor except
 * getString dereferences the field directly, and getString returns "" rather than defValue while
 * it is unset. Writes use commit, so each setter writes synchronously.
 */
package com.renvovik.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static SharedPreferences preferences = null;

    private PreferenceUtil() {}

    public static void clearData(Context context) {
        // Ignores context and clears every key in "share_info", including the UUID stored under
        // UuidCompat.UUID_KEY, so the next getUUID creates a new one.
        preferences.edit().clear().commit();
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static int getInt(String key,int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static long getLong(String key, Long defValue) {
        // defValue is unboxed, so passing null throws NullPointerException; setLongValue does the
        // same with value.
        return preferences.getLong(key, defValue);
    }

    public static SharedPreferences getPreference(){
        return preferences;
    }

    public static String getString(String key, String defValue) {
        return preferences == null ? "" : preferences.getString(key, defValue);
    }

    public static void initialize(Context context) {
        initialize(context, false);
    }

    /**
     * 初始化
     * @param context
     * @param clear 是否重置
     */
    public static void initialize(Context context, boolean clear) {
        // With clear true the instance is fetched again, but the stored data is kept; clearData is
        // what erases it.
        if(preferences == null || clear)
            preferences = context.getSharedPreferences("share_info", Context.MODE_PRIVATE);
    }

    public static void setBooleanValue(String key,boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static void setIntValue(String key,int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public static void setLongValue(String key,Long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key,value);
        editor.commit();
    }

    public static void setStringValue(String key,String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key,value);
        editor.commit();
    }


}
