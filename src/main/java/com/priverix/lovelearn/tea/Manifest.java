/*
 * Holds the fully qualified name of one custom permission as a string constant.
 */
package com.priverix.lovelearn.tea;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.priverix.lovelearn.tea.permission.JPUSH_MESSAGE";
    }
}
