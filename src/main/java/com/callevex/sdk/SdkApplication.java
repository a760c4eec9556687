package com.callevex.sdk;

import android.app.Application;

/**
 * Loads the settings when the app starts, before any activity asks for an ad id.
 */
public class SdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Configure.init(this);
    }
}
