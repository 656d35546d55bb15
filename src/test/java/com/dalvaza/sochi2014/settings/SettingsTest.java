/*
 * Drives Settings, opened from the menu of the top activity. The notification switch turns both
 * the app's flag and the device's registration on the backend off and on. Each of the four sound
 * lists previews a tapped choice and stores it on OK, and Settings for the women's tournament show
 * an action bar. setUp makes audio playable and collects every ShadowMediaPlayer created, so the
 * newest preview can be checked after each tap. tap() finds a preference row by its key string,
 * clicks it and settles.
 */
package com.dalvaza.sochi2014.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvaza.sochi2014.Device;
import com.dalvaza.sochi2014.RunningApp;
import com.dalvaza.sochi2014.EGluHelper;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Job 16: Settings, opened from Home's menu. */
public class SettingsTest extends RunningApp {

    /** The players the sound previews create, the newest last. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the ringer is audible and every sound can be played
        ((AudioManager) device.app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // An empty MediaInfo for every source lets each shadow player accept any data source and
        // play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Clicks the settings menu item of the current top activity and returns the new top; the cast
     * fails if Settings did not come up.
     */
    private SettingsActivity openSettings() {
        shadowOf(device.top()).clickMenuItem(R.id.settings);
        device.settle();
        return (SettingsActivity) device.top();
    }

    /** Taps the row of the preference with the given key. */
    private Preference tap(SettingsActivity settings, int key) {
        // Compares each adapter row's preference key with the resource string. Clicking the built
        // row view lets the list dispatch the click to the preference, which for a list preference
        // opens its dialog. If no key matches, the test fails and names the key.
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Preference preference = (Preference) adapter.getItem(i);
            if (settings.getString(key).equals(preference.getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                device.settle();
                return preference;
            }
        }
        throw new AssertionError("no preference " + settings.getString(key));
    }

    @Test
    public void notificationsOffAndOnAndFourSoundsPreviewedAndStored() {
        device.launch();
        SettingsActivity settings = openSettings();
        IIHFApplication app = IIHFApplication.getInstance();
        // Notifications start enabled with the device registered; the first tap turns both off and
        // the second turns both back on.
        assertTrue(device.backend.isDeviceRegistered(Device.DEVICE_ID));

        tap(settings, R.string.notificationPreference);
        assertFalse(app.isNotificationEnabled());
        assertFalse(device.backend.isDeviceRegistered(Device.DEVICE_ID));

        tap(settings, R.string.notificationPreference);
        assertTrue(app.isNotificationEnabled());
        assertTrue(device.backend.isDeviceRegistered(Device.DEVICE_ID));

        int[] keys = {R.string.gameReminderSound, R.string.goalReminderSound, R.string.periodReminderSound,
                R.string.gameSummarySound};
        // The four lists get sounds 1 to 4 in order, and the choice index equals the stored value;
        // for example, the second list taps index 2 and must store "2" with entry 2 of
        // sound_entries as its summary.
        for (int i = 0; i < keys.length; i++) {
            int sound = i + 1;
            ListPreference list = (ListPreference) tap(settings, keys[i]);
            AlertDialog dialog = (AlertDialog) list.getDialog();
            ListView choices = dialog.getListView();
            // A tap only previews: the newest player must hold the sound's URI as its data source
            // and be playing. OK then stops the preview and stores the value.
            choices.performItemClick(choices.getAdapter().getView(sound, null, choices), sound, sound);

            ShadowMediaPlayer preview = players.get(players.size() - 1);
            assertEquals(DataSource.toDataSource(device.app, EGluHelper.getSoundUri(device.app, sound)), preview.getDataSource());
            assertTrue(preview.isReallyPlaying());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            device.settle();
            assertFalse(preview.isReallyPlaying());
            assertEquals(String.valueOf(sound), list.getValue());
            assertEquals(settings.getResources().getStringArray(R.array.sound_entries)[sound], list.getSummary());
        }
        // what the push service reads
        assertEquals(R.raw.boo, app.getGameReminderSound());
        assertEquals(R.raw.fans_and_horn, app.getGoalReminderSound());
        assertEquals(R.raw.fans, app.getPeriodReminderSound());
        assertEquals(R.raw.horn, app.getGameSummarySound());

        // a choice tapped and then cancelled is forgotten: OK on the next opening keeps the sound
        ListPreference summary = (ListPreference) tap(settings, R.string.gameSummarySound);
        ListView choices = ((AlertDialog) summary.getDialog()).getListView();
        // Index 2 is tapped and cancelled; reopening the list and pressing OK without a new tap
        // must keep the stored "4".
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        ((AlertDialog) summary.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        device.settle();
        tap(settings, R.string.gameSummarySound);
        ((AlertDialog) summary.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
        assertEquals("4", summary.getValue());
    }

    @Test
    public void settingsOfATournamentWithoutTheSponsorThemeHaveTheirTitleBar() {
        device.launch();
        // Tournament 389 is selected first and checked, so the Settings opened next belong to it.
        device.top().findViewById(R.id.tournament_women).performClick();
        device.settle();
        assertEquals(389, IIHFApplication.getInstance().getTournamentID());

        ActionBar bar = openSettings().getActionBar();

        assertNotNull(bar);
        assertTrue(bar.isShowing());
        assertEquals(device.app.getString(R.string.settingsMenu), bar.getTitle());
    }
}
