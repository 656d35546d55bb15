/*
 * Shows one game, identified by the content URI in the launching Intent, as a header fragment plus
 * either four separate fragments on large screens, a ViewPager, or a single situations fragment
 * when the layout has no pager. Game data is requested from ServiceHelper on first creation, on
 * each auto-refresh tick and when connectivity returns. Auto refresh runs through a Handler whose
 * runnable reposts itself while isAutoRefresh is true; startAutoRefreshing and stopAutoRefreshing
 * switch it on and off, and onPause and onResume suspend and resume it. A connectivity receiver
 * registered between onResume and onPause stops refreshing and shows a dialog when the connection
 * is lost.
 */
package com.dalvaza.sochi2014.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ScrollView;

import butterknife.InjectView;
import butterknife.Optional;
import butterknife.Views;

import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.GamePagerAdapter;
import com.dalvaza.sochi2014.fragments.GameDetailFragment;
import com.dalvaza.sochi2014.fragments.GameInfoFragment;
import com.dalvaza.sochi2014.fragments.GameLineupsFragment;
import com.dalvaza.sochi2014.fragments.GameResultsListFragment;
import com.dalvaza.sochi2014.fragments.GameSituationsListFragment;
import com.dalvaza.sochi2014.fragments.NoConnectionDialogFragment;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.NetworkUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

/**
 * Shows the details of a single game and refreshes its data periodically
 * while auto refresh is on.
 *
 * @see GameDetailFragment.AutoRefreshListener
 */
public class GameActivity extends SkodaActivity implements GameDetailFragment.AutoRefreshListener {

    public static final String ARG_GAME = "com.dalvaza.sochi2014.extra.GAME";
    public static final String ARG_BACK = "com.dalvaza.sochi2014.extra.BACK";

    private static final String BUNDLE_PAGER_INDEX = "pager_index";
    private static final String FRAGMENT_TAG_GAME_DETAIL = "game_detail";

    private static final String FRAGMENT_TAG_GAME_SITUATIONS = "game_situations";
    
    protected static final String NO_CONN_DIALOG = "no_conn_dialog";

    /**
     * Both views are optional, so either field may be null when the layout lacks that id;
     * initTabPager branches on mPager being null.
     */
    @InjectView(R.id.pager) @Optional ViewPager mPager;
    @InjectView(R.id.game_scroll) @Optional ScrollView mScroll;

    private GamePagerAdapter mAdapter;

    private Uri mGameUri;
    /**
     * -1 means no page has been recorded; the value is restored from the saved bundle and applied
     * in initTabPager.
     */
    private int mPagerIndex = -1;
    
    /**
     * Parsed from the game URI in onCreate and kept as a string; fetchNewData converts it with
     * parseInt, so a non-numeric id throws there.
     */
    private String tournamentId;
    private int gameNumber;
    
    /**
     * Default refresh period in milliseconds, overwritten by startAutoRefreshing.
     */
    private long autoRefreshInterval = IIHFConstants.AUTO_REFRESH_DELAY;
    /**
     * Guards against a second chain: startAutoRefreshing posts only while this is false.
     */
    private boolean isAutoRefresh = false;
    
    private boolean isOffline = false;
    
    
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the ticks run there.
     */
    private Handler mAutoRefreshHandler = new Handler();
    
    private Runnable autoRefreshRunnable = new Runnable() {
    	
    	
        // Each tick refreshes and then reposts itself. For example, with an interval of 30000 the
        // refresh repeats about every 30 s until the flag is cleared.
        public void run() {
                                    
        	runOnUiThread(new Runnable() {
                public void run() {
                	refreshAction();
                }
        	});
        	
            // The flag is checked after the refresh, so once stopAutoRefreshing has cleared it the
            // chain ends instead of reposting.
            if (isAutoRefresh)
                mAutoRefreshHandler.postDelayed(this, autoRefreshInterval);

        }
    };
    
