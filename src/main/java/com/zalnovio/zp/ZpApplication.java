package com.zalnovio.zp;

import android.app.Application;

import com.lzy.okgo.OkGo;

/**
 * The app's Application: initialises OkGo, as that library requires before any request.
 */
public class ZpApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any OkGo request in the app is built.
        OkGo.getInstance().init(this);
    }
}
