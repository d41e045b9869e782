/*
 * Thin static wrapper over android.util.Log, plus jsonD, which appends a Gson JSON dump of an
 * object to the message.
 */
package com.renvovik.commonlib.util;

import android.util.Log;

import com.google.gson.Gson;

/**
 * 日志工具，转发到 android.util.Log
 */
public class JLog {

    private JLog() {}

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 以 JSON 形式打印对象
     */
    public static void jsonD(String tag, String msg, Object obj) {
        // Creates a new Gson on every call. A null object is written as the text null.
        Log.d(tag, msg + new Gson().toJson(obj));
    }
}
