package com.callevex.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The module's settings: sizes and timings, and the ad ids per platform, from assets/config.json.
 */
public class Configure {
    private static JSONObject settings = new JSONObject();

    // SdkApplication calls it when the app starts.
    public static void init(Context context) {
        try (InputStream in = context.getAssets().open("config.json")) {
            load(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            Log.e("Configure", "config.json not read", e);
        }
    }

    public static void load(String json) throws JSONException {
        settings = new JSONObject(json);
    }

    public static IdModel getIdModel(String platform) {
        return new IdModel(settings.optJSONObject(platform));
    }

    // 0 when the key is unset.
    public static int getInt(Context context, String key) {
        return settings.optInt(key);
    }
}
