/*
 * Supplies a device identifier. getDeviceId returns Build.SERIAL when it holds a real value, and
 * otherwise the random UUID that getUUID generates once and keeps in the "share_info" preferences,
 * the same file PreferenceUtil uses.
 */
package com.renvovik.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class UuidCompat {
    public static final String TAG = UuidCompat.class.getSimpleName();
    public static final String UUID_KEY = "uuid_key";
    private UuidCompat() {
    }

    private static UuidCompat instance;
    public static UuidCompat getInstance() {
        if(instance == null) {
            synchronized (UuidCompat.class) {
                if(instance == null)
                    instance = new UuidCompat();
            }
        }
        return instance;
    }

    public String getDeviceId(Context context){
        // 优先用Build.SERIAL，为空时使用保存的随机uuid
        String deviceId = Build.SERIAL;
        // The literal string "null" and the platform's "unknown" placeholder are treated like an
        // absent serial, falling back to the stored random UUID.
        if(deviceId == null || deviceId.equals("") || deviceId.equals("null") || deviceId.equals(Build.UNKNOWN))
            deviceId = getUUID(context);
        return deviceId;
    }

    /**
     * The UUID lasts only as long as that preference entry. PreferenceUtil.clearData or clearing
     * the app's data removes it, and the next call stores a new random one.
     */
    public static String getUUID(Context context) {
        String uuid = "";
        SharedPreferences mSharedPerence = context.getSharedPreferences("share_info", Context.MODE_PRIVATE);
        if(mSharedPerence != null)
             uuid = mSharedPerence.getString(UUID_KEY, "");

        // 没有保存过则生成随机uuid并保存
        if(uuid == null || uuid.equals("") || uuid.equals("null")) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so a call made right after this one reads the saved
            // value.
            mSharedPerence.edit().putString(UUID_KEY, uuid).commit();
        }
        return uuid;
    }
}
