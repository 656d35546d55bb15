/*
 * Holds a version number read from JSON and compares it with the installed app's versionCode.
 */
package com.dalvaza.sochi2014.bean;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActualVersion {

    int version;

    public int getVersion() {
        return version;
    }

    /**
     * Returns true only when the read version is strictly greater; an equal version and a failed
     * package lookup both give false.
     */
    public boolean isNewerVersion(Context context) {
        try {
            return version > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
