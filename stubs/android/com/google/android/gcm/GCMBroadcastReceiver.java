/*
 * A plain stand-in for the push library's GCMBroadcastReceiver (the push service can't be had),
 * so the app's code runs: the receiver the manifest declares hands every intent it gets
 * (REGISTRATION, RECEIVE) to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }
}
