package com.dalvaza.sochi2014.utils;

import android.content.Context;

import com.dalvaza.sochi2014.IIHFApplication;

/**
 * Connectivity check for the screens; the same test the fetches use (IIHFApplication.isOnline).
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isOnline(Context context) {
        return ((IIHFApplication) context.getApplicationContext()).isOnline();
    }
}
