/*
 * Keeps app-wide state for the process: the selected tournament, the user's team, first-run and
 * latest-version flags live in a private preferences file, while notification and sound settings
 * are read from the default shared preferences. The constructor publishes the instance so other
 * code can reach it through getInstance without a Context. Setting a tournament ID writes it and
 * then calls readTournamentData, which queries the content provider and stores the row as text.
 * getTournamentData parses that text back. The sound getters turn a stored list index into a raw
 * resource ID, or 0 when there is none.
 */
package com.dalvaza.sochi2014;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.dalvaza.sochi2014.bean.TournamentData;
import com.dalvaza.sochi2014.io.TournamentInfoQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;

/**
 * Sluzi ako globalna premenna aplikacie, uchovavaju sa tu udaje o tom ake
 * turnaj je vybrany, request headre, ktore vyuzivaju vsetky aplikacie, +
 * pristup k SharedPreferences.
 */
public class IIHFApplication extends Application {

	/**
	 * Read when the key is absent, so isFirstRun stays true until firstRunEnded stores false.
	 */
	private static final boolean DEFAULT_FIRST_RUN = true;

	public static final String SENDER_ID = "sender@mail.example";

	public static final boolean DEBUG = false;

	/**
	 * Private file used by getSharedPrefs; the notification switch and reminder sounds are read
	 * from the default preferences instead.
	 */
	private static final String PREF_NAME = "new_iihf_pref";

	/**
	 * Holds the string produced by TournamentData.toString, which getTournamentData parses back.
	 */
	private static final String KEY_TOURNAMENT_DATA = "KEY_TOURNAMENT_DATA";
	private static final String KEY_TOURNAMENT_ID = "tournamentID";
	public static final String KEY_MY_TEAM = "my_team";

	/**
	 * Equal to INVALID_TOURNAMENT_ID, so a missing key reads as "no tournament set" in
	 * isTournamentSet and readTournamentData.
	 */
	private static final int DEFAULT_TOURNAMENT = -1;
	private static final String DEFAULT_MY_TEAM = null;
	public static final int INVALID_TOURNAMENT_ID = -1;

	private static final int DEFAULT_ACTUAL_VERSION = 0;

	private static final String KEY_FIRST_RUN = "firts_run";

	public static final String ACTUAL_VERSION = "actual_version";

	public static final int VERSION_UNAVAILABLE = -1;

	/**
	 * Set in the constructor, so getInstance returns null until the system has created the
	 * Application object.
	 */
	private static IIHFApplication instance;

	public static IIHFApplication getInstance() {
		return instance;
	}

	/**
	 * A singleton empty constructor.
	 */
	public IIHFApplication() {
		instance = this;
	}

