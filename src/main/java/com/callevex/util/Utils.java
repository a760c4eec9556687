/*
 * Resolves resource ids by name and type through getIdentifier in the app's own package. The three
 * short forms fix the type to id, layout or string.
 */
package com.callevex.util;

import android.content.Context;

/**
 * Looks up resources by name, so the module's code needs no R class.
 */
public class Utils {
    /**
     * Returns 0 when no resource of that name and type exists in the package.
     */
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getfindId(Context context, String name) {
        return getId(context, "id", name);
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, "layout", name);
    }

    public static int getStringId(Context context, String name) {
        return getId(context, "string", name);
    }

    /**
     * Expects an id from getStringId. An id of 0 makes getString throw a resource-not-found error.
     */
    public static String getString(Context context, int id) {
        return context.getString(id);
    }
}
