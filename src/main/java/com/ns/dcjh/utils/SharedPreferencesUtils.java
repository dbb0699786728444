package com.ns.dcjh.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static SharedPreferencesUtils instance;
    private final SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("dcjh", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtils(context);
        }
        return instance;
    }

    /**
     * 取出key对应的值，没有时返回默认值
     */
    public Object objectForKey(String key, Object defaultObject) {
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultObject;
    }
}