	/**
	 * Vracia cislo verzie aplikacie.
	 * 
	 * @return
	 */
	public int getVersionCode() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to -1 when the package lookup fails and packageInfo stays null.
		return packageInfo != null ? packageInfo.versionCode : VERSION_UNAVAILABLE;
	}

	/**
	 * Pristup k SharedPreferences.
	 * 
	 * @return SharedPreferences
	 */
	public SharedPreferences getSharedPrefs() {
		return getSharedPreferences(PREF_NAME, MODE_PRIVATE);
	}

	/**
	 * Pristup k SharedPreferences.Editor
	 * 
	 * @return SharedPreferencesEditor
	 */
	public SharedPreferences.Editor editSharedPrefs() {
		return getSharedPrefs().edit();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		readTournamentData();
	}

	/**
	 * Does nothing while no tournament is selected, so the stored tournament data is not touched
	 * in that case.
	 */
	public void readTournamentData() {
		final int tournamentID = getTournamentID();
		if (tournamentID != INVALID_TOURNAMENT_ID) {
			final Uri uri = IIHFContract.Tournaments.buildTournamentUri(String.valueOf(tournamentID));
			final Cursor c = getContentResolver().query(uri, TournamentInfoQuery.PROJECTION, null, null, null);
			// moveToFirst is false for an empty result, and the stored data is then not rewritten;
			// the cursor is closed whether or not a row was found.
			if (c != null && c.moveToFirst()) {
				String tournamentTitle = c.getString(TournamentInfoQuery.TOURNAMENT_NAME);
				String categoryTitle = c.getString(TournamentInfoQuery.CATEGORY_NAME);
				String tournamentPhases = c.getString(TournamentInfoQuery.TOURNAMENT_PHASES);
				int tournamentType = c.getInt(TournamentInfoQuery.TOURNAMENT_TYPE);
				int versionRequired = c.getInt(TournamentInfoQuery.VERSION_REQUIRED);
				String graphicThemePrefix = c.getString(TournamentInfoQuery.GRAPHIC_THEME);

				TournamentData newTournamentData = new TournamentData(tournamentTitle, categoryTitle, tournamentPhases,
						tournamentType, versionRequired, graphicThemePrefix);

				// commit writes synchronously, so getTournamentData right after this call sees the
				// new value.
				editSharedPrefs().putString(KEY_TOURNAMENT_DATA, newTournamentData.toString()).commit();
			}

			if (c != null) {
				c.close();
			}
		}
	}

	public int getTournamentID() {
		return getSharedPrefs().getInt(KEY_TOURNAMENT_ID, DEFAULT_TOURNAMENT);
	}

	public void setTournamentID(int tournamentID) {
		// The ID must be committed first, because readTournamentData reads it back from
		// preferences to build the query URI.
		editSharedPrefs().putInt(KEY_TOURNAMENT_ID, tournamentID).commit();
		readTournamentData();
	}

	public String getMyTeam() {
		return getSharedPrefs().getString(KEY_MY_TEAM, DEFAULT_MY_TEAM);
	}

	public void setMyTeam(String noc) {
		editSharedPrefs().putString(KEY_MY_TEAM, noc).commit();
	}

	public TournamentData getTournamentData() {
		// Passes null to the parser when no tournament data has been stored yet.
		return TournamentData.parseToTournamentData(getSharedPrefs().getString(KEY_TOURNAMENT_DATA, null));
	}

	public void unsetTournamentID() {
		setTournamentID(INVALID_TOURNAMENT_ID);
	}

	public boolean isTournamentSet() {
		return getTournamentID() != INVALID_TOURNAMENT_ID;
	}

	public String getDeviceID() {
		return Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Vracia true ek je zopnuta podpora pre notifikacie, inak false.
	 * 
	 * @return
	 */
	public boolean isNotificationEnabled() {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Returns false when the user never set the preference.
		return preferences.getBoolean(getString(R.string.notificationPreference), false);
	}

	/**
	 * Zapne podporu pre notifikacie.
	 */
	public void enableNotifications() {
		setNotifications(true);
	}

	/**
	 * Vypne podporu pre notifikacie
	 */
	public void disableNotifications() {
		setNotifications(false);
	}

	/**
	 * Set notifications settings
	 * 
	 * @param set
	 */
	private void setNotifications(final boolean set) {
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean(getString(R.string.notificationPreference), set);
		editor.commit();
	}

	public boolean isOnline() {
		final ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		// Counts as online only when there is an active network that is both available and
		// connected.
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}

	public boolean isFirstRun() {
		return getSharedPrefs().getBoolean(KEY_FIRST_RUN, DEFAULT_FIRST_RUN);
	}

	public void firstRunEnded() {
		editSharedPrefs().putBoolean(KEY_FIRST_RUN, false).commit();
	}

	public void setFirstRun() {
		editSharedPrefs().putBoolean(KEY_FIRST_RUN, true).commit();
	}

	public int getGameReminderSound() {
		return getSoundID(R.string.gameReminderSound);
	}

	public int getGoalReminderSound() {
		return getSoundID(R.string.goalReminderSound);
	}

	public int getPeriodReminderSound() {
		return getSoundID(R.string.periodReminderSound);
	}

	public int getGameSummarySound() {
		return getSoundID(R.string.gameSummarySound);
	}

	/**
	 * Shared by the four reminder getters, each passing the string resource that names its
	 * preference key.
	 */
	private int getSoundID(final int stringID) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The list preference stores its index as a string; a missing key gives "0", which falls
		// to the default branch.
		final int soundIndex = Integer.parseInt(preferences.getString(getString(stringID), "0"));

		int soundId;
		// For example, a stored "4" gives SOUND_HORN and returns R.raw.horn, while "0"
		// (SOUND_DEFAULT) returns 0, which GCMIntentService reads as "keep the default
		// notification sound".
		switch (soundIndex) {
		case IIHFConstants.SOUND_BOO:
			soundId = R.raw.boo;
			break;
		case IIHFConstants.SOUND_FANS_AND_HORN:
			soundId = R.raw.fans_and_horn;
			break;
		case IIHFConstants.SOUND_FANS:
			soundId = R.raw.fans;
			break;
		case IIHFConstants.SOUND_HORN:
			soundId = R.raw.horn;
			break;
		case IIHFConstants.SOUND_ORGAN_AND_BUZZER:
			soundId = R.raw.organ_and_buzzer;
			break;
		case IIHFConstants.SOUND_ORGAN_AND_DRUMS:
			soundId = R.raw.organ_and_drums;
			break;
		case IIHFConstants.SOUND_ORGAN:
			soundId = R.raw.organ;
			break;
		case IIHFConstants.SOUND_WHISTLE:
			soundId = R.raw.whistle;
			break;
		default:
			soundId = 0;
			break;
		}

		return soundId;
	}

	/**
	 * Sets actual version code
	 * 
	 * @param version
	 */
	public void setActualVersion(int version) {
		editSharedPrefs().putInt(ACTUAL_VERSION, version).commit();
	}

	/**
	 * Get actual version
	 */
	public int getActualVersion() {
		return getSharedPrefs().getInt(ACTUAL_VERSION, DEFAULT_ACTUAL_VERSION);
	}

	/**
	 * Check if a newer version than the installed one is available
	 * 
	 * @return true if installed version is older than actual one
	 */
	public boolean isNewerVersion() {
		// While nothing is stored, the actual version reads 0, so a positive installed version
		// code gives false; with installed 5 and stored 7 it gives true.
		return getVersionCode() < getActualVersion();
	}

	/**
	 * Returns true if current tournament is Skoda
	 * 
	 * @return
	 */
	public boolean isSkodaTournament() {
		TournamentData tournamentData = getTournamentData();
		// With no stored tournament data, the answer is false.
		return tournamentData != null ? tournamentData.isSkodaGraphic() : false;
	}
}
