/*
 * Runs the main screen, which keeps a navigation list in navigation_frame and one section fragment
 * in content_frame. Boolean resources choose where navigation lives: in a drawer set up by
 * setUpDrawer, or in an action bar custom view with tournament labels set up by setUpMenu.
 * onMenuItemClicked is the entry point from navigation. The tournament entries hand off to
 * EventsHelper and finish the screen. Any other id is stored in mSelectedMenu and shown by
 * switchContent, which waits until the drawer has closed if it is open. While resumed, a
 * connectivity receiver shows a no-connection dialog and tells the content fragment when the
 * connection returns.
 */
package com.dalvaza.sochi2014.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Views;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.fragments.BaseHolderFragment;
import com.dalvaza.sochi2014.fragments.GamesHolderFragment;
import com.dalvaza.sochi2014.fragments.NavigationFragment;
import com.dalvaza.sochi2014.fragments.NewsHolderFragment;
import com.dalvaza.sochi2014.fragments.NoConnectionDialogFragment;
import com.dalvaza.sochi2014.fragments.NoDataFragment;
import com.dalvaza.sochi2014.fragments.SkodaFragment;
import com.dalvaza.sochi2014.fragments.StandingsHolderFragment;
import com.dalvaza.sochi2014.fragments.StatisticsHolderFragment;
import com.dalvaza.sochi2014.fragments.TeamsHolderFragment;
import com.dalvaza.sochi2014.fragments.UpcomingGamesFragment;
import com.dalvaza.sochi2014.utils.EventsHelper;
import com.dalvaza.sochi2014.utils.LaunchUtils;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

public class HomeActivity extends SkodaActivity implements NavigationFragment.onNaviListener {
	private static final String TAG = LogUtils.makeLogTag(HomeActivity.class);

	protected static final String NO_CONN_DIALOG = "no_conn_dialog";

	private static final String SELECTED_MENU = "selected_menu";
	@InjectView(R.id.drawer_layout)
	@Optional
	DrawerLayout mDrawer;
	@InjectView(R.id.action_bar_spinner)
	@Optional
	Spinner mSpinner;
	@InjectView(R.id.action_bar_divider)
	@Optional
	View mDivider;
	@InjectView(R.id.action_bar_logo)
	@Optional
	ImageView mLogo;
	@InjectView(R.id.tournament_men)
	@Optional
	TextView mMen;
	@InjectView(R.id.tournament_women)
	@Optional
	TextView mWomen;

	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Receives the spinner selections and is forwarded each one. onMenuItemClicked nulls it on a
	 * section change, so the old section stops getting callbacks.
	 */
	private ActionBar.OnNavigationListener mListener;

	/**
	 * Holds the id of the section currently chosen. It stays NO_STATE until the first choice and
	 * is saved and restored under SELECTED_MENU.
	 */
	private int mSelectedMenu = NavigationFragment.NO_STATE;

	/**
	 * Set when a section is picked while the drawer is open. onDrawerClosed then runs
	 * switchContent and clears it.
	 */
	private boolean mSelected;

	private boolean mIsWide;

	/**
	 * Holds the last broadcast state. The dialog appears only on a change to offline, and
	 * onConnected runs only on a change back to online.
	 */
	private boolean mIsOffline = false;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

