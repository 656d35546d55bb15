/*
 * Static helper with a private constructor. launchSettings starts SettingsActivity with an
 * explicit intent from the given context.
 */
package com.dalvaza.sochi2014.utils;

import android.content.Context;
import android.content.Intent;

import com.dalvaza.sochi2014.activities.SettingsActivity;

/**
 * Starts screens reached from several places.
 */
public class LaunchUtils {

    private LaunchUtils() {
    }

    public static void launchSettings(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }
}
