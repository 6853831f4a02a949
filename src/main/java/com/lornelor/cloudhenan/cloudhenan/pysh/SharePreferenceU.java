/*
 * Keeps one reader and writer for the "cloudhenan" preferences file, bound to the application
 * context, and writes each value at once with commit.
 */
package com.lornelor.cloudhenan.cloudhenan.pysh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装
 */
public class SharePreferenceU {
    private static SharePreferenceU instance;
    private Context context;
    private SharedPreferences sp;

    private SharePreferenceU(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("cloudhenan", Context.MODE_PRIVATE);
    }

    public static synchronized SharePreferenceU getInstance(Context context) {
        // A new Application (a new process, or a new Robolectric test) gets a new instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SharePreferenceU(context.getApplicationContext());
        }
        return instance;
    }

    public String read(String key, String def) {
        return sp.getString(key, def);
    }

    public int read(String key, int def) {
        return sp.getInt(key, def);
    }

    public void write(String key, String value) {
        // commit writes synchronously on the calling thread, so a read right after it sees the
        // value.
        sp.edit().putString(key, value).commit();
    }

    public void write(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
