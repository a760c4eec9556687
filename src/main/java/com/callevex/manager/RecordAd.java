package com.callevex.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the ad events per ad type in the app's SharedPreferences, under keys such as "Banner_show".
 */
public class RecordAd {
    public static final String PREFS = "RecordAd";

    public enum Type {Splash, Banner, SpotNat, Spot}

    public enum Action {req, ready, fail, show, click}

    public static void record(Context context, Type type, Action action) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = type + "_" + action;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
