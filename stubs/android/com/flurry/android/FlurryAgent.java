/*
 * A plain stand-in for FlurryAgent (an ad and analytics service that can't be had), so the app's
 * code runs: the static members the app calls, doing nothing.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