			if (noConnectivity) {
				if (!mIsOffline) {
					NoConnectionDialogFragment newFragment = new NoConnectionDialogFragment();
					newFragment.show(getSupportFragmentManager(), HomeActivity.NO_CONN_DIALOG);
				}
				mIsOffline = true;
			} else {
				if (mIsOffline) {
					try {
						// When the content fragment is not a BaseHolderFragment, the cast throws
						// and the notification is skipped.
						BaseHolderFragment fragment = (BaseHolderFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
						fragment.onConnected();
					} catch (ClassCastException exc) {

					}
				}
				mIsOffline = false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that the window and the inflated views use
		// it.
		UIUtils.setThemeByTournament(this);
		super.onCreate(savedInstanceState);

		if (!isFinishing()) {


		setContentView(R.layout.main_layout);
		// Fields whose views are absent from main_layout stay null because they are @Optional.
		Views.inject(this);

		boolean hasDrawer = getResources().getBoolean(R.bool.has_drawer);
		mIsWide = getResources().getBoolean(R.bool.is_wide);


		// On recreation the fragment manager restores the navigation fragment, so adding it again
		// would create a duplicate.
		if (savedInstanceState == null) {
			NavigationFragment navi = NavigationFragment.newInstance(hasDrawer);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.navigation_frame, navi, NavigationFragment.TAG);
			ft.commit();
		}

		if (hasDrawer) {
			setUpDrawer();
		} else {
			setUpMenu();
		}
		// On restore the saved content fragment is kept instead, with its saved section index.
		if (savedInstanceState == null) {
			// start on the games section
			onMenuItemClicked(NavigationFragment.GAMES);
		} else {
			mSelectedMenu = savedInstanceState.getInt(SELECTED_MENU, NavigationFragment.NO_STATE);
		}

		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SELECTED_MENU, mSelectedMenu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered only while resumed and paired with unregisterReceiver in
		// onPause, so no dialog is shown while paused.
		registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}


	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mDrawerToggle != null) {
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;
		// The drawer toggle consumes home clicks first. For every other item the result comes from
		// super, even after the settings screen is launched.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			retVal = true;
		} else {
			switch (item.getItemId()) {
				case R.id.settings:
					LaunchUtils.launchSettings(this);
					break;
				default:
			}
			retVal = super.onOptionsItemSelected(item);
		}
		return retVal;
	}

	@Override
	public void onMenuItemClicked(int id) {
		

		// The two tournament entries switch tournament and close this screen; setUpMenu greys out
		// the women's label when the men's tournament is active.
		switch (id) {
			case NavigationFragment.EVENT_MEN:
				// men's tournament
				EventsHelper.activateTournament(this, IIHFConstants.TOURNAMENT_MEN, null);
				finish();
				break;
			case NavigationFragment.EVENT_WOMEN:
				// women's tournament
				EventsHelper.activateTournament(this, IIHFConstants.TOURNAMENT_WOMEN, null);
				finish();
				break;
			default:
				// Picking the section that is already shown does nothing, so its fragment is not
				// rebuilt.
				if (mSelectedMenu != id) {
					getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

					// The spinner exists only when the custom view was injected. Hiding it and
					// dropping mListener removes the previous section's selector.
					if (mSpinner != null) {
						mSpinner.setVisibility(View.GONE);
						mDivider.setVisibility(View.GONE);
						mListener = null;
					}

					mSelectedMenu = id;
					// Example: with the drawer open, picking Teams sets mSelected and closes the
					// drawer. onDrawerClosed then calls switchContent and resets the flag.
					if (mDrawer != null) {
						if (!mDrawer.isDrawerOpen(Gravity.START)) {
							switchContent();
						} else {
							mSelected = true;
							mDrawer.closeDrawer(Gravity.START);
						}
					} else {
						switchContent();
					}

					// Rebuilds the options menu for the new state.
					supportInvalidateOptionsMenu();
				}
		}

	}

	@Override
	public void onBackPressed() {

		// In the news section the news fragment gets the back press first and consumes it when it
		// can navigate back itself. It does not exist yet while the drawer is still closing after
		// News was picked.
		if (mSelectedMenu == NavigationFragment.NEWS) {

			NewsHolderFragment fragment = (NewsHolderFragment) getSupportFragmentManager().findFragmentByTag(NewsHolderFragment.TAG);
			if (fragment != null && fragment.goBack()) {
				return;
			}
		}
		super.onBackPressed();
	}

	@OnClick(R.id.tournament_men)
	@Optional
	public void eventMen() {
		// Reached through the click listener that the injector installs on tournament_men.
		onMenuItemClicked(NavigationFragment.EVENT_MEN);
	}

	@OnClick(R.id.tournament_women)
	@Optional
	public void eventWomen() {
		// Reached through the click listener that the injector installs on tournament_women.
		onMenuItemClicked(NavigationFragment.EVENT_WOMEN);
	}

	private void setUpDrawer() {
		// Only events from the navigation_frame drawer drive the toggle. Another drawer in the
		// layout is filtered out by checking its view id.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				if (drawerView.getId() == R.id.navigation_frame) {
					super.onDrawerSlide(drawerView, slideOffset);
				}
			}

			public void onDrawerClosed(View view) {
				if (view.getId() == R.id.navigation_frame) {

					super.onDrawerClosed(view);
					// Runs the content switch that was deferred by onMenuItemClicked while the
					// drawer was open.
					if (mSelected) {
						switchContent();
					}
					mSelected = false;
				}
				// The options menu is refreshed whenever any drawer closes.
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View view) {
				if (view.getId() == R.id.navigation_frame) {

					super.onDrawerOpened(view);
					supportInvalidateOptionsMenu();
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				super.onDrawerStateChanged(newState);
			}

			public boolean onOptionsItemSelected(MenuItem item) {
				// Pressing home while the end-side drawer is open closes that drawer before the
				// toggle handles the press.
				if (mDrawer.isDrawerOpen(Gravity.END)) {
					mDrawer.closeDrawer(Gravity.END);
				}
				return super.onOptionsItemSelected(item);
			}
		};

		mDrawer.setDrawerListener(mDrawerToggle);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

	}

	private void setUpMenu() {
		ActionBar actionBar = getSupportActionBar();

		// Hides the home icon and logo so the inflated custom view takes their place.
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.LEFT);
		View customNav = LayoutInflater.from(this).inflate(R.layout.action_bar_custom_view, null);
		actionBar.setCustomView(customNav, lp);
		actionBar.setDisplayShowCustomEnabled(true);
		// The second injection binds the spinner, divider, logo and tournament labels from the
		// custom view.
		Views.inject(this, customNav);

		// The active tournament's label is shown in white and the other label in grey.
		if (IIHFApplication.getInstance().getTournamentID() == IIHFConstants.TOURNAMENT_MEN) {
			mWomen.setTextColor(getResources().getColor(R.color.grey));
			mMen.setTextColor(getResources().getColor(R.color.whiteColor));
		} else {
			mMen.setTextColor(getResources().getColor(R.color.grey));
			mWomen.setTextColor(getResources().getColor(R.color.whiteColor));
		}
	}

	/**
	 * Returns false and leaves the content untouched when mSelectedMenu matches no section, for
	 * example the initial NO_STATE.
	 */
	private boolean switchContent() {
		Fragment f = null;
		String tag = null;

		switch (mSelectedMenu) {
			case NavigationFragment.NEWS:
				f = NewsHolderFragment.newInstance();
				tag = NewsHolderFragment.TAG;
				break;
			case NavigationFragment.GAMES:
				f = GamesHolderFragment.newInstance();
				tag = GamesHolderFragment.TAG;
				break;
			case NavigationFragment.TEAMS:
				f = TeamsHolderFragment.newInstance();
				tag = TeamsHolderFragment.TAG;
				break;
			case NavigationFragment.STANDINGS:
				f = StandingsHolderFragment.newInstance();
				tag = StandingsHolderFragment.TAG;
				break;
			case NavigationFragment.STATISTICS:
				f = StatisticsHolderFragment.newInstance();
				tag = StatisticsHolderFragment.TAG;
				break;
			case NavigationFragment.UPCOMING:
				// The upcoming section needs a chosen team. Without one, a NoDataFragment showing
				// the no_team_selected message is used instead.
				if (IIHFApplication.getInstance().getMyTeam() != null) {
					f = UpcomingGamesFragment.newInstance();
					tag = UpcomingGamesFragment.TAG;
				} else {
					f = NoDataFragment.newInstance(getString(R.string.no_team_selected));
					tag = NoDataFragment.TAG;
				}
				break;
			case NavigationFragment.SKODA:
				f = new SkodaFragment();
				tag = SkodaFragment.TAG;
				break;
		}
		if (f != null) {
			// The tag lets onBackPressed find the news fragment by NewsHolderFragment.TAG.
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f, tag).commit();
			return true;
		}
		return false;
	}

	public boolean isNavigationDrawerOpen() {
		// Returns false when the layout has no drawer.
		if (mDrawer != null) {
			return mDrawer.isDrawerOpen(Gravity.START);
		}
		return false;
	}

	public void setSpinner(SpinnerAdapter adapter, int selection, ActionBar.OnNavigationListener listener) {
		// Uses the custom spinner when it exists. Otherwise it falls back to the action bar's list
		// navigation with the same adapter, selection and listener.
		if (mSpinner != null) {

			mSpinner.setAdapter(adapter);
			mSpinner.setVisibility(View.VISIBLE);
			mDivider.setVisibility(View.VISIBLE);

			mSpinner.setSelection(selection);

			mListener = listener;

			mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// mListener is read on each selection, so a listener nulled by a section
					// change is never called.
					if (mListener != null) {
						mListener.onNavigationItemSelected(position, id);
					}
				}

				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		} else {
			ActionBar actionBar = getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			actionBar.setListNavigationCallbacks(adapter, listener);
			actionBar.setSelectedNavigationItem(selection);
		}
	}
}
