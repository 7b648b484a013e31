// Replacement for the outside library com.telpoo.frame (no registry serves it); see README.
package com.telpoo.frame.utils;

import java.io.File;

public class RootSupport {
    // True if su or Superuser.apk is found.
    public static boolean isDeviceRooted() {
        for (String p : new String[] {"/system/bin/su", "/system/xbin/su", "/sbin/su",
                "/system/app/Superuser.apk"}) {
            if (new File(p).exists()) return true;
        }
        return false;
    }
}
