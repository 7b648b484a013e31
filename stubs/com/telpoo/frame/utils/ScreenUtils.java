// Replacement for the outside library com.telpoo.frame (no registry serves it); see README.
package com.telpoo.frame.utils;

import android.app.Activity;

public class ScreenUtils {
    // Window width in pixels.
    public static int getWindowsWidth(Activity a) {
        return a.getResources().getDisplayMetrics().widthPixels;
    }
}
