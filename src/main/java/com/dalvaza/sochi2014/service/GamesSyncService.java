/*
 * Runs background sync requests one at a time on the IntentService worker thread. Each intent
 * carries a service id, an optional ResultReceiver, a LastUpdate, a request type and URL
 * parameters. The LastUpdate is first refreshed from the content provider by fillLastUpdate. The
 * service id then picks a response handler, and the request goes to the shared RemoteExecutor. The
 * receiver hears STATUS_RUNNING, then STATUS_ERROR on a HandlerException, then STATUS_FINISHED,
 * each tagged with the service id.
 */
package com.dalvaza.sochi2014.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dalvaza.sochi2014.bean.LastUpdate;
import com.dalvaza.sochi2014.http.RemoteExecutor;
import com.dalvaza.sochi2014.io.GameHandler;
import com.dalvaza.sochi2014.io.GameResultHandler;
import com.dalvaza.sochi2014.io.HandlerException;
import com.dalvaza.sochi2014.io.LineupHandler;
import com.dalvaza.sochi2014.io.SituationHandler;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.util.HashMap;

public class GamesSyncService extends IntentService {

    public static final String STATUS_RECEIVER = "com.dalvaza.sochi2014.serice.STATUS_RECEIVER";
    public static final String LAST_UPDATE = "last_update";
    public static final String REQUEST = "request";
    public static final String PARAMS = "params";
    public static final String SERVICE_ID = "serviceId";

    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_FINISHED = 3;

    private static final String TAG = "IIHFSyncService";
    /**
     * Default for a missing SERVICE_ID extra. Intents without an id are dropped before any status
     * is sent.
     */
    private static final int NO_SERVICE_ID = -1;

    /**
     * Built in onCreate, which runs before any onHandleIntent call, so every request shares this
     * one instance.
     */
    private RemoteExecutor mRemoteExecutor;

    public GamesSyncService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRemoteExecutor = new RemoteExecutor(getApplicationContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int serviceId = intent.getIntExtra(SERVICE_ID, NO_SERVICE_ID);

        // This returns before the receiver is read, so a caller that omitted the id gets no
        // callback at all, not even STATUS_RUNNING.
        if (serviceId == NO_SERVICE_ID)
            return;

        ResultReceiver receiver = intent.getParcelableExtra(STATUS_RECEIVER);
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(SERVICE_ID, serviceId);
            receiver.send(STATUS_RUNNING, bundle);
        }

        LastUpdate lastUpdate = (LastUpdate) intent.getSerializableExtra(LAST_UPDATE);
        // fillLastUpdate changes this object in place and returns it. A null extra stays null.
        lastUpdate = fillLastUpdate(lastUpdate);

        String reqType = intent.getStringExtra(REQUEST);
        @SuppressWarnings("unchecked")
        HashMap<String, String> urlParams;

        try {
            // There is no default branch, so an unmatched id runs no request but still gets
            // STATUS_RUNNING and STATUS_FINISHED. A missing PARAMS extra reaches the executor as
            // null.
            switch (serviceId) {
                case ServiceHelper.GAMES_LIST:
                case ServiceHelper.GAMES_LIST_IN_TIME:
                case ServiceHelper.GAME:
                    urlParams = (HashMap<String, String>) intent.getSerializableExtra(PARAMS);
                    mRemoteExecutor.execute(reqType, urlParams, lastUpdate, new GameHandler());
                    break;
                case ServiceHelper.LINEUPS_LIST:
                    urlParams = (HashMap<String, String>) intent.getSerializableExtra(PARAMS);
                    mRemoteExecutor.execute(reqType, urlParams, lastUpdate, new LineupHandler());
                    break;
                case ServiceHelper.SEND_BID:
                    urlParams = (HashMap<String, String>) intent.getSerializableExtra(PARAMS);
                    // SEND_BID, SEND_CHECKIN and NOTIFICATION_GAME_SET pass no LastUpdate to the
                    // executor, unlike the other game requests.
                    mRemoteExecutor.execute(reqType, urlParams, null, new GameHandler());
                    break;
                case ServiceHelper.SEND_CHECKIN:
                    urlParams = (HashMap<String, String>) intent.getSerializableExtra(PARAMS);
                    mRemoteExecutor.execute(reqType, urlParams, null, new GameHandler());
                    break;
                case ServiceHelper.SITUATIONS:
                    urlParams = (HashMap<String, String>) intent.getSerializableExtra(PARAMS);
                    mRemoteExecutor.execute(reqType, urlParams, lastUpdate, new SituationHandler());
                    break;
                case ServiceHelper.GAME_RESULTS:
                    urlParams = (HashMap<String, String>) intent.getSerializableExtra(PARAMS);
                    mRemoteExecutor.execute(reqType, urlParams, lastUpdate, new GameResultHandler());
                    break;
                case ServiceHelper.NOTIFICATION_GAME_SET:
                    urlParams = (HashMap<String, String>) intent.getSerializableExtra(PARAMS);
                    mRemoteExecutor.execute(reqType, urlParams, null, new GameHandler());
                    break;
            }

        } catch (HandlerException e) {
            // The catch does not return, so a failed request sends STATUS_ERROR, with the
            // exception text in EXTRA_TEXT, and then STATUS_FINISHED below. Only HandlerException
            // is caught here.
            if (receiver != null) {
                Bundle bundle = new Bundle();
                bundle.putString(Intent.EXTRA_TEXT, e.toString());
                bundle.putInt(SERVICE_ID, serviceId);
                receiver.send(STATUS_ERROR, bundle);
            }
        }

        // Sent on every path that passed the id check, whether the request succeeded or failed.
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(SERVICE_ID, serviceId);
            receiver.send(STATUS_FINISHED, bundle);
        }
    }

    /**
     * Looks up the stored timestamp for the LastUpdate's id and copies it into the object. A null
     * object, a null id, a null Uri, a null cursor or an empty cursor each leave the value as it
     * came in.
     */
    private LastUpdate fillLastUpdate(LastUpdate lastUpdate) {
        if (lastUpdate != null) {
            String lastUpdateId = lastUpdate.getId();
            if (lastUpdateId != null) {
                Uri uri = IIHFContract.LastUpdate.buildLastUpdateUri(lastUpdateId);
                if (uri != null) {
                    Cursor cursor = getContentResolver().query(uri, LastUpdateQuery.PROJECTION, null, null, null);
                    if (cursor != null) {
                        // Only the first row is read, even if the query returns several rows.
                        if (cursor.moveToFirst())
                            lastUpdate.setLastUpdate(cursor.getString(LastUpdateQuery.LAST_UPDATE));
                    }
                    // Closing only happens after the read, and only when the query returned a
                    // cursor.
                    if (cursor != null)
                        cursor.close();
                }
            }
        }
        return lastUpdate;
    }

    private interface LastUpdateQuery {
        String[] PROJECTION = { "last_update" };
        /**
         * Index into PROJECTION. The value 0 selects "last_update", so the two must change
         * together.
         */
        int LAST_UPDATE = 0;
    }

}
