// Stand-in for the com.ly screen helpers, which are not served.
package com.ly.common.utils;

import android.app.Activity;
import android.graphics.Rect;

public class ScreenUtils {
    // The width of the part of the window that system bars leave, in px.
    public static int getVisibleFrameWidth(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.width();
    }
}
