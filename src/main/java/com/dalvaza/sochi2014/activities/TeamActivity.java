/*
 * Shows one team, found by the tournament id and team code that are parsed from the intent's data
 * URI, and sets the window title from a cursor load of that team's name. On large screens a single
 * detail fragment fills the content area. On other screens a two-page ViewPager is kept in step
 * with two action bar tabs, each listener moving the other, and the selected tab index is saved
 * and restored. The options menu adds a search box that sends the team code with each query, a
 * favourite-team toggle whose icon is refreshed after every change, and a reminder dialog. A
 * team-member fetch starts only on a fresh creation with both ids present.
 */
package com.dalvaza.sochi2014.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.TeamDetailPagerAdapter;
import com.dalvaza.sochi2014.fragments.NotificationsDialogFragment;
import com.dalvaza.sochi2014.fragments.TeamDetailFragment;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.UIUtils;

public class TeamActivity extends SkodaActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String ARG_BACK = "arg_back";

    private static final String TABTAG_TEAM = "team";
    private static final String TABTAG_ROSTER = "roster";

    private static final String TAB_SELECTED = "tab";
    /**
     * TOURNAMENT_ID and NOC name the loader arguments, and NOC also keys the team code in the
     * search app data bundle.
     */
    private static final String TOURNAMENT_ID = "tournamentId";
    private static final String NOC = "noc";

    /**
     * Only one loader is started here, so this id just has to be unique within this activity's
     * loader manager.
     */
    private static final int TEAM_LOADER = 20;

    /**
     * Either field is null when the data URI yields none; onCreate and executeReminderAction then
     * skip their work.
     */
    private String teamNoc;
    private String mTournamentIdVal;

    /**
     * These stay null on large screens, where setupPager is never called, and both listeners
     * return early in that case.
     */
    private ViewPager mPager;

    private ActionBar actionBar;
    private ActionBar.Tab teamTab;
    private ActionBar.Tab rosterTab;

    private Uri teamUri;
    private Menu mOptionsMenu;
    private MenuItem mSearch;

    /**
     * Tab to page sync. The tag decides the page, the pager adapter's team or roster position.
     */
    private ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            if (mPager == null) {
                return;
            }

            String tag = (String) tab.getTag();

            if (TABTAG_TEAM.equals(tag)) {
                mPager.setCurrentItem(TeamDetailPagerAdapter.TAB_POSITION_TEAM);
            } else if (TABTAG_ROSTER.equals(tag)) {
                mPager.setCurrentItem(TeamDetailPagerAdapter.TAB_POSITION_ROSTER);
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }
    };

    private ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The page listener is attached before the tabs are created, so a page change in
            // between finds them null and is ignored.
            if (actionBar == null || teamTab == null || rosterTab == null) {
                return;
            }

            // Selecting the tab that matches the page just shown makes onTabSelected ask for that
            // same page, which ends the exchange instead of looping.
            switch (position) {
                case TeamDetailPagerAdapter.TAB_POSITION_TEAM:
                    actionBar.selectTab(teamTab);
                    break;
                case TeamDetailPagerAdapter.TAB_POSITION_ROSTER:
                    actionBar.selectTab(rosterTab);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // pick it up.
        UIUtils.setThemeByTournament(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_detail_pager);

        teamUri = getIntent().getData();
        teamNoc = IIHFContract.TeamMembers.getNoc(teamUri);
        mTournamentIdVal = IIHFContract.TeamMembers.getTournamentId(teamUri);

        // Only on a fresh start, so recreating the activity after a rotation does not start the
        // fetch again.
        if (savedInstanceState == null && mTournamentIdVal != null && teamNoc != null) {
            ServiceHelper.getInstance(getApplicationContext()).fetchTeamMemberListByTeam(
                    mTournamentIdVal, teamNoc);
        }

        // This runs on every creation; after recreation initLoader reattaches to the existing
        // loader with this id instead of creating a new one.
        if (mTournamentIdVal != null && teamNoc != null) {
            Bundle lTeamLoaderArgs = new Bundle();
            lTeamLoaderArgs.putString(TOURNAMENT_ID, mTournamentIdVal);
            lTeamLoaderArgs.putString(NOC, teamNoc);
            getSupportLoaderManager().initLoader(TEAM_LOADER, lTeamLoaderArgs, this);
        }

        // Large screens get one fragment, and other screens get the tabbed pager, which also needs
        // the saved bundle to restore the tab.
        if (UIUtils.isLarge(this)) {
            setupFragment(teamNoc);
        } else {
            setupPager(savedInstanceState);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * replace, not add, keeps a single detail fragment in the container even when the fragment
     * manager has already restored one.
     */
    private void setupFragment(String teamNoc) {
        Fragment fragment = TeamDetailFragment.newInstance(teamNoc);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.standings_content, fragment, TeamDetailFragment.TAG)
                .commit();
    }

    private void setupPager(Bundle savedInstanceState) {
        TeamDetailPagerAdapter mPagerAdapter = new TeamDetailPagerAdapter(getSupportFragmentManager(),
                teamUri);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setVisibility(View.VISIBLE);
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(onPageChangeListener);

        actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        teamTab = actionBar.newTab().setText(R.string.team).setTag(TABTAG_TEAM)
                .setTabListener(tabListener);
        actionBar.addTab(teamTab);

        rosterTab = actionBar.newTab().setText(R.string.roster).setTag(TABTAG_ROSTER)
                .setTabListener(tabListener);
        actionBar.addTab(rosterTab);

        // Selecting the saved index fires onTabSelected, which moves the pager; with no saved
        // value the team tab, added first at index 0, stays selected.
        if (savedInstanceState != null) {
            actionBar.setSelectedNavigationItem(savedInstanceState.getInt(TAB_SELECTED, 0));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Closes a search box left expanded when the user comes back; mSearch stays null until the
        // options menu has been created.
        if (mSearch != null) {
            MenuItemCompat.collapseActionView(mSearch);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(TAB_SELECTED, getSupportActionBar().getSelectedNavigationIndex());
    }

    private void setupSearchMenuItem(Menu menu) {
        // Kept in a field so onRestart can collapse it later.
        mSearch = menu.findItem(R.id.button_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearch);

        // With no action view the searchable setup is skipped entirely.
        if (searchView != null) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            Bundle lAppData = new Bundle();
            // The team code travels with each query from the box, the same bundle that
            // onSearchRequested sends.
            lAppData.putString(NOC, teamNoc);
            searchView.setAppSearchData(lAppData);
            searchView.setQueryHint(getString(R.string.search_hint));

            AutoCompleteTextView searchText = (AutoCompleteTextView) searchView
                    .findViewById(R.id.search_src_text);
            searchText.setHintTextColor(getResources().getColor(R.color.whiteColor));
        }
    }

    @Override
    public boolean onSearchRequested() {
        Bundle lAppData = new Bundle();
        lAppData.putString(NOC, teamNoc);
        // No initial query, nothing preselected, the team code as app data, and a search scoped to
        // this app rather than global.
        startSearch(null, false, lAppData, false);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.team_detail_menu, menu);
        setupSearchMenuItem(menu);
        // This must be stored before setupMyTeamIcon, which reads the field, and setMyTeam later
        // reuses it for each toggle.
        mOptionsMenu = menu;
        setupMyTeamIcon();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here report true, and all other items are passed to the superclass.
        boolean lReturn = true;

        switch (item.getItemId()) {
            case R.id.button_reminer:
                executeReminderAction();
                break;

            case R.id.button_my_team:
                setMyTeam();
                break;

            default:
                lReturn = super.onOptionsItemSelected(item);
                break;
        }

        return lReturn;
    }

    private void setupMyTeamIcon() {
        int lResourceId = 0;
        MenuItem lItem = mOptionsMenu.findItem(R.id.button_my_team);

        // Active icon comes from the theme when this team is the user's favourite
        if (teamNoc.equals(IIHFApplication.getInstance().getMyTeam())) {
            TypedArray ta = getTheme().obtainStyledAttributes(new int[] { R.attr.my_team_icon_active });
            // If the theme does not define my_team_icon_active, getResourceId returns the bundled
            // active drawable instead.
            lResourceId = ta.getResourceId(0, R.drawable.icon_actionbar_fav_team_active);

            lItem.setIcon(lResourceId);
            // The TypedArray is recycled once its id has been read.
            ta.recycle();
        } else {
            lItem.setIcon(R.drawable.icon_actionbar_fav_team);
        }
    }

    private void setMyTeam() {
        // Tapping the current favourite clears it to null, and any other team replaces the
        // previous one, so at most one team is marked.
        if (teamNoc.equals(IIHFApplication.getInstance().getMyTeam())) {
            IIHFApplication.getInstance().setMyTeam(null);
        } else {
            IIHFApplication.getInstance().setMyTeam(teamNoc);
        }

        setupMyTeamIcon();
    }

    private void executeReminderAction() {
        // The dialog needs both ids, so without them nothing is shown.
        if (teamNoc == null || mTournamentIdVal == null) {
            return;
        }

        // Integer.valueOf throws NumberFormatException if the tournament id taken from the URI is
        // not numeric.
        NotificationsDialogFragment notificationsDialog = NotificationsDialogFragment.newInstance(
                Integer.valueOf(mTournamentIdVal), teamNoc, null, true);
        notificationsDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The ids are read from the arguments bundle built in onCreate, not from the fields.
        return new CursorLoader(getApplicationContext(), IIHFContract.Teams.buildTournamentTeamUri(
                        bundle.getString(TOURNAMENT_ID), bundle.getString(NOC)),
                TeamQuery.PROJECTION, null, null, null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        setTeamData(cursor);
    }

    /**
     * The cursor is read only once, for the title, and is never kept, so there is nothing to
     * release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    private void setTeamData(Cursor cursor) {
        // An empty result leaves the current title, and only the first row is read.
        if (cursor != null && cursor.moveToFirst()) {
            setTitle(cursor.getString(TeamQuery.NAME));
        }
    }

    /**
     * The column indexes follow PROJECTION order: _id is 0 and team_name is 1.
     */
    private interface TeamQuery {
        String[] PROJECTION = { "_id", "team_name" };

        int _ID = 0;
        int NAME = 1;
    }
}
