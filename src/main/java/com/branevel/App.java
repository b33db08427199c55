package com.branevel;

import android.app.Application;

import com.branevel.util.SharedPreferencesUtil;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // SharedPreferencesUtil.getInstance() takes no Context, so it is set up before any screen.
        SharedPreferencesUtil.init(this);
    }
}
