package com.dalvaza.sochi2014.utils;

/**
 * Log tags of the app's classes.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static String makeLogTag(Class cls) {
        return cls.getSimpleName();
    }
}
