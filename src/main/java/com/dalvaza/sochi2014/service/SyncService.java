/*
 * Runs one background sync request per intent on the IntentService worker thread. The intent's
 * serviceId picks a response handler, and the RemoteExecutor created in onCreate performs the
 * request and passes the response to that handler. A ResultReceiver passed in the intent gets
 * STATUS_RUNNING before the work, then STATUS_ERROR with the exception text if a handler fails,
 * then STATUS_FINISHED; each bundle carries the serviceId. For some ids a stored last-update value
 * is read from the content provider and passed along. For tournament lists and notification team
 * sets, the bundled team names are loaded first, once per local data version.
 */
package com.dalvaza.sochi2014.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.bean.LastUpdate;
import com.dalvaza.sochi2014.http.RemoteExecutor;
import com.dalvaza.sochi2014.io.ActualVersionHandler;
import com.dalvaza.sochi2014.io.CalendarHandler;
import com.dalvaza.sochi2014.io.FinalRankingHandler;
import com.dalvaza.sochi2014.io.HandlerException;
import com.dalvaza.sochi2014.io.JSONSQLHandler;
import com.dalvaza.sochi2014.io.NewsHandler;
import com.dalvaza.sochi2014.io.StatisticsGKHandler;
import com.dalvaza.sochi2014.io.StatisticsPENHandler;
import com.dalvaza.sochi2014.io.StatisticsPKHandler;
import com.dalvaza.sochi2014.io.StatisticsPPHandler;
import com.dalvaza.sochi2014.io.StatisticsPointsHandler;
import com.dalvaza.sochi2014.io.StatisticsSeHandler;
import com.dalvaza.sochi2014.io.TeamHandler;
import com.dalvaza.sochi2014.io.TeamMemberHandler;
import com.dalvaza.sochi2014.io.TeamNameHandler;
import com.dalvaza.sochi2014.io.TeamStandingHandler;
import com.dalvaza.sochi2014.io.TournamentHandler;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.HashMap;

/**
 * Service para iniciar procesos en background que actualicen la BD local
 */
public class SyncService extends IntentService {
	
	/**
	 * Version of the bundled team-name data. parseLocalTeamNames reloads the data whenever the
	 * stored version is lower, so raising this number forces one reload on the next
	 * tournament-list or notification-team sync.
	 */
	private static final int LOCAL_VERSION_CURRENT = 2;
	
	/**
	 * Preference key under which the last applied local data version is stored.
	 */
	private static final String LOCAL_DATA_VERSION = "local_data_version";

	private static final String TAG = "IIHFSyncService";
	
	/**
	 * Result codes sent to the ResultReceiver. A failed request gets STATUS_ERROR followed by
	 * STATUS_FINISHED, so FINISHED alone does not mean success.
	 */
	public static final int STATUS_RUNNING = 0x1;
    public static final int STATUS_ERROR = 0x2;
    public static final int STATUS_FINISHED = 0x3;

	/**
	 * Keys of the extras that onHandleIntent reads from the starting intent.
	 */
	public final static String STATUS_RECEIVER = "com.dalvaza.sochi2014.serice.STATUS_RECEIVER";
	
    public static final String REQUEST = "request";
    
    public static final String PARAMS = "params";
    
    public static final String SERVICE_ID = "serviceId";
    
    public static final String LAST_UPDATE = "last_update";
    
	/**
	 * This constructor is required, and calls the super IntentService(String)
	 * constructor with the name for a worker thread.
	 */
	public SyncService() {
		// Use the TAG to name the worker thread.
		super(TAG);
	}

	/**
	 * Created in onCreate and reused by every request this service instance handles, so
	 * onHandleIntent depends on onCreate having run.
	 */
	private RemoteExecutor mRemoteExecutor;

