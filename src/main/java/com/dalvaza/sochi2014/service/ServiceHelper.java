/*
 * Turns the app's data requests into Intents for two background sync services and passes their
 * progress back to registered listeners. Each public fetch, send or register method builds a map
 * of string parameters, sometimes a LastUpdate, and hands them to fetchService with an integer
 * service id. fetchService checks connectivity, skips the call if that id is already marked
 * running, and otherwise starts the service class that getService picks. Both services answer
 * through one shared ResultReceiver, whose reports set the per-id running flag in mSyncArray and
 * notify the listeners kept per id in mListeners. A listener hears about a call only if it was
 * registered under that same id first.
 */
package com.dalvaza.sochi2014.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.bean.LastUpdate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Helper class responsible to optimize calling sync service. It checks for online and avoids
 * unnecessary calls
 * 
 */
public final class ServiceHelper {
	/**
	 * Used to start services and read string resources. Its application context is cast to
	 * IIHFApplication for the device id and the connectivity check, so those casts throw
	 * ClassCastException unless the app's Application class is IIHFApplication.
	 */
	private final Context mContext;

	/**
	 * Callbacks are delivered per service id. onServiceStarted follows a RUNNING report, and
	 * onServiceFinished follows either FINISHED or ERROR. When offline, onServiceError is sent
	 * first, then onNoConnection.
	 */
	public interface ServiceHelperListener {
		public void onServiceError(String message);

		public void onNoConnection();

		public void onServiceStarted();

		public void onServiceFinished();
	}

	/**
	 * Key under which the service id travels in the outgoing Intent and must come back in the
	 * result Bundle. The receiver throws if it is missing.
	 */
	protected static final String SERVICE_ID = "serviceId";

	public static final int NO_SERVICE_ID = -1;
	/**
	 * Each id is a key into both sparse arrays and also chooses the service class. Some ids send
	 * the same request name: GAMES_LIST, GAMES_LIST_IN_TIME and GAME all send "games". They still
	 * keep separate running flags and listener lists.
	 */
	public static final int TOURNAMENT_LIST = 0;
	public static final int TEAM_MEMBER_LIST_BY_TOURNAMENT = 1;
	public static final int TEAM_MEMBER_LIST_BY_TEAM = 2;
	public static final int TEAM_MEMBER = 3;
	public static final int TEAM_STANDING = 4;
	public static final int TEAMS_LIST = 5;
	public static final int GAMES_LIST = 7;
	public static final int GAMES_LIST_IN_TIME = 9;
	public static final int LINEUPS_LIST = 10;
	public static final int SEND_BID = 11;
	public static final int CALENDAR = 12;
	public static final int SEND_CHECKIN = 13;
	public static final int NEWS = 14;
	public static final int GAME = 15;
	public static final int SITUATIONS = 16;
	public static final int GAME_RESULTS = 17;
	public static final int NEWS_TODAY = 19;
	public static final int ACTUAL_APP = 20;
	public static final int NOTIFICATION_SET = 21;
	public static final int NOTIFICATION = 22;
	public static final int DEVICE_REG = 23;
	public static final int TEAM = 25;
	public static final int FINAL_RANKINGS = 26;
	public static final int NOTIFICATION_GAME_SET = 27;
	public static final int NOTIFICATION_TEAM_SET = 28;
	public static final int STATISTICS_SE = 29;
	public static final int STATISTICS_PP = 30;
	public static final int STATISTICS_PK = 31;
	public static final int STATISTICS_GK = 32;
	public static final int STATISTICS_PEN = 33;
	public static final int STATISTICS_POINTS = 34;
	public static final int STATISTICS_GOALS = 35;

	/**
	 * Shared instance created lazily by getInstance. It keeps whichever context was passed first.
	 */
	private static ServiceHelper instance;

