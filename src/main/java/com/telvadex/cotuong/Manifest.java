/*
 * Declares the app's C2D_MESSAGE permission name as a constant string.
 */
package com.telvadex.cotuong;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.telvadex.cotuong.permission.C2D_MESSAGE";
    }
}