	/**
	 * The IntentService calls this method from the default worker thread with
	 * the intent that started the service. When this method returns, IntentService
	 * stops the service, as appropriate.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
				
		// An intent without a serviceId is dropped before any status is sent to a receiver.
		int serviceId = intent.getIntExtra(SERVICE_ID, ServiceHelper.NO_SERVICE_ID);
		
		if(serviceId==ServiceHelper.NO_SERVICE_ID)
		{
			return; 
		}
		
		// The receiver is optional, and every send below is guarded, so a request without one
		// still runs.
		final ResultReceiver receiver = intent.getParcelableExtra(STATUS_RECEIVER);
		
		if (receiver != null) {
	        Bundle bundle = new Bundle();
	        bundle.putInt(SyncService.SERVICE_ID, serviceId);
			
	        receiver.send(STATUS_RUNNING, bundle);
	    }
		
		// fillLastUpdate runs for every id, but only the team, team member, standing and
		// statistics cases forward the result; the other cases pass null.
		LastUpdate lastUpdate = (LastUpdate)intent.getSerializableExtra(LAST_UPDATE);
		lastUpdate = fillLastUpdate(lastUpdate);
		
		// ACTUAL_APP ignores this value and sends the fixed request name "actualAppVersion".
		String reqType = intent.getStringExtra(REQUEST);
		
		try{
			
			// An id that matches no case sends no request, but the receiver still gets RUNNING and
			// then FINISHED.
			switch(serviceId){
	
				// If parseLocalTeamNames throws, the remote request is skipped and the catch below
				// reports the error.
				case ServiceHelper.TOURNAMENT_LIST:
					parseLocalTeamNames();
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), null, new TournamentHandler());
					break;
	
				case ServiceHelper.CALENDAR:
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), null, new CalendarHandler());
					break;
					
				case ServiceHelper.TEAM_MEMBER_LIST_BY_TOURNAMENT:
				case ServiceHelper.TEAM_MEMBER_LIST_BY_TEAM:
				case ServiceHelper.TEAM_MEMBER:
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), lastUpdate, new TeamMemberHandler());
					break;
					
				case ServiceHelper.TEAM_STANDING:
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), lastUpdate, new TeamStandingHandler());
					break;
					
				case ServiceHelper.TEAMS_LIST:
				case ServiceHelper.TEAM:
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), lastUpdate, new TeamHandler());
					break;
					
				case ServiceHelper.NEWS:
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), null, new NewsHandler());
					break;
					
				case ServiceHelper.ACTUAL_APP:
					mRemoteExecutor.execute("actualAppVersion", (HashMap)intent.getSerializableExtra(PARAMS), null, new ActualVersionHandler());
					break;
					
				case ServiceHelper.FINAL_RANKINGS:
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), null, new FinalRankingHandler());
					break;
					
				case ServiceHelper.NOTIFICATION_TEAM_SET:
					parseLocalTeamNames();
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), null, new TeamHandler());
					break;
					
				case ServiceHelper.STATISTICS_SE:
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), lastUpdate, new StatisticsSeHandler());
					break;
					
				case ServiceHelper.STATISTICS_PP:
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), lastUpdate, new StatisticsPPHandler());
					break;
					
				case ServiceHelper.STATISTICS_PK:
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), lastUpdate, new StatisticsPKHandler());
					break;
					
				case ServiceHelper.STATISTICS_GK:
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), lastUpdate, new StatisticsGKHandler());
					break;
					
				case ServiceHelper.STATISTICS_PEN:
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), lastUpdate, new StatisticsPENHandler());
					break;
					
				case ServiceHelper.STATISTICS_POINTS:
					// STATISTICS_POINTS and STATISTICS_GOALS share a handler and differ only in the
					// constructor argument, TYPE_POINTS or TYPE_GOALS.
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), lastUpdate, new StatisticsPointsHandler(StatisticsPointsHandler.TYPE_POINTS));
					break;
					
				case ServiceHelper.STATISTICS_GOALS:
					mRemoteExecutor.execute(reqType, (HashMap)intent.getSerializableExtra(PARAMS), lastUpdate, new StatisticsPointsHandler(StatisticsPointsHandler.TYPE_GOALS));
					break;
					
			}
			
		}catch(HandlerException e){
			
			// The receiver gets the exception's toString in EXTRA_TEXT. Execution then falls
			// through, so FINISHED is still sent after the error.
			if (receiver != null) {
		        Bundle bundle = new Bundle();
		        bundle.putString(Intent.EXTRA_TEXT, e.toString());
		        bundle.putInt(SyncService.SERVICE_ID, serviceId);
		        
		        receiver.send(STATUS_ERROR, bundle);
		    }
		}
		
		// Sent after both success and a HandlerException, which makes it the last status of every
		// handled request.
		if (receiver != null) {
	        Bundle bundle = new Bundle();
	        bundle.putInt(SyncService.SERVICE_ID, serviceId);
	        
	        receiver.send(STATUS_FINISHED, bundle);
	    }
	}
	
	/**
	 * Looks up the stored timestamp for lastUpdate's id and copies it into the same object. A null
	 * object, null id, null uri or query with no rows returns the object unchanged, and a null
	 * input stays null. Only the first row is read, and any non-null cursor is closed.
	 */
	private LastUpdate fillLastUpdate(LastUpdate lastUpdate)
	{
		if(lastUpdate!=null)
		{
			String id = lastUpdate.getId();
			
			if(id!=null)
			{
				Uri uri = IIHFContract.LastUpdate.buildLastUpdateUri(id);
				
				if(uri!=null)
				{
					Cursor cursor = getContentResolver().query(uri, LastUpdateQuery.PROJECTION, null, null, null);
					
					if(cursor!=null && cursor.moveToFirst()==true)
					{
						lastUpdate.setLastUpdate(cursor.getString(LastUpdateQuery.LAST_UPDATE));
					}
					
					if(cursor!=null)
					{
						cursor.close();
					}
				}
			}
		}
		
		return lastUpdate;
	}

	/**
	 * LAST_UPDATE is the position of "last_update" in PROJECTION, so the two must change together.
	 */
	private interface LastUpdateQuery {
	    String[] PROJECTION = {
	        "last_update"
	    };

	    int LAST_UPDATE= 0;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mRemoteExecutor = new RemoteExecutor(this.getApplicationContext());
	}
	
	/**
	 * Applies the team_names raw JSON through TeamNameHandler when the stored version is below
	 * LOCAL_VERSION_CURRENT. For example, a stored 0 (the default when the key is missing) or 1 is
	 * below 2, so the file is parsed and 2 is stored; a stored 2 skips the work. An IOException is
	 * wrapped in HandlerException so that onHandleIntent reports it.
	 */
	private void parseLocalTeamNames() throws HandlerException{
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		
		int localDataVersion = sharedPref.getInt(LOCAL_DATA_VERSION, 0);
		
		if(localDataVersion < LOCAL_VERSION_CURRENT){
			
			try{
				TeamNameHandler handler = new TeamNameHandler();
				
				handler.parseAndApply(JSONSQLHandler.loadResourceJson(this.getApplicationContext(), R.raw.team_names), this.getApplicationContext());
			}
			catch(HandlerException e){
				throw e;
			}
			catch (IOException e) {
				throw new HandlerException("Problem reading local response", e);
			}
			
			// The version is written only after a successful parse; an exception leaves it
			// unchanged, so the next call retries.
			sharedPref.edit().putInt(LOCAL_DATA_VERSION, LOCAL_VERSION_CURRENT).commit();
		}
	}	
	
}
