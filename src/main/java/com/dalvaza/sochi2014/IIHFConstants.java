/*
 * Holds the shared constants: message codes, tournament phase and type numbers, intent and
 * preference keys, refresh timings, sound indices and service addresses. The SOUND_ values are
 * positions in the sound list preference. IIHFApplication.getSoundID and EGluHelper.getSoundUri
 * switch on them to pick raw resources, and SoundListPreference compares the tapped row index
 * against them.
 */
package com.dalvaza.sochi2014;

/**
 * Konstanty
 */
public final class IIHFConstants {

	/**
	 * The long literal keeps the arithmetic in long, and the values derived below build on it.
	 */
	private static final long ONE_MINUTE_MILLIS = 60 * 1000l;

	public static final int OK_MSG = 0;
	public static final int NO_CONNECTION_MSG = 1;
	public static final int ERROR_MSG = 2;

	public static final int FINALS_PHASE = 1;
	public static final int SEMIFINALS_PHASE = 2;
	public static final int QUARTERFINALS_PHASE = 3;
	public static final int QUALIFICATION_PLAYOFF = 4;
	public static final int RELEGATION_PHASE = 5;

	public static final int PRELIMINARY_PHASE = 9;

	public static final int CLASSIFICATION_PLAYOFF = 102;
	public static final int PLACEMENT_FINALS = 101;

	public static final String NOC = "noc";

	public static final int TOURNAMENT_MEN = 388;
	public static final int TOURNAMENT_WOMEN = 389;

	public static final String GAME_ID = "game_id";

	public static final int TOURNAMENT_TYPE_ROUND_ROBIN = 1;
	public static final int TOURNAMENT_TYPE_WM_TOP_DIVISION = 2;
	public static final int TOURNAMENT_TYPE_RELEGATION_EXTRA = 3;

	public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

	/**
	 * Autoreferesh is switched to 30 secs when game is in progress. Defualt is
	 * one minute.
	 */
	public static final long AUTO_REFRESH_DELAY = ONE_MINUTE_MILLIS;
	/**
	 * Half of 60000 ms, so 30000 ms while a game is in progress.
	 */
	public static final long AUTO_REFRESH_DELAY_IN_GAME = AUTO_REFRESH_DELAY / 2;
	/**
	 * 60 times the 60000 ms delay, which is 3600000 ms, one hour.
	 */
	public static final long AUTO_REFRESH_TRESHOLD = AUTO_REFRESH_DELAY * 60;

	public static final String NAV_FROM_MENU = "nav_from_menu";

	public static final String ALARM_TITLE = "alarm_title";

	public static final String ALARM_MESSAGE = "alarm_message";

	public static final String FIRST_RUN = "firstRun";

	public static final String YOUTUBE_VIDEOS = "youtube_videos";

	public static final int LOCAL_NOTIF_VALUE = 15;

	public static final String NEWER_VERSION_INTENT_EXTRA = "newerVersionIntent";

	/**
	 * Index 0 has no raw resource: getSoundUri returns null for it and getSoundID returns 0, so
	 * callers use the system default sound instead.
	 */
	public static final int SOUND_DEFAULT = 0;
	public static final int SOUND_BOO = 1;
	public static final int SOUND_FANS_AND_HORN = 2;
	public static final int SOUND_FANS = 3;
	public static final int SOUND_HORN = 4;
	public static final int SOUND_ORGAN_AND_BUZZER = 5;
	public static final int SOUND_ORGAN_AND_DRUMS = 6;
	public static final int SOUND_ORGAN = 7;
	public static final int SOUND_WHISTLE = 8;

	/**
	 * Same value as RELEASE_URL.
	 */
	public static final String BASE_URL = "http://services.example/sochi2014/query.php";

	public static final String TEST_URL = "http://services.example/TESTsochi2014/query.bkp.php";

	public static final String RELEASE_URL = "http://services.example/sochi2014/query.php";

	public static final String TICKET_URL = "http://www.federation.example/competition/352/home-oc/tickets.html";

	public static final String GOOGLE_PLAY_URI = "market://details?id=com.dalvaza.sochi2014";

}
