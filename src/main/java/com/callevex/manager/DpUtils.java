package com.callevex.manager;

import android.content.Context;

public class DpUtils {
    /**
     * Scales a size given against a design width to the screen's width, in px.
     */
    public static int dpAdapt(Context context, int size, float designWidth) {
        return Math.round(size * context.getResources().getDisplayMetrics().widthPixels / designWidth);
    }
}