	/**
	 * Running flag per service id, not per parameter set. Ids that were never set read as false.
	 */
	private SparseBooleanArray mSyncArray;
	/**
	 * Listener lists keyed by service id. A list is created on the first registration and stays in
	 * place even after it becomes empty.
	 */
	private SparseArray<ArrayList<ServiceHelperListener>> mListeners;
	/**
	 * One receiver is built once and attached to every Intent, so all services report through the
	 * same callback.
	 */
	private ResultReceiver mResultReceiver;

	/**
	 * The receiver's Handler is bound to the Looper of the thread running this constructor. That
	 * thread must have a Looper, and results are dispatched on it.
	 */
	public ServiceHelper(Context context) {
		mContext = context;
		mSyncArray = new SparseBooleanArray();
		mListeners = new SparseArray<ArrayList<ServiceHelperListener>>();
		mResultReceiver = createReceiver();
	}

	/**
	 * Creates the instance on the first call. On later calls the context argument is ignored, and
	 * the first context is kept for the instance's lifetime.
	 */
	public static ServiceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceHelper(context);
		}

		return instance;
	}

	/**
	 * Returns true only between the service's start report (RUNNING) and its finish report (ERROR
	 * or FINISHED); ids never started read as false.
	 */
	public boolean getSync(int serviceId) {
		return mSyncArray.get(serviceId);
	}

	private ResultReceiver createReceiver() {
		return new ResultReceiver(new Handler()) {

			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				// Reads the id the service echoed back, which lets one receiver serve every
				// service id.
				int serviceId = resultData.getInt(SERVICE_ID, NO_SERVICE_ID);
				if (serviceId == NO_SERVICE_ID)
					throw new IllegalArgumentException(
							"there is no defined service ID for receiver result");

				// RUNNING = service started, ERROR and FINISHED = service finished
				switch (resultCode) {
				// An ERROR report is handled exactly like FINISHED: the flag is cleared and
				// listeners only get onServiceFinished. onServiceError is raised only by
				// checkOnline.
				case SyncService.STATUS_ERROR:
					mSyncArray.put(serviceId, false);
					ArrayList<ServiceHelperListener> listeners = mListeners
							.get(serviceId);
					if (listeners != null) {
						for (ServiceHelperListener listener : listeners) {
							listener.onServiceFinished();
						}
					}
					break;
				case SyncService.STATUS_FINISHED:
					// Clearing the flag here is what lets the next fetch for this id start a
					// service again.
					mSyncArray.put(serviceId, false);
					listeners = mListeners.get(serviceId);
					if (listeners != null) {
						for (ServiceHelperListener listener : listeners) {
							listener.onServiceFinished();
						}
					}
					break;
				case SyncService.STATUS_RUNNING:
					// Marking the id as running here, not when the intent is sent, means two
					// fetches issued before the service reports RUNNING both reach startService.
					mSyncArray.put(serviceId, true);
					listeners = mListeners.get(serviceId);
					if (listeners != null) {
						for (ServiceHelperListener listener : listeners) {
							listener.onServiceStarted();
						}
					}
					break;
				// Any result code other than SyncService's three statuses throws, including
				// reports from GamesSyncService that use other codes.
				default:
					throw new IllegalArgumentException("unknown result code "
							+ resultCode);
				}
			}
		};
	}

	/**
	 * Gate for every request. When offline, listeners are notified and no Intent is sent. When the
	 * id is already running, the call is dropped. Otherwise the Intent is filled and the service
	 * started. A null params or lastUpdate just leaves that extra out.
	 */
	private void fetchService(int serviceId, String serviceRequest,
			HashMap<String, String> params, LastUpdate lastUpdate) {
		// check for online
		if (!checkOnline(serviceId)) {
			// report no connection and don't call the service
			ArrayList<ServiceHelperListener> listeners = mListeners
					.get(serviceId);
			// Runs after checkOnline has already sent onServiceError to the same listeners, so
			// offline listeners receive two callbacks.
			if (listeners != null) {
				for (ServiceHelperListener listener : listeners) {
					listener.onNoConnection();
				}
			}
			return;
		} else {

			// check if service is already running
			if (mSyncArray.get(serviceId)) {
				// The call is dropped without any listener callback. Because the flag is per id, a
				// second call with different parameters is dropped too. For example, fetchGame for
				// game 5 is dropped while a fetchGame for game 3 is still running.
				return;
			}
		}

		Intent intent = new Intent(mContext, getService(serviceId));
		intent.putExtra(SERVICE_ID, serviceId);
		intent.putExtra("request", serviceRequest);
		// The services must read the receiver under this exact key string, spelled as it stands
		// here.
		intent.putExtra("com.dalvaza.sochi2014.serice.STATUS_RECEIVER", mResultReceiver);

		if (lastUpdate != null) {
			intent.putExtra("last_update", lastUpdate);
		}
		
		if (params != null) {
			intent.putExtra("params", params);
		}
		
		// Only queues the service start. The running flag is set later, when RUNNING arrives
		// through the receiver.
		mContext.startService(intent);
	}

	/**
	 * Sends nine game-related ids (listed below) to GamesSyncService. Every other id, including
	 * ones not defined in this class, falls through to SyncService.
	 */
	private Class<?> getService(int serviceId) {
		Class<?> clazz;
		switch(serviceId) {
		case GAMES_LIST:
		case GAMES_LIST_IN_TIME:
		case LINEUPS_LIST:
		case SEND_BID:
		case SEND_CHECKIN:
		case GAME:
		case SITUATIONS:
		case GAME_RESULTS:
		case NOTIFICATION_GAME_SET:
			clazz = GamesSyncService.class;
			break;
		default:
			clazz = SyncService.class;
			break;
		}
		
		return clazz;
	}
	
	/**
	 * Sends no parameters and no LastUpdate, so the Intent carries only the id, the request name
	 * and the receiver.
	 */
	public void fetchTournamentList() {
		fetchService(TOURNAMENT_LIST, "tournamentList", null, null);
	}

	public void fetchTeamMemberList(int tournamentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		fetchService(TEAM_MEMBER_LIST_BY_TOURNAMENT, "teamMembers", params,
				null);
	}

	public void fetchTeamMemberListByTeam(String tournamentId, String noc) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", tournamentId);
		params.put("noc", noc);
		// The LastUpdate is built from the service id, the tournament id and the team code. It
		// uses EMPTY_GAME because this request is not tied to one game.
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(TEAM_MEMBER_LIST_BY_TEAM), 
				String.valueOf(tournamentId), noc, LastUpdate.EMPTY_GAME, null);
		fetchService(TEAM_MEMBER_LIST_BY_TEAM, "teamMembers", params, lastUpdate);
	}

	public void fetchTeamMember(int tournamentId, int memberId, String noc) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		params.put("memberId", String.valueOf(memberId));
		params.put("noc", noc);
		fetchService(TEAM_MEMBER, "teamMembers", params, null);
	}

	public void fetchTeamStandingList(int tournamentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(TEAM_STANDING), String.valueOf(tournamentId), null, LastUpdate.EMPTY_GAME, null);
		fetchService(TEAM_STANDING, "teamStandings", params, lastUpdate);
	}

	public void fetchTeamsList(int tournamentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		// The device id comes from IIHFApplication on every call, not from a cached value.
		params.put("deviceId", ((IIHFApplication) mContext
				.getApplicationContext()).getDeviceID());
		Log.d("device id", params.get("deviceId"));
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(TEAMS_LIST), String.valueOf(tournamentId), null, LastUpdate.EMPTY_GAME, null);
		fetchService(TEAMS_LIST, "teamList", params, lastUpdate);
	}

	public void fetchGamesList(int tournamentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		params.put("deviceId", ((IIHFApplication) mContext
				.getApplicationContext()).getDeviceID());
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(GAMES_LIST), 
				String.valueOf(tournamentId), null, LastUpdate.EMPTY_GAME, null);
		fetchService(GAMES_LIST, "games", params, lastUpdate);
	}

	/**
	 * The date strings are passed through as given. fetchTodayGames is the only caller here and
	 * builds them in the "yyyy-MM-dd HH:mm:ss" shape.
	 */
	public void fetchGamesListInTime(String dateFrom, String dateTo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deviceId", ((IIHFApplication) mContext
				.getApplicationContext()).getDeviceID());
		params.put("dateFrom", dateFrom);
		params.put("dateTo", dateTo);
		fetchService(GAMES_LIST_IN_TIME, "games", params, null);
	}

	public void fetchLineupsList(int tournamentID, int gameNumber) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentID));
		params.put("gameNumber", String.valueOf(gameNumber));
		// The real game number replaces EMPTY_GAME, unlike the tournament-wide requests.
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(LINEUPS_LIST), 
				String.valueOf(tournamentID), null, gameNumber, null);
		fetchService(LINEUPS_LIST, "gameLineup", params, lastUpdate);
	}

	/**
	 * The bid goes as a decimal string. SEND_BID is routed to GamesSyncService.
	 */
	public void sendGuess(int tournamentID, int gameNumber, int bid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentID));
		params.put("gameNumber", String.valueOf(gameNumber));
		params.put("bid", String.valueOf(bid));
		String deviceId = ((IIHFApplication) mContext.getApplicationContext())
				.getDeviceID();
		params.put("deviceId", deviceId);
		fetchService(SEND_BID, "bid", params, null);
	}

	public void fetchCaledar() {
		// getRawOffset returns milliseconds without daylight saving, so dividing by 1000 gives
		// seconds. For example, UTC+4 gives 14400000 / 1000 = 14400, sent as "+14400". UTC-5 gives
		// -18000, which already carries its sign.
		int offsetInt = TimeZone.getDefault().getRawOffset() / 1000;
		String offsetStr;
		// Zero counts as non-negative, so UTC itself is sent as "+0".
		if (offsetInt >= 0) {
			offsetStr = "+" + String.valueOf(offsetInt);
		} else {
			offsetStr = String.valueOf(offsetInt);
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("offset", offsetStr);
		fetchService(CALENDAR, "calendar", params, null);
	}

	public void sendCheckIn(int tournamentID, int gameNumber) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentID));
		params.put("gameNumber", String.valueOf(gameNumber));
		String deviceId = ((IIHFApplication) mContext.getApplicationContext())
				.getDeviceID();
		params.put("deviceId", deviceId);
		fetchService(SEND_CHECKIN, "checkIn", params, null);
	}

	/**
	 * String.valueOf on a String returns it unchanged, except that null becomes the text "null".
	 */
	public void fetchNews(String tournamentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		fetchService(NEWS, "whatsNew", params, null);
	}

	/**
	 * Sends the same "games" request as the list calls, but under its own id GAME. It can
	 * therefore run alongside a GAMES_LIST fetch.
	 */
	public void fetchGame(int tournamentID, int gameNumber) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentID));
		params.put("gameNumber", String.valueOf(gameNumber));
		params.put("deviceId", ((IIHFApplication) mContext
				.getApplicationContext()).getDeviceID());
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(GAME), 
				String.valueOf(tournamentID), null, gameNumber, null);
		fetchService(GAME, "games", params, lastUpdate);
	}

	public void fetchSituations(int tournamentID, int gameNumber) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentID));
		params.put("gameNumber", String.valueOf(gameNumber));
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(SITUATIONS), 
				String.valueOf(tournamentID), null, gameNumber, null);
		fetchService(SITUATIONS, "gameSituations", params, lastUpdate);
	}

	public void fetchGameResults(int tournamentID, int gameNumber) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentID));
		params.put("gameNumber", String.valueOf(gameNumber));
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(GAME_RESULTS), 
				String.valueOf(tournamentID), null, gameNumber, null);
		fetchService(GAME_RESULTS, "gameResults", params, lastUpdate);
	}
	
	public void fetchFinalRankings(int tournamentID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentID));
		fetchService(FINAL_RANKINGS, "finalRanking", params, null);
	}

	/**
	 * The formatter uses the default time zone, so the window runs from midnight to 23:59:59 on
	 * the device's local day. This uses the GAMES_LIST_IN_TIME id, so listeners must register
	 * under that id.
	 */
	public void fetchTodayGames(Date today) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = df.format(today);

		fetchGamesListInTime(currentDate + " 00:00:00", currentDate +" 23:59:59");
	}

	/**
	 * Builds the same whole-day window as fetchTodayGames but sends "whatsNew" under the separate
	 * NEWS_TODAY id.
	 */
	public void fetchTodayNews(Date today) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = df.format(today);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deviceId", ((IIHFApplication) mContext
				.getApplicationContext()).getDeviceID());
		params.put("dateFrom", currentDate + " 00:00:00");
		params.put("dateTo", currentDate + " 23:59:59");
		fetchService(NEWS_TODAY, "whatsNew", params, null);
	}

	public void fetchActualAppVersion() {
		fetchService(ACTUAL_APP, "actualAppVersion", null, null);
	}

	public void registerGameNotification(int tournamentId, int gameId,
			boolean goal, boolean period, boolean game, boolean local) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deviceId", ((IIHFApplication) mContext
				.getApplicationContext()).getDeviceID());
		params.put("tournamentId", String.valueOf(tournamentId));
		// The gameId argument is sent under the "gameNumber" key.
		params.put("gameNumber", String.valueOf(gameId));
		// The language is always sent as "en", whatever the device locale.
		params.put("lang", "en");
		params.put("goal", goal ? "1" : "0");
		params.put("period", period ? "1" : "0");
		params.put("game", game ? "1" : "0");
		// Flags go as "1" or "0"; when local is set the value is LOCAL_NOTIF_VALUE instead of "1".
		params.put("local", local ? String.valueOf(IIHFConstants.LOCAL_NOTIF_VALUE) : "0");

		fetchService(NOTIFICATION_GAME_SET, "notificationGameRegister", params,
				null);
	}

	/**
	 * Matches registerGameNotification but identifies a team by noc instead of a game. It goes to
	 * SyncService because NOTIFICATION_TEAM_SET is not in getService's game list.
	 */
	public void registerTeamNotification(int tournamentId, String noc,
			boolean goal, boolean period, boolean game, boolean local) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deviceId", ((IIHFApplication) mContext
				.getApplicationContext()).getDeviceID());
		params.put("tournamentId", String.valueOf(tournamentId));
		params.put("noc", noc);
		params.put("lang", "en");
		params.put("goal", goal ? "1" : "0");
		params.put("period", period ? "1" : "0");
		params.put("game", game ? "1" : "0");
		params.put("local", local ? String.valueOf(IIHFConstants.LOCAL_NOTIF_VALUE) : "0");

		fetchService(NOTIFICATION_TEAM_SET, "notificationTeamRegister", params,
				null);

	}

	/**
	 * Sends only the device id.
	 */
	public void registerDeviceOnServer() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deviceId", ((IIHFApplication) mContext
				.getApplicationContext()).getDeviceID());

		fetchService(DEVICE_REG, "deviceReg", params, null);

	}

	/**
	 * Sends the same "teamList" request as fetchTeamsList, but under its own TEAM id and without a
	 * LastUpdate.
	 */
	public void fetchTeam(int tournamentId, String noc) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		params.put("noc", noc);
		params.put("deviceId", ((IIHFApplication) mContext
				.getApplicationContext()).getDeviceID());

		fetchService(TEAM, "teamList", params, null);

	}

	/**
	 * The seven statistics methods differ only in the "type" value and the service id. Each id has
	 * its own running flag, so different types can run at the same time.
	 */
	public void fetchStatisticsSe(int tournamentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		params.put("type", "se");
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(STATISTICS_SE), 
				String.valueOf(tournamentId), null, LastUpdate.EMPTY_GAME, null);
		fetchService(STATISTICS_SE, "statistics", params, lastUpdate);
	}

	public void fetchStatisticsPP(int tournamentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		params.put("type", "pp");
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(STATISTICS_PP), 
				String.valueOf(tournamentId), null, LastUpdate.EMPTY_GAME, null);
		fetchService(STATISTICS_PP, "statistics", params, lastUpdate);
	}

	public void fetchStatisticsPK(int tournamentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		params.put("type", "pk");
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(STATISTICS_PK), 
				String.valueOf(tournamentId), null, LastUpdate.EMPTY_GAME, null);
		fetchService(STATISTICS_PK, "statistics", params, lastUpdate);
	}

	public void fetchStatisticsGK(int tournamentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		params.put("type", "gk");
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(STATISTICS_GK), 
				String.valueOf(tournamentId), null, LastUpdate.EMPTY_GAME, null);
		fetchService(STATISTICS_GK, "statistics", params, lastUpdate);
	}

	public void fetchStatisticsPEN(int tournamentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		params.put("type", "pen");
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(STATISTICS_PEN), 
				String.valueOf(tournamentId), null, LastUpdate.EMPTY_GAME, null);
		fetchService(STATISTICS_PEN, "statistics", params, lastUpdate);
	}

	public void fetchStatisticsPoints(int tournamentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		params.put("type", "points");
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(STATISTICS_POINTS), 
				String.valueOf(tournamentId), null, LastUpdate.EMPTY_GAME, null);
		fetchService(STATISTICS_POINTS, "statistics", params, lastUpdate);
	}

	public void fetchStatisticsGoals(int tournamentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tournamentId", String.valueOf(tournamentId));
		params.put("type", "goals");
		LastUpdate lastUpdate = new LastUpdate(String.valueOf(STATISTICS_GOALS), 
				String.valueOf(tournamentId), null, LastUpdate.EMPTY_GAME, null);
		fetchService(STATISTICS_GOALS, "statistics", params, lastUpdate);
	}
	
	/**
	 * Reads connectivity from IIHFApplication. When offline, it sends the NoConnectionMessage
	 * resource text through onServiceError before returning false.
	 */
	private boolean checkOnline(int serviceId) {
		boolean isOnline = ((IIHFApplication) mContext
				.getApplicationContext()).isOnline();

		if (!isOnline) {
			ArrayList<ServiceHelperListener> listeners = mListeners
					.get(serviceId);
			if (listeners != null) {
				for (ServiceHelperListener listener : listeners) {
					listener.onServiceError(mContext
							.getString(R.string.NoConnectionMessage));
				}
			}
		}

		return isOnline;
	}

	/**
	 * Creates the id's list on first use. contains() uses equals, so registering the same listener
	 * twice for one id adds it only once.
	 */
	public void registerListener(ServiceHelperListener listener, int serviceId) {
		ArrayList<ServiceHelperListener> listenersList = mListeners
				.get(serviceId);
		if (listenersList == null) {
			listenersList = new ArrayList<ServiceHelperListener>();
			mListeners.put(serviceId, listenersList);
		}

		if (!listenersList.contains(listener)) {
			listenersList.add(listener);
		}
	}

	/**
	 * Does nothing when the id has no list or the listener is absent. The emptied list stays in
	 * mListeners.
	 */
	public void unregisterListener(ServiceHelperListener listener,
			int serviceId) {
		ArrayList<ServiceHelperListener> listenersList = mListeners
				.get(serviceId);
		if (listenersList != null) {
			if (listenersList.contains(listener)) {
				listenersList.remove(listener);
			}
		}
	}
}
