/*
 * Wraps one platform's JSON object of ad ids and reads every key with the opt calls, so a missing
 * key yields an empty value rather than an exception.
 */
package com.callevex.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// One platform's ad ids; an unset id reads as "".
public class IdModel {
    private final JSONObject ids;

    public IdModel(JSONObject ids) {
        // A platform absent from the settings arrives as null and is replaced by an empty object,
        // so every getter still works.
        this.ids = ids != null ? ids : new JSONObject();
    }

    /**
     * Builds a new list on each call. A missing or non-array nativeidList gives an empty list, and
     * each entry is read as a string.
     */
    public List<String> getNativeidList() {
        List<String> list = new ArrayList<>();
        JSONArray array = ids.optJSONArray("nativeidList");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public String getNativeid() {
        return ids.optString("nativeid");
    }

    public String getBid() {
        return ids.optString("bid");
    }

    public String getSpoid() {
        return ids.optString("spoid");
    }

    public String getSpsid() {
        return ids.optString("spsid");
    }
}