    /**
     * Only the pager layout sets mAdapter; on large screens and in the single-fragment layout it
     * is null, so those refresh just the fragment tagged as the situations list.
     */
    private void refreshAction() {
    	
    	if (mAdapter != null) {
    		mAdapter.refreshFragments();
    		fetchNewData();
    	} else {
    		Fragment f = getSupportFragmentManager().findFragmentByTag(GameSituationsListFragment.TAG);
    		try {
                // A null reference casts without error, so when no fragment has that tag the
                // refresh is skipped; a fragment of the wrong type is rethrown with a clearer
                // message.
                GamePagerAdapter.DataRefreshInterface refreshInterface = (GamePagerAdapter.DataRefreshInterface) f;
                if (refreshInterface != null) {
                    refreshInterface.refreshData();
                }
            } catch (ClassCastException e) {
                // The game fragment must implement the DataRefreshInterface interface.
                throw new ClassCastException(f.toString() + " must implement DataRefreshInterface");
            }
    		fetchNewData();
    	}
    }
    
    private void fetchNewData() {
		ServiceHelper.getInstance(this).fetchGame(Integer.parseInt(tournamentId),
				gameNumber);

		Log.d("auto refresh","refresh...");
	}

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Apply the tournament's theme before the views are created.
        UIUtils.setThemeByTournament(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_detail_frame);
        // Must follow setContentView, because injection looks the views up in the layout that was
        // just set.
        Views.inject(this);

        mGameUri = getIntent().getData();
        // Both values come from the data URI of the launching Intent; a non-numeric game number
        // throws NumberFormatException here.
        gameNumber = Integer.valueOf(IIHFContract.Games.getGameNumber(mGameUri));
        tournamentId = IIHFContract.Games.getTournamentId(mGameUri);
        
        // Starting state for the connectivity receiver, which reacts only to changes from it.
        isOffline = !NetworkUtils.isOnline(GameActivity.this);
        
        // Fetches only on first creation; after recreation the saved pager index is restored
        // instead of requesting again.
        if (savedInstanceState == null) {
            fetchNewData();
        } else {
            mPagerIndex = savedInstanceState.getInt(BUNDLE_PAGER_INDEX, -1);
        }

        // Add the game header fragment.
        if (savedInstanceState == null) {
            // Added only once, because the fragment manager restores the header after recreation
            // and adding it again would stack a duplicate.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.game_header_frame, GameDetailFragment.newFromGameUri(mGameUri), FRAGMENT_TAG_GAME_DETAIL)
                    .commit();
        }

        // On large screens add all fragments, otherwise use the tab pager.
        if (UIUtils.isLarge(this)) {
        	setupFragments();
        } else {
        	initTabPager(tournamentId, gameNumber);
        }
        
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
       
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored even when it is -1, which initTabPager treats as no saved page.
        outState.putInt(BUNDLE_PAGER_INDEX, mPagerIndex);
        super.onSaveInstanceState(outState);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		
		if (isAutoRefresh) {
			// Restarts the chain that onPause removed; the first tick comes a full interval later,
			// not immediately.
			mAutoRefreshHandler.postDelayed(autoRefreshRunnable,
					autoRefreshInterval);
			Log.d("auto refresh","auto refresh started again onResume");
		}
		
