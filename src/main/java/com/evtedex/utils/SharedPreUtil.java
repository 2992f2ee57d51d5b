/*
 * Stores app settings in one private SharedPreferences file, with typed getters and JSON storage
 * of whole objects built on put and getString.
 */
package com.evtedex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取；put 按值类型写入，null 表示删除该键
 */
public class SharedPreUtil {
    private static final String FILE_NAME = "share_data";

    /**
     * Looks the file up on each call with the given Context; no Context is stored.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, such as Double, are stored through toString, so a Double 1.5 becomes
            // "1.5" and must be read back with getString.
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        editor.apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /**
     * A missing key reads as "", which jsonToClassT passes on to JsonUtil as blank input.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }

    /**
     * 对象以 JSON 保存；null 清除
     */
    public static void saveClass(Context context, String key, Object obj) {
        put(context, key, obj == null ? null : JsonUtil.toJson(obj));
    }

    /**
     * 读取 saveClass 保存的对象；未保存或解析失败返回 null
     */
    public static <T> T jsonToClassT(Context context, String key, Class<T> clazz) {
        return JsonUtil.parsData(getString(context, key), clazz);
    }
}
