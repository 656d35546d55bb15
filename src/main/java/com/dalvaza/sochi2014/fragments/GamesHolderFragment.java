/*
 * Shows a tournament's games in a pager with one page per tournament phase, and decides which
 * phase and list position the game lists scroll to automatically. On first creation it loads
 * tournament data from the application and builds the pager adapter from the phase string. It also
 * queues a games refresh for onResume and computes the autoscroll target from the games content
 * provider. A restored instance reloads the saved filter and blocks autoscroll instead. A
 * ServiceHelper listener for the games sync drives the refresh menu spinner and recomputes
 * autoscroll after each finished sync, while child lists call back for the selected phase, the
 * scroll position and whether to scroll.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.GamesPagerAdapter;
import com.dalvaza.sochi2014.bean.TournamentData;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class GamesHolderFragment extends BaseHolderFragment implements ViewPager.OnPageChangeListener, GamesListFragment.MenuFilterListener, GamesListFragment.PhaseSelectedListener {
	public static final String TAG = LogUtils.makeLogTag(GamesHolderFragment.class);

	@InjectView(R.id.pager)
	ViewPager mPager;

	@InjectView (R.id.pager_title_strip)
	PagerTitleStrip mPagerStrip;

	private GamesPagerAdapter mAdapter;
	private Menu mOptionsMenu;
	private View mRefreshIndeterminateProgressView = null;
	private TournamentData mTournamentData;
  private boolean mShouldTriggerRefresh = false;
	/**
	 * Nothing in this class sets this back to false, so a manual refresh, a restored instance or a
	 * blockAutoscroling call stops autoscrolling for the rest of this instance.
	 */
	private boolean mIsAutoscrollBlocked = false;
	/**
	 * mAutoscrollPosition is a count of games in mAutoscrollOriginPhase, the phase the autoscroll
	 * target came from. mCurrentSelectedPhase follows the pager page and is 0 until a phase is
	 * known.
	 */
	private int mAutoscrollPosition;
	private int mCurrentSelectedPhase;
	private int mAutoscrollOriginPhase;
    private boolean mIsMultiPhase = false;
	
	public static Fragment newInstance() {
		Fragment fragment = new GamesHolderFragment();
		Bundle args = new Bundle(1);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_games_holder, container, false);
		// Fills mPager and mPagerStrip, throwing if either is missing; onActivityCreated needs
		// both to build the pager.
		Views.inject(this, view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

    IIHFApplication app = (IIHFApplication) getActivity().getApplication();
    mTournamentData = app.getTournamentData();
    // mTournamentId must be set before processTouernamentPhases, which passes it to the adapter,
    // and before recomputeAutoscroll, which skips all work while it is -1.
    mTournamentId = app.getTournamentID();

    if (mTournamentData == null) {
      app.readTournamentData();
      mTournamentData = app.getTournamentData();
    }

    // Without tournament data the stored tournament id is cleared, the first-run flag is set and
    // the activity is closed, so no pager is built.
    if (mTournamentData == null) {
      IIHFApplication.getInstance().unsetTournamentID();
      IIHFApplication.getInstance().setFirstRun();
      getActivity().finish();
    } else {
        mIsMultiPhase = mTournamentData.isMultiPhase();
        processTouernamentPhases(mTournamentData.getTournamnetPhases());

  			if (savedInstanceState == null) {
  		    // first creation: refresh games on resume and compute the autoscroll position
  		    mShouldTriggerRefresh = true;
          recomputeAutoscroll();
  		  } else {
  		    mShouldTriggerRefresh = false;

          // restore filter type and value in case view needs to fully re-create after device rotation for example
          mFilterType = savedInstanceState.getInt(BUNDLE_FILTER_TYPE);
          mFilterValue = savedInstanceState.getString(BUNDLE_FILTER_VALUE);
          // A restored instance never autoscrolls, and mAutoscrollPosition keeps its default 0.
          mIsAutoscrollBlocked = true;
  		  }
    }
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		final ServiceHelper serviceHelper = ServiceHelper.getInstance(activity.getApplicationContext());
		// Registered here and again in onResume with the same id that getSync checks, so the
		// refresh state follows the games sync.
		serviceHelper.registerListener(mServiceListener, ServiceHelper.GAMES_LIST);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.games_action_menu, menu);
		mOptionsMenu = menu;
		// check if we are refreshing now (fragment could be recreated after orientation changed for example)
		if (getActivity() != null && ServiceHelper.getInstance(getActivity()).getSync(ServiceHelper.GAMES_LIST)) {
			setRefreshActionItemState(true);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		  case R.id.refresh:
		    // stop list autoscrolling if user manually refreshed list
        mIsAutoscrollBlocked = true;
        // refresh games list of the current tournament
        triggerRefresh();
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
		}
		return result;
	}

  /**
   * -1 means no tournament; recomputeAutoscroll does nothing while the field holds it.
   */
  private int mTournamentId = -1;
	/**
	 * Runs on first creation and after each finished sync. In a multi-phase tournament it also
	 * moves the pager to the page of the phase that computeAutoscrollPosition wrote into
	 * mCurrentSelectedPhase.
	 */
	private void recomputeAutoscroll() {
	  if (!mIsAutoscrollBlocked) {
      if (mTournamentId != -1) { // we have proper tournament data
        mAutoscrollPosition = computeAutoscrollPosition();
        if (mIsMultiPhase) {
            int currentGamePageIndex = mAdapter.getPositionByPhase(mCurrentSelectedPhase);
            mPager.setCurrentItem(currentGamePageIndex);
        }
      }
	  }
	}
	
	/**
	 * Uses the next game if it starts no later than 23:59:59 today in local time, else the
	 * tournament's last game, and returns the number of games in that game's phase. For example,
	 * if the next game is tomorrow, its cursor is dropped and the last game's phase decides; if
	 * that phase holds 12 games, the result is 12.
	 */
	private int computeAutoscrollPosition() {
		// check for next game
		Uri uri = IIHFContract.Games.buildNextGameUri(String.valueOf(mTournamentId));
		String sortOrder = "game_date ASC";

		Cursor c = getActivity().getContentResolver().query(uri, new String[] { "game_tournament_phase", "game_date" }, null,
				null, sortOrder);
		if (c != null) {
			if (c.moveToFirst()) {
				// check if game is not later than today
				long time = c.getInt(1);
				Calendar calTodayEvening = new GregorianCalendar();
				calTodayEvening.set(Calendar.HOUR_OF_DAY, 23);
				calTodayEvening.set(Calendar.MINUTE, 59);
				calTodayEvening.set(Calendar.SECOND, 59);
				long todayEveningTime = TimeUnit.MILLISECONDS.toSeconds(calTodayEvening.getTimeInMillis());

				// Nulling c sends the check below into the last-game branch.
				if (time > todayEveningTime) {
					c.close();
					c = null;
				}
			}
		}

		int scrollPosition;

		if (c != null && c.moveToFirst()) {
		  scrollPosition = getGamesCount(c);
		} else {
			// get last tournament game
			uri = IIHFContract.Games.buildLastGameUri(String.valueOf(mTournamentId));
			sortOrder = "game_date DESC";

			c = getActivity().getContentResolver().query(uri, new String[] { "game_tournament_phase" }, null, null, sortOrder);
			if (c != null && c.moveToFirst()) {
        scrollPosition = getGamesCount(c);
      } else {
        // With no games found, the phase falls back to the preliminary phase below and the scroll
        // position is the top.
        mCurrentSelectedPhase = 0;
        scrollPosition = 0;
        mAutoscrollOriginPhase = 0;
      }
		}

		if (c != null) {
			c.close();
		}

		// A phase of 0 means none was found, so the preliminary phase is used instead.
		if (mCurrentSelectedPhase == 0) {
			mCurrentSelectedPhase = IIHFConstants.PRELIMINARY_PHASE;
		}

		return scrollPosition;
	}

	/**
	 * Reads the phase from the cursor's current row and stores it as both the selected and the
	 * origin phase. It then counts that phase's games with a count(*) projection and returns 0
	 * when the count query gives no cursor or no row.
	 */
	private int getGamesCount(Cursor c) {
    mCurrentSelectedPhase = c.getInt(0);
    mAutoscrollOriginPhase = mCurrentSelectedPhase;

    String selection = "game_tournament_phase =?";
    String[] selectionArgs = new String[] { String.valueOf(mCurrentSelectedPhase) };

    Uri uri = IIHFContract.Games.buildLastGameUri(String.valueOf(mTournamentId));
    Cursor cursor = getActivity().getContentResolver().query(uri, new String[] { "count(*)" }, selection, selectionArgs,
        "game_date DESC");
    int count = 0;
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      }
      cursor.close();
    }
    return count;
	}

	/**
	 * Keys for the filter state written in onSaveInstanceState and read back in onActivityCreated.
	 */
	private static final String BUNDLE_FILTER_TYPE = "filter_type";
	private static final String BUNDLE_FILTER_VALUE = "filter_value";
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putInt(BUNDLE_FILTER_TYPE, mFilterType);
    outState.putString(BUNDLE_FILTER_VALUE, mFilterValue);
    super.onSaveInstanceState(outState);
  }

  @Override
	public void onResume() {
		super.onResume();
		// register listener
		final ServiceHelper serviceHelper = ServiceHelper.getInstance(getActivity().getApplicationContext());
		// Pairs with the unregister in onPause, so the listener gets sync callbacks again after
		// each pause.
		serviceHelper.registerListener(mServiceListener, ServiceHelper.GAMES_LIST);

		if (mShouldTriggerRefresh) {
			triggerRefresh();
			// Cleared after the first use, so the automatic refresh runs once after first creation
			// and not on every resume.
			mShouldTriggerRefresh = false;
		}
	}
	
	@Override
	public void onPause() {
	  final ServiceHelper serviceHelper = ServiceHelper.getInstance(getActivity());
		serviceHelper.unregisterListener(mServiceListener, ServiceHelper.GAMES_LIST);
		super.onPause();
	}
	
	/**
	 * Only a finished sync recomputes autoscroll; an error just stops the spinner, and a missing
	 * connection changes nothing.
	 */
	private ServiceHelper.ServiceHelperListener mServiceListener = new ServiceHelper.ServiceHelperListener() {
		@Override
		public void onServiceStarted() {
			setRefreshActionItemState(true);
		}

		@Override
		public void onServiceError(String errorMsg) {
			setRefreshActionItemState(false);
		}

		@Override
		public void onServiceFinished() {
			setRefreshActionItemState(false);
			recomputeAutoscroll();
		}
		
		@Override
		public void onNoConnection() {
		}
	};
	
	/**
	 * An empty or null phase string leaves mAdapter null and the pager without an adapter. Three
	 * pages on each side of the current one are kept alive. If no phase is chosen yet, the first
	 * page's phase becomes the selected one, and the title strip is hidden when there are fewer
	 * than two phases.
	 */
	private void processTouernamentPhases(String phases) {
		if (!TextUtils.isEmpty(phases)) {
			mAdapter = new GamesPagerAdapter(getChildFragmentManager(), phases, String.valueOf(mTournamentId), getActivity());
			mPager.setAdapter(mAdapter);
			mPager.setOnPageChangeListener(this);
			mPager.setOffscreenPageLimit(3);

        if (mCurrentSelectedPhase == 0) {
            mCurrentSelectedPhase = mAdapter.getPhaseId(0);
        }

        if (mAdapter.getPhasesCount() < 2)
            mPagerStrip.setVisibility(View.GONE);
		}
	}
	
	/****
	 * PAGER CHANGE LISTENER
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	  if (mAdapter != null) {
	    // The page index maps to a phase id through the adapter; isPhaseSelected compares against
	    // this value.
	    mCurrentSelectedPhase = mAdapter.getPhaseId(position);

	    // refresh filter menu if there is something new
      GamesListFragment fragment = (GamesListFragment) mAdapter.getExistingFragment(mPager, position);
      // With no existing fragment for the page, the menu refresh is skipped.
      if (fragment != null) {
        fragment.refreshFilterListMenu();
      }
	  }
	}
	
	private void setRefreshActionItemState(boolean refreshing) {
		// If the menu is not created yet or the fragment is detached, the state is not shown;
		// onCreateOptionsMenu applies it again for a sync still running.
		if (mOptionsMenu != null && getActivity() != null) {
			final MenuItem refreshItem = mOptionsMenu.findItem(R.id.refresh);
			if (refreshItem != null) {
				if (refreshing) {
					// The progress view is inflated once and reused for later refreshes.
					if (mRefreshIndeterminateProgressView == null) {
						mRefreshIndeterminateProgressView = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_indeterminate_progress, null);
					}

					MenuItemCompat.setActionView(refreshItem, mRefreshIndeterminateProgressView);
				} else {
					MenuItemCompat.setActionView(refreshItem, null);
				}
			}
		}
	}
	
	/**
	 * Only requests the sync; the spinner then follows the mServiceListener callbacks.
	 */
	private void triggerRefresh() {
		final ServiceHelper serviceHelper = ServiceHelper.getInstance(getActivity().getApplicationContext());
		serviceHelper.fetchGamesList(mTournamentId);
	}

	@Override
	public void onConnected() {
		// Starts a games fetch like the refresh menu item, but without blocking autoscroll.
		triggerRefresh();
	}

	/**** GamesListFragment FILTERING LOGIC ****/
	private int mFilterType = 0;
	private String mFilterValue = null;

	@Override
	public void filterChanged(int filterType, String filterValue, int phaseOrigin) {
    // Without an adapter the change is dropped; phaseOrigin is passed along unchanged.
    if (mAdapter != null) {
      mAdapter.filterChangedBroadcast(filterType, filterValue, phaseOrigin);
    }
	}

  @Override
  public boolean isPhaseSelected(int tournamentPhase) {
    // In a single-phase tournament every phase counts as selected; otherwise only the pager's
    // current phase does.
    return !mIsMultiPhase || mCurrentSelectedPhase == tournamentPhase;
  }

  @Override
  public boolean shouldAutoscroll(int tournamentPhase) {
    // Example: in a multi-phase tournament with origin phase 2, a list for phase 2 autoscrolls and
    // a list for phase 3 does not. Once blocked, no list does. In a single-phase tournament only
    // the block matters.
    boolean result = true;
    if (mIsAutoscrollBlocked) {
      result = false;
    } else if (mIsMultiPhase && mAutoscrollOriginPhase != tournamentPhase) {
      result = false;
    }

    return result;
  }

  @Override
  public int getAutoscrollPosition() {
    // The game count from getGamesCount, or 0 when no game was found, before any computation, or
    // on a restored instance.
    return mAutoscrollPosition;
  }

  @Override
  public void blockAutoscroling() {
    // Sets the same flag as a manual refresh, so later syncs no longer move the pager or report a
    // position to scroll to.
    mIsAutoscrollBlocked = true;
  }
}
