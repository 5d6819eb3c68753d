package com.ww.track;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The application: keeps the instance and the moment the process was launched (the splash screen
 * stays up until 1.5 s after it).
 */
public class App extends Application {

    private static App instance;

    private long launchTime;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        launchTime = System.currentTimeMillis();
        Utils.init(this);
    }

    public long getLaunchTime() {
        return launchTime;
    }
}
