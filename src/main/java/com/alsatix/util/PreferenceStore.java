/*
 * Thin wrapper over one private SharedPreferences file chosen by name. When a key is absent, reads
 * return the given default, or null from getString. Each put opens its own editor and commits it
 * at once.
 */
package com.alsatix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private SharedPreferences prefs;

    private Context context;

    public PreferenceStore(Context context, String prefsName) {
        super();
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * 获取字符串
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * 保存字符串
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the calling thread blocks until the value is persisted.
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

}
