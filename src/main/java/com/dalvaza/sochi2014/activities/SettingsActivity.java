/*
 * Shows the settings screen, themed by the active tournament and loaded from settings_main.
 * Toggling the notification checkbox registers the device with GCM or unregisters it. A Flurry
 * session is held open between onStart and onStop.
 */
package com.dalvaza.sochi2014.activities;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.UIUtils;

public class SettingsActivity extends PreferenceActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		UIUtils.setSettingsThemeByTournament(this);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_main);
		
		setTitle(R.string.settingsMenu);

		if (IIHFApplication.getInstance().isSkodaTournament()) {

		}

		CheckBoxPreference notificationPreference = (CheckBoxPreference) findPreference(getString(R.string.notificationPreference));
		notificationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Values that are not Boolean are rejected by returning false, which keeps the
				// preference unchanged.
				if (newValue instanceof Boolean) {
					boolean isNotificationsEnabled = (Boolean) newValue;

					if (isNotificationsEnabled) {
						GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
					} else {
						GCMRegistrar.unregister(getApplicationContext());
					}
				} else {
					return false;
				}
				// Returning true lets the checkbox store its new value.
				return true;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home button simply closes this screen.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start Flurry Agent
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop Flurry Agent
		FlurryAgent.onEndSession(this);
	}
}
