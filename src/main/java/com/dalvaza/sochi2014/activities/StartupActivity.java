/*
 * Runs first when the app starts. On create it turns notifications on for a first run. If
 * notifications are enabled, it makes sure the device has a GCM id that the server knows about,
 * registering on a background task and disabling notifications if that fails. It then checks the
 * stored tournament against the app version. A valid tournament opens HomeActivity and finishes
 * this screen. Otherwise, while resumed, it listens for the tournament list, shows progress or a
 * no-connection dialog, and on completion activates the men's tournament and finishes.
 */
package com.dalvaza.sochi2014.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.bean.TournamentData;
import com.dalvaza.sochi2014.fragments.NoConnectionDialogFragment;
import com.dalvaza.sochi2014.http.ServerUtilities;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.EventsHelper;

public class StartupActivity extends SkodaActivity {

	private static final String TAG = "GCM";
	/**
	 * Holds the server-registration task while it runs; onPostExecute clears it.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask;

	private ServiceHelper.ServiceHelperListener mServiceListener = new ServiceHelper.ServiceHelperListener() {

		@Override
		public void onServiceFinished() {
			// After data has loaded, the men's tournament is activated as the default and this
			// screen closes.
			EventsHelper.activateTournament(StartupActivity.this, IIHFConstants.TOURNAMENT_MEN, null);
			finish();
		}

		@Override
		public void onServiceError(String errorMsg) {

		}

		@Override
		public void onServiceStarted() {
			// Replaces the content with a progress layout while the fetch runs.
			setContentView(R.layout.actionbar_indeterminate_progress);
		}

		@Override
		public void onNoConnection() {
			NoConnectionDialogFragment newFragment = new NoConnectionDialogFragment();
			newFragment.show(getSupportFragmentManager(), NoConnectionDialogFragment.TAG);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final IIHFApplication app = IIHFApplication.getInstance();
		// On the first run notifications default to on, and the flag is cleared so this happens
		// only once.
		if (app.isFirstRun()) {
			app.enableNotifications();
			app.firstRunEnded();
		}

		if (app.isNotificationEnabled()) {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			final String regId = GCMRegistrar.getRegistrationId(this);
			Log.d(TAG, "GCM: registtration id: " + regId);
			// An empty id means the device is not yet registered with GCM.
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				if (GCMRegistrar.isRegisteredOnServer(getApplicationContext())) {
					Log.d(TAG, "GCM: Already registered");
				} else {
					mRegisterTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {

							// Runs off the main thread. A failed server registration rolls back
							// the GCM registration and turns notifications off.
							boolean registered = ServerUtilities.register(getApplicationContext(), regId);

							if (!registered) {
								GCMRegistrar.unregister(getApplicationContext());
								app.disableNotifications();
							}

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							mRegisterTask = null;
						}

					};

					mRegisterTask.execute(null, null, null);
				}
			}
		}

		ServiceHelper serviceHelper = ServiceHelper.getInstance(getApplicationContext());
		serviceHelper.fetchActualAppVersion();

		//Let's check if tournament has been already set before
		int tournamentId = app.getTournamentID();
		int actualVersionCode = IIHFApplication.getInstance().getVersionCode();

		// A stored tournament is dropped when its data is missing or it requires a newer app
		// version than this one.
		if (tournamentId != IIHFApplication.INVALID_TOURNAMENT_ID && actualVersionCode != IIHFApplication.VERSION_UNAVAILABLE) {
			TournamentData td = app.getTournamentData();
			if (td != null) {
				int tournamentVersionCode = app.getTournamentData().getVersionRequired();
				if (actualVersionCode < tournamentVersionCode) {
					app.unsetTournamentID();
					tournamentId = app.getTournamentID();
				}
			} else {
				app.unsetTournamentID();
				tournamentId = app.getTournamentID();
			}
		}

		if (tournamentId != IIHFApplication.INVALID_TOURNAMENT_ID) {
			final Intent intent = new Intent(this, HomeActivity.class);
			// Clears any activities above HomeActivity and starts it in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		ServiceHelper serviceHelper = ServiceHelper.getInstance(getApplicationContext());
		// The listener is registered in onResume and removed in onPause, so service callbacks
		// reach this screen only while it is in the foreground. The tournament list is fetched
		// again on every resume.
		serviceHelper.registerListener(mServiceListener, ServiceHelper.TOURNAMENT_LIST);
		ServiceHelper.getInstance(this).fetchTournamentList();
	}

	@Override
	public void onPause() {
		ServiceHelper.getInstance(this).unregisterListener(mServiceListener, ServiceHelper.TOURNAMENT_LIST);
		super.onPause();
	}
}
