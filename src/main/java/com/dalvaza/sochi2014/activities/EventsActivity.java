/*
 * Screen that hosts one events-list fragment in a frame built in code, hides the action bar and
 * asks ServiceHelper for the tournament list when the device is online. The isOffline flag is
 * shared between onCreate and a connectivity receiver that is registered from onResume to onPause.
 * Losing connection shows a no-connection dialog, and regaining it triggers a fresh fetch.
 */
package com.dalvaza.sochi2014.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.fragments.EventsDialogFragment;
import com.dalvaza.sochi2014.fragments.NoConnectionDialogFragment;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.EventsHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.NetworkUtils;

public class EventsActivity extends ActionBarActivity {
	
	private static final String TAG = LogUtils.makeLogTag(EventsActivity.class);
	protected static final String NO_CONN_DIALOG = "no_conn_dialog";
	
	private boolean isOffline = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EventsHelper.createEventsDateFormat(this.getApplicationContext());
		
		setTitle("Events");
		
		FrameLayout frame = new FrameLayout(this);
	    // The same id is passed to ft.add below, so the two values must stay equal or the fragment
	    // has no container.
	    frame.setId(123);
	    setContentView(frame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// Only on first creation; after recreation the fragment manager restores the fragment
		// itself, and adding it again would show a second copy.
		if (savedInstanceState == null) {
		    Fragment events = new EventsDialogFragment.EventsAllFragment();
		    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		    ft.add(123, events).commit();
		}
		
		getSupportActionBar().hide();
		
		// Starting state for the receiver, which acts only on changes away from this value.
		isOffline = !NetworkUtils.isOnline(EventsActivity.this);
		// On recreation neither the dialog nor the fetch is repeated.
		if (savedInstanceState == null) {
	        if (isOffline) {
	        	new NoConnectionDialogFragment().show(getSupportFragmentManager(), NO_CONN_DIALOG);
	        } else {
	        	fetchTournaments();
	        }
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.events_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean res = false;
		switch (item.getItemId()) {
		case R.id.action_activate:
			res = true;
			break;
		default:
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}
	
	private void fetchTournaments() {
		ServiceHelper.getInstance(this).fetchTournamentList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed and paired with the unregister in onPause; a missing
		// unregister would leak the receiver.
		registerReceiver(myConnectivityReceiver,
	               new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onPause() {
	    unregisterReceiver(myConnectivityReceiver);
	    super.onPause();
	} 
	
	private BroadcastReceiver myConnectivityReceiver = new BroadcastReceiver() {

	    @Override
	    public void onReceive(Context context, Intent intent) {

	        // A broadcast without this extra defaults to false and counts as connected.
	        boolean isNoConn = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	        
	        if (isNoConn) {
	        	
	        	// The dialog appears only on an online-to-offline change, so repeated
	        	// no-connectivity broadcasts do not stack dialogs.
	        	if (isOffline != true) {
		        	NoConnectionDialogFragment dialog = new NoConnectionDialogFragment();
		        	dialog.show(getSupportFragmentManager(), NO_CONN_DIALOG);
	        	}
	        	isOffline=true;
	        } else {
	        	// Fetches only when coming back from offline: the first connected broadcast after
	        	// a loss fetches once, and later connected broadcasts do nothing.
	        	if (isOffline == true) {
	        		fetchTournaments();
	        	}
	        	isOffline = false;
	        }
	    }
	};
}
