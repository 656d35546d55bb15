package com.dalvaza.sochi2014;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.dalvaza.sochi2014.activities.GameActivity;
import com.dalvaza.sochi2014.http.ServerUtilities;
import com.dalvaza.sochi2014.provider.IIHFContract;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private static final String TAG = "GCM";

	public GCMIntentService() {
		super(SENDER_ID);
	}

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		ServerUtilities.register(context, registrationId);
	}

	/**
	 * Method called on device unregistered
	 * */
	@Override
	protected void onUnregistered(final Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		// Only tells the server about the unregistration if the server registration had succeeded
		// earlier.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities.unregister(context, registrationId);
		} else {
			// This callback results from the call to unregister made on
			// ServerUtilities when the registration to
			// the server failed.
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message" + intent.getStringExtra("message"));

		String title = intent.getStringExtra("title");
		String text = intent.getStringExtra("text");
		String tournamentId = intent.getStringExtra("tournamentId");
		String gameNumber = intent.getStringExtra("gameNumber");
		String type = intent.getStringExtra("type");

		// Extras may be absent and come through as null; without a numeric gameNumber the
		// notification takes id 0.
		sendBigTextNotification(title, text, gameNumber, tournamentId, type);
	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * 
	 * @param title
	 * @param text
	 * @param gameNumber
	 * @param tournamentId
	 * @param type
	 * @return
	 */
	private NotificationCompat.Builder buildNormal(String title, String text, String gameNumber, String tournamentId,
			String type) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		// Dismiss notification once the user touches it.
		mBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);

		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(text);
		mBuilder.setContentIntent(getGamePendingIntent(tournamentId, gameNumber));

		mBuilder.setSmallIcon(R.drawable.ic_stat_icon_notif);
		mBuilder.setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap());
		mBuilder.setTicker(text);
		mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		IIHFApplication app = IIHFApplication.getInstance();
		int soundId = getSoundID(app, type);
		// A sound id of 0 means the user chose the default sound, so the DEFAULT_ALL defaults set
		// above are kept.
		if (soundId != 0) {
			mBuilder.setSound(EGluHelper.getSoundUriById(getApplicationContext(), soundId));
			// Replaces DEFAULT_ALL; leaving DEFAULT_SOUND in would override the custom sound set
			// just above.
			mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		}
		return mBuilder;
	}

	/**
	 * The push "type" values 1 to 4 select game, goal, period and summary sounds; any other type,
	 * or none, gives 0.
	 */
	private static int getSoundID(IIHFApplication app, String type) {
		int soundId = 0;
		if ("1".equals(type)) {
			soundId = app.getGameReminderSound();
		} else if ("2".equals(type)) {
			soundId = app.getGoalReminderSound();
		} else if ("3".equals(type)) {
			soundId = app.getPeriodReminderSound();
		} else if ("4".equals(type)) {
			soundId = app.getGameSummarySound();
		}
		return soundId;
	}

	/**
	 * Send basic notification
	 * 
	 * @param title
	 * @param text
	 * @param gameNumber
	 * @param tournamentId
	 * @param type
	 */

	public void sendBigTextNotification(String title, String text, String gameNumber, String tournamentId, String type) {
		NotificationCompat.Builder mBuilder = buildNormal(title, text, gameNumber, tournamentId, type);
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(mBuilder);
		style.bigText(text);

		NotificationManager nm = getNotificationManager();
		// The game number is the notification id, so a newer message for the same game replaces
		// the older one; a message without a numeric game number takes id 0.
		int id = 0;
		try {
			id = Integer.valueOf(gameNumber);
		} catch (NumberFormatException e) {
		}
		nm.notify(id, style.build());
	}

	/**
	 * Get pending intent for game.
	 * 
	 * @param tournamentId
	 * @param gameId
	 * @return
	 */
	private PendingIntent getGamePendingIntent(String tournamentId, String gameId) {
		// Build intent for notification content
		Intent viewIntent = new Intent(Intent.ACTION_VIEW, IIHFContract.Games.buildGameDetailUri(tournamentId, String.valueOf(gameId)));
		TaskStackBuilder sBuilder = TaskStackBuilder.create(this);
		sBuilder.addParentStack(GameActivity.class);
		sBuilder.addNextIntent(viewIntent);
		// Request code 0 is shared by every game, and FLAG_UPDATE_CURRENT rewrites the extras of
		// the existing PendingIntent, so notifications already shown for other games may open the
		// last game's intent.
		return sBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Helper method to get notification manager.
	 * 
	 * @return
	 */
	public NotificationManager getNotificationManager() {
		return (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