		registerReceiver(myConnectivityReceiver,
	               new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onPause() {

		if (isAutoRefresh) {
			// Pending ticks are removed but isAutoRefresh stays true, so onResume knows to restart
			// them.
			mAutoRefreshHandler.removeCallbacks(autoRefreshRunnable);
			Log.d("auto refresh","auto refresh stoppped onPause");
		}
	    unregisterReceiver(myConnectivityReceiver);
		super.onPause();
	}

    /**
     * Adds all fragments individually. (On large screens.)
     */
    private void setupFragments() {
  
        final GameSituationsListFragment situations
                = GameSituationsListFragment.newInstance(gameNumber,
                		tournamentId, true);
        final GameLineupsFragment lineups
                = GameLineupsFragment.newInstance(gameNumber,
                		tournamentId);
        final GameResultsListFragment results
                = GameResultsListFragment.newInstance(gameNumber,
                		tournamentId);
        final GameInfoFragment info
                = GameInfoFragment.newInstance(mGameUri);

        FragmentTransaction transaction
                = getSupportFragmentManager().beginTransaction();

        // Each fragment is tagged with its class TAG; refreshAction looks up the situations
        // fragment by that tag.
        transaction.replace(R.id.game_situations_frame, situations, GameSituationsListFragment.TAG)
                .replace(R.id.game_lineup_frame, lineups, GameLineupsFragment.TAG)
                .replace(R.id.game_stats_frame, results, GameResultsListFragment.TAG)
                .replace(R.id.game_info_frame, info, GameInfoFragment.TAG)
                .commit();
    }

    /**
     * Adds all fragments in a tab pager. (On small screens.)
     */
    private void initTabPager(String tournamentId, int gameNumber) {
        // mPager is null when the inflated layout has no pager view.
        if (mPager != null) {
            mAdapter = new GamePagerAdapter(getSupportFragmentManager(), 
            		tournamentId, gameNumber,
            		mGameUri, this.getApplicationContext());
            mPager.setAdapter(mAdapter);
            // Records the selected page so that onSaveInstanceState can store it.
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageSelected(int index) {
                    mPagerIndex = index;
                }

                public void onPageScrolled(
                        int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageScrollStateChanged(int state) {
                }
            });
            // Restores the page only when a saved index exists.
            if (mPagerIndex != -1) {
                mPager.setCurrentItem(mPagerIndex);
            }
        } else {
            // Single fragment layout, one fragment; replace rather than add, as in setupFragments, so
            // that after recreation it swaps the restored fragment instead of stacking a copy.
            mAdapter = null;
            GameSituationsListFragment f = new GameSituationsListFragment();
            Bundle args = new Bundle();
            args.putInt(GameSituationsListFragment.PARAM_GAME_NUMBER, gameNumber);
            args.putString(GameSituationsListFragment.PARAM_TOURNAMENT_ID, tournamentId);
            f.setArguments(args);
            
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.game_situations_frame, f, GameSituationsListFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }

	@Override
	public void startAutoRefreshing(long interval) {
		// Ignored while refreshing is already on, so start(30000) followed by start(10000) keeps
		// the 30000 period.
		if (!isAutoRefresh) {
			autoRefreshInterval = interval;
			isAutoRefresh = true;
			mAutoRefreshHandler.postDelayed(autoRefreshRunnable,
					autoRefreshInterval);
			Log.d("auto refresh","auto refresh starteded");
		}
	}

	@Override
	public void stopAutoRefreshing() {
		// Clearing the flag stops both the repost in the runnable and the restart in onResume.
		if (isAutoRefresh) {
			mAutoRefreshHandler.removeCallbacks(autoRefreshRunnable);
			Log.d("auto refresh","auto refresh stoppped");
			isAutoRefresh = false;	
		}
	}
	
	private BroadcastReceiver myConnectivityReceiver = new BroadcastReceiver() {

	    @Override
	    public void onReceive(Context context, Intent intent) {

	        // A broadcast without this extra defaults to false and counts as connected.
	        boolean isNoConn = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	        
	        if (isNoConn) {
	        	
	        	// On an online-to-offline change, auto refresh is stopped and a single dialog is
	        	// shown; repeated no-connectivity broadcasts do nothing more.
	        	if (isOffline != true) {
	        		stopAutoRefreshing();
		        	NoConnectionDialogFragment dialog = new NoConnectionDialogFragment();
		        	dialog.show(getSupportFragmentManager(), NO_CONN_DIALOG);
	        	}
	        	isOffline=true;
	        } else {
	        	// Coming back online triggers one fetch; auto refresh stays off until
	        	// startAutoRefreshing is called again.
	        	if (isOffline == true) {
	        		fetchNewData();
	        	}
	        	isOffline = false;
	        }
	    }
	};
}
