/*
 * A plain stand-in for the push library's GCMBaseIntentService (the push service can't be had),
 * so the app's code runs: it hands the intents GCMRegistrar and GCMBroadcastReceiver send to the
 * app's callbacks. A REGISTRATION intent with "registration_id" stores the id and calls
 * onRegistered; one with "unregistered" clears it and calls onUnregistered with the old id; a
 * RECEIVE intent is a push message and goes to onMessage. Only the members the app uses.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (GCMRegistrar.INTENT_REGISTRATION.equals(action)) {
            String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            if (regId != null) {
                GCMRegistrar.setRegistrationId(context, regId);
                onRegistered(context, regId);
            } else if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
                String oldId = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, oldId);
            }
        } else if (GCMRegistrar.INTENT_RECEIVE.equals(action)) {
            onMessage(context, intent);
        }
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    /** Never called here: the stand-in reports no errors. */
    protected abstract void onError(Context context, String errorId);

    /** Never called here: no messages are dropped. */
    protected void onDeletedMessages(Context context, int total) {
    }

    /** Never called here; true means "retry". */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}
