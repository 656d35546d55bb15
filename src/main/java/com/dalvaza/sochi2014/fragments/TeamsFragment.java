/*
 * Shows the current tournament's teams in a list sorted by team name, with a header row on top and
 * a marker on the user's own team. A CursorLoader queries the teams of the tournament ID read from
 * the application, and TeamsAdapter binds one row per team. The loader is forced to reload when
 * team content changes or when the "my_team" preference changes. On first creation onResume asks
 * ServiceHelper to fetch the team list, and the service listener shows or hides a progress view on
 * the refresh menu item. The scroll position is saved in the state bundle and reapplied after the
 * first load.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LaunchUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

public class TeamsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Built in onCreate with no cursor; it becomes the list adapter only when the first load
     * finishes, so before that the ListFragment has no adapter.
     */
    private TeamsAdapter mAdapter;

    /**
     * ID of the only loader this fragment runs; the content observer and the preference listener
     * look the loader up by this ID to force a reload.
     */
    private static final int TEAMS_LOADER = 10;
    private static final String BUNDLE_SCROLL_INDEX = "scroll_index";
    private static final String BUNDLE_SCROLL_TOP = "scroll_top";

    private String myTeam;
    private int tournamentId;

    /**
     * Set in onCreate only on a fresh creation with a valid tournament. The first onResume
     * consumes and clears it, so the network fetch runs once per fragment instance rather than on
     * every resume.
     */
    private boolean shouldTriggerRefresh = false;

    /**
     * Inflated the first time a refresh starts and reused afterwards as the refresh item's action
     * view.
     */
    private View mRefreshIndeterminateProgressView = null;
    /**
     * Kept from onCreateOptionsMenu so that service callbacks arriving later can find the refresh
     * item; while it is null the progress state is not shown.
     */
    private Menu mOptionsMenu;

    /**
     * First visible list position read back from saved state; -1 means there is nothing to
     * restore, so onLoadFinished leaves the scroll position alone.
     */
    private int scrollIndex = -1;
    /**
     * Pixel offset of that row's top edge, used together with scrollIndex in setSelectionFromTop.
     */
    private int scrollTop;

    protected static final String NO_CONN_DIALOG = "no_conn_dialog";

    /**
     * Service callbacks drive the refresh item: started shows the spinner, finished or error
     * removes it, and no connection shows a dialog. It is registered only between onResume and
     * onPause.
     */
    private ServiceHelper.ServiceHelperListener mServiceListener = new ServiceHelper.ServiceHelperListener() {
        @Override
        public void onServiceFinished() {
            setRefreshActionItemState(false);
        }

        @Override
        public void onServiceError(String errorMsg) {
            setRefreshActionItemState(false);
        }

        @Override
        public void onServiceStarted() {
            setRefreshActionItemState(true);
        }

        @Override
        public void onNoConnection() {
            new NoConnectionDialogFragment().show(getFragmentManager(), NO_CONN_DIALOG);
        }
    };

    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Skips changes that arrive while the fragment has no activity, since the loader
            // lookup below needs one.
            if (getActivity() == null) {
                return; // SKIP
            }

            // Only the "my_team" key matters: the user's team is reread so bindView can mark its
            // row, then a reload rebinds every row with the new marker.
            if (key.equals(IIHFApplication.KEY_MY_TEAM)) {
                myTeam = IIHFApplication.getInstance().getMyTeam();
                Loader<Cursor> loader = getLoaderManager().getLoader(TEAMS_LOADER);
                if (loader != null) {
                    loader.forceLoad();
                }
            }
        }
    };

    /**
     * Registered in onAttach for the teams content URI and its descendants, so any change there
     * forces the loader to requery. The Handler is bound to the thread that constructs the
     * fragment, and onChange is delivered on that thread.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (getActivity() != null) {
                Loader<Cursor> loader = getLoaderManager().getLoader(TEAMS_LOADER);
                if (loader != null) {
                    loader.forceLoad();
                }
            }
        }
    };

    /**
     * Swaps the refresh item's action view between the progress layout and none. It does nothing
     * below Honeycomb, before the menu exists, without an activity, or when the menu has no
     * refresh item.
     */
    private void setRefreshActionItemState(boolean refreshing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mOptionsMenu != null && getActivity() != null) {
            final MenuItem refreshItem = mOptionsMenu.findItem(R.id.refresh);
            if (refreshItem != null) {
                if (refreshing) {
                    if (mRefreshIndeterminateProgressView == null) {
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        mRefreshIndeterminateProgressView = inflater.inflate(R.layout.actionbar_indeterminate_progress, null);
                    }
                    MenuItemCompat.setActionView(refreshItem, mRefreshIndeterminateProgressView);
                } else {
                    MenuItemCompat.setActionView(refreshItem, null);
                }
            }
        }
    }

    /**
     * Only requests a fresh team list for the current tournament. The list itself changes only
     * when the loader reloads, for example after a content change.
     */
    private void triggerRefresh() {
        ServiceHelper serviceHelper = ServiceHelper.getInstance(getActivity().getApplicationContext());
        serviceHelper.fetchTeamsList(tournamentId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the adapter exists before any loader callback uses it.
        mAdapter = new TeamsAdapter(getActivity());

        // get the current tournament
        IIHFApplication app = (IIHFApplication) getActivity().getApplicationContext();
        // A value of -1 means there is no tournament. The fragment then gets no options menu and
        // no automatic refresh, and onCreateLoader returns null.
        tournamentId = app.getTournamentID();

        if (tournamentId != IIHFApplication.INVALID_TOURNAMENT_ID) {
            // A fresh creation schedules a fetch. On restore no fetch is scheduled and the saved
            // scroll position is read instead.
            if (savedInstanceState == null) {
                if (tournamentId != IIHFApplication.INVALID_TOURNAMENT_ID) {
                    shouldTriggerRefresh = true;
                }
            } else {
                // get old list position if we restore
                shouldTriggerRefresh = false;
                scrollIndex = savedInstanceState.getInt(BUNDLE_SCROLL_INDEX);
                scrollTop = savedInstanceState.getInt(BUNDLE_SCROLL_TOP);
            }

            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Example: if row 12 is the first visible row and is scrolled 30 px up, 12 and -30 are
        // stored, and onLoadFinished later calls setSelectionFromTop(12, -30). Both values count
        // the header row, so they match.
        int scrollIndex = getListView().getFirstVisiblePosition();
        outState.putInt(BUNDLE_SCROLL_INDEX, scrollIndex);
        // offset of the first visible row
        View firstChild = getListView().getChildAt(0);
        // When the list has no child rows, an offset of 0 is stored.
        int scrollTop = firstChild == null ? 0 : firstChild.getTop();
        outState.putInt(BUNDLE_SCROLL_TOP, scrollTop);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initLoader reuses an existing loader after a configuration change, so onCreateLoader
        // runs only when no loader exists yet.
        getLoaderManager().initLoader(TEAMS_LOADER, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UIUtils.styleGamesListFragment(getListView(), getActivity());
        setEmptyText(getActivity().getResources().getString(R.string.noDataError));

        // add the top header only once
        if (getListView().getHeaderViewsCount() == 0) {
            LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
            View header = inflater.inflate(R.layout.list_top_header, null);
            getListView().addHeaderView(header);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Registered here and unregistered in onDetach, so changes are observed for the whole time
        // the fragment is attached, including while it is paused.
        activity.getContentResolver().registerContentObserver(IIHFContract.Teams.CONTENT_URI, true, mObserver);

        // Read before any load so bindView can compare each row's NOC with it.
        myTeam = IIHFApplication.getInstance().getMyTeam();

        SharedPreferences prefs = IIHFApplication.getInstance().getSharedPrefs();
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void onDetach() {
        // Mirrors the registrations made in onAttach; getActivity is still non-null because
        // super.onDetach has not run yet.
        getActivity().getContentResolver().unregisterContentObserver(mObserver);

        SharedPreferences prefs = IIHFApplication.getInstance().getSharedPrefs();
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);

        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        ServiceHelper serviceHelper = ServiceHelper.getInstance(getActivity());
        // onPause unregisters with the same second argument, so the listener only receives
        // callbacks while the fragment is resumed.
        serviceHelper.registerListener(mServiceListener, ServiceHelper.TEAMS_LIST);

        // Runs after the listener is registered, so the listener is in place before the fetch
        // starts.
        if (shouldTriggerRefresh) {
            triggerRefresh();
            shouldTriggerRefresh = false;
        }
    }

    @Override
    public void onPause() {
        ServiceHelper.getInstance(getActivity()).unregisterListener(mServiceListener, ServiceHelper.TEAMS_LIST);
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.games_action_menu, menu);
        mOptionsMenu = menu;

        // A sync may already be running when the menu is created, after its started callback found
        // no menu; in that case the spinner is shown here instead.
        if (ServiceHelper.getInstance(getActivity()).getSync(ServiceHelper.TEAMS_LIST)) {
            setRefreshActionItemState(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settings:
                LaunchUtils.launchSettings(getActivity());
                return true;
            case R.id.refresh:
                triggerRefresh();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Position 0 is the header row and data rows start at 1; for example, list position 3 maps
        // to adapter item 2.
        if (position > 0) {
            // -1 for header view
            Cursor cursor = (Cursor) mAdapter.getItem(position - 1);
            String noc = cursor.getString(TeamsQuery.NOC);
            showTeamDetail(noc);
        }
    }

    private void showTeamDetail(String noc) {
        // Opens the members of this team in the current tournament through an ACTION_VIEW intent
        // on the contract URI; the system chooses the activity that handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, IIHFContract.TeamMembers.buildTeamMemberForTeamUri(String.valueOf(tournamentId), noc));
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;

        // Without a tournament no loader is created.
        if (tournamentId != IIHFApplication.INVALID_TOURNAMENT_ID) {
            // Loads the teams of the current tournament sorted by the joined team name column; the
            // projection's column order must match the TeamsQuery indexes.
            loader = new CursorLoader(getActivity(),
                    IIHFContract.Teams.buildTournamentTeamsUri(String.valueOf(tournamentId)),
                    TeamsQuery.PROJECTION,
                    null,
                    null,
                    "team_names.team_name");
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The load can finish after the fragment is detached, and the list view is needed below.
        if (getActivity() != null) {
            // The adapter is attached on the first result only; later results only swap the
            // cursor.
            if (getListAdapter() == null) {
                setListAdapter(mAdapter);
            }
            mAdapter.swapCursor(cursor);

            // try to restore old scroll index
            if (scrollIndex > -1) {
                // Applied once; later reloads, caused by content or preference changes, keep the
                // user's scroll position.
                getListView().setSelectionFromTop(scrollIndex, scrollTop);
                scrollIndex = -1;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // not handling
    }

    /**
     * Binds one row per team from the TeamsQuery columns. It is constructed with no cursor and
     * without auto-requery, so new data arrives only through swapCursor in onLoadFinished.
     */
    private class TeamsAdapter extends CursorAdapter {

        public TeamsAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.team_item, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            final String noc = cursor.getString(TeamsQuery.NOC);
            final String name = cursor.getString(TeamsQuery.NAME);

            // bind the team name
            TextView nameView = (TextView) view.findViewById(R.id.teamName);
            nameView.setText(name);

            TextView nocView = (TextView) view.findViewById(R.id.teamNoc);
            nocView.setText(noc);

            // bind the flag
            ImageView flag = (ImageView) view.findViewById(R.id.flag_team);
            UIUtils.setFlag(context, flag, noc);

            ImageView status = (ImageView) view.findViewById(R.id.status);
            // The status icon is visible only on the row whose NOC equals the user's team, so a
            // null myTeam marks no row.
            status.setVisibility(noc.equals(myTeam) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The index constants must follow the order of PROJECTION, because bindView and
     * onListItemClick read columns by these numbers.
     */
    private interface TeamsQuery {
        String[] PROJECTION = {
                "_id",
                "team_noc",
                "team_names.team_name"
        };

        int _ID = 0;
        int NOC = 1;
        int NAME = 2;
    }
}
