package com.dalvaza.sochi2014.http;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.io.HandlerException;
import com.dalvaza.sochi2014.utils.LogUtils;

import java.util.HashMap;

/**
 * Tells the backend this device's push registration id, or that it is gone, and keeps
 * GCMRegistrar's on-server flag in step. Makes a network call: not for the main thread.
 */
public final class ServerUtilities {

    private static final String TAG = LogUtils.makeLogTag(ServerUtilities.class);

    private ServerUtilities() {
    }

    /**
     * Registers the id on the backend; returns whether the backend took it.
     */
    public static boolean register(Context context, String regId) {
        boolean registered = post(context, ReqConstants.NOTIFICATION_REG_DEVICE_REQUEST, regId);
        if (registered) {
            GCMRegistrar.setRegisteredOnServer(context, true);
        }
        return registered;
    }

    /**
     * Unregisters the id on the backend; on failure the device stays registered there.
     */
    public static void unregister(Context context, String regId) {
        if (post(context, ReqConstants.NOTIFICATION_UNREG_DEVICE_REQUEST, regId)) {
            GCMRegistrar.setRegisteredOnServer(context, false);
        }
    }

    private static boolean post(Context context, String request, String regId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(ReqConstants.DEVICE_ID, ((IIHFApplication) context.getApplicationContext()).getDeviceID());
        params.put(ReqConstants.REGISTER_ID, regId);
        try {
            new RemoteExecutor(context).execute(request, params, null, null);
            return true;
        } catch (HandlerException e) {
            Log.e(TAG, request + " failed", e);
            return false;
        }
    }
}
