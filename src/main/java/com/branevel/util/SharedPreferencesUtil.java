package com.branevel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. The sign-in, outside this module, leaves the user there under the keys
 * below; App sets this up at start.
 */
public class SharedPreferencesUtil {

    public static final String USER_ID = "userId";
    public static final String TOKEN = "token";
    public static final String PHONE = "phone";

    private static SharedPreferencesUtil instance;
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences("branevel", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPreferencesUtil(context.getApplicationContext());
    }

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
