package com.dalvaza.sochi2014.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dalvaza.sochi2014.RunningApp;
import com.dalvaza.sochi2014.EGluHelper;
import com.dalvaza.sochi2014.GCMIntentService;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.GameActivity;
import com.dalvaza.sochi2014.provider.IIHFContract;

import org.junit.Test;

/** Job 17: a push message shows a notification with the chosen sound; its tap opens the game. */
public class PushMessageTest extends RunningApp {

    /** The stand-in's push message, as the push service hands it to the app. */
    private void push(String gameNumber, String type) {
        device.app.startService(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setClass(device.app, GCMIntentService.class)
                .putExtra("title", "FIN - USA").putExtra("text", "Goal!").putExtra("tournamentId", "388")
                .putExtra("gameNumber", gameNumber).putExtra("type", type));
        device.settle();
    }

    private Notification posted(int gameNumber) {
        NotificationManager manager = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(gameNumber);
    }

    /** Taps a notification: its content intent starts a stack of activities, the last on top. */
    private void tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        device.settle();
    }

    @Test
    public void messageShowsItsTypesSoundAndItsTapOpensTheGame() throws Exception {
        device.launch();
        // sounds chosen in Settings for game reminders (1), goals (2) and summaries (4); periods keep the default
        PreferenceManager.getDefaultSharedPreferences(device.app).edit()
                .putString(device.app.getString(R.string.gameReminderSound), "8")
                .putString(device.app.getString(R.string.goalReminderSound), "1")
                .putString(device.app.getString(R.string.gameSummarySound), "4").commit();

        push("25", "1");
        push("26", "2");
        push("27", "3");
        push("29", "4");
        // a message without a game number is still shown
        push(null, "2");
        assertEquals("Goal!", shadowOf(posted(0)).getContentText().toString());

        int[] games = {25, 26, 29};
        int[] sounds = {8, 1, 4};
        for (int i = 0; i < games.length; i++) {
            Notification notification = posted(games[i]);
            assertEquals(EGluHelper.getSoundUri(device.app, sounds[i]), notification.sound);
            assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, notification.defaults);
        }
        Notification period = posted(27);
        assertNull(period.sound);
        assertEquals(Notification.DEFAULT_ALL, period.defaults);
        assertEquals("FIN - USA", shadowOf(period).getContentTitle().toString());
        assertEquals("Goal!", shadowOf(period).getContentText().toString());

        // the first message's notification still opens its own game
        tap(posted(25));

        assertTrue(device.top() instanceof GameActivity);
        assertEquals(IIHFContract.Games.buildGameDetailUri("388", "25"), device.top().getIntent().getData());
        String screen = device.screenText();
        assertTrue(screen, screen.contains("CAN") && screen.contains("LAT"));
    }
}
