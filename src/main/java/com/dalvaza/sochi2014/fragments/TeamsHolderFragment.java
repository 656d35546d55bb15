/*
 * Shows the current tournament's teams as a grid of flags and names, sorted by team name; tapping
 * a cell opens that team's members. A CursorLoader feeds TeamsAdapter, whose cells keep their
 * views in a ViewHolder filled by view injection. On first creation onResume asks ServiceHelper to
 * fetch the teams, and the service listener shows or hides the refresh item's progress view. When
 * the "my_team" preference changes, the user's team is reread and the loader is forced to reload.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.ParticipantsQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

public class TeamsHolderFragment extends BaseHolderFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String ARG_CATEGORY = "arg_cat_id";
    public static final String TAG = LogUtils.makeLogTag(TeamsHolderFragment.class);

    /**
     * ID of the single loader; the preference listener looks it up by this ID to force a reload.
     */
    private static final int LOADER = 10;

    private int mTournamentId;
    /**
     * True only after a fresh creation with a valid tournament; the first onResume clears it, so
     * the fetch runs once.
     */
    private boolean shouldTriggerRefresh = false;
    /**
     * Inflated the first time a refresh starts and reused afterwards.
     */
    private View mRefreshIndeterminateProgressView = null;
    /**
     * Set in onCreateOptionsMenu; while it is null, service callbacks leave the menu alone.
     */
    private Menu mOptionsMenu;
    /**
     * Kept in step with the "my_team" preference from onAttach onward.
     */
    private String mTeam;

    protected static final String NO_CONN_DIALOG = "no_conn_dialog";

    /**
     * Started shows the refresh spinner, finished or error hides it, and no connection shows a
     * dialog; it is active only between onResume and onPause.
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

    private SharedPreferences.OnSharedPreferenceChangeListener mPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Ignores changes that arrive while the fragment has no activity, since the loader
            // lookup needs one.
            if (getActivity() == null) {
                return; // SKIP
            }

            // Any other key is ignored; for "my_team", the team is reread and the loader
            // requeries.
            if (key.equals(IIHFApplication.KEY_MY_TEAM)) {
                mTeam = IIHFApplication.getInstance().getMyTeam();
                Loader<Cursor> loader = getLoaderManager().getLoader(LOADER);
                if (loader != null) {
                    loader.forceLoad();
                }
            }
        }
    };

    /**
     * Filled by Views.inject in onCreateView; injection throws if the layout lacks this view.
     */
    @InjectView(R.id.fragment_teams_grid)
    GridView mGrid;

    /**
     * Swaps the refresh item's action view between the progress layout and none. There is no API
     * level check here, and it does nothing before the menu exists or without an activity.
     */
    private void setRefreshActionItemState(boolean refreshing) {
        if (mOptionsMenu != null && getActivity() != null) {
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
     * Only requests a fetch for the current tournament; the grid changes only when its cursor
     * changes.
     */
    private void triggerRefresh() {
        ServiceHelper serviceHelper = ServiceHelper.getInstance(getActivity().getApplicationContext());
        serviceHelper.fetchTeamsList(mTournamentId);
    }

    @Override
    public void onConnected() {
        triggerRefresh();
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static Fragment newInstance() {
        Fragment fragment = new TeamsHolderFragment();
        Bundle args = new Bundle(1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IIHFApplication app = (IIHFApplication) getActivity().getApplication();
        // A value of -1 means there is no tournament; the fragment then has no menu, no fetch and
        // no loader.
        mTournamentId = app.getTournamentID();

        if (mTournamentId != IIHFApplication.INVALID_TOURNAMENT_ID) {
            // refresh only on first creation
            shouldTriggerRefresh = savedInstanceState == null;
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teams_holder, container, false);
        // Must run before onActivityCreated, which uses mGrid.
        Views.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts without a cursor and the loader supplies one. With autoRequery true,
        // the adapter also requeries when its cursor reports a change.
        TeamsAdapter adapter = new TeamsAdapter(getActivity(), null, true);
        mGrid.setAdapter(adapter);

        // remove selector
        mGrid.setSelector(android.R.color.transparent);

        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so the click position indexes the adapter's cursor
                // directly.
                String noc = ((TeamsAdapter) mGrid.getAdapter()).getNoc(position);

                Intent intent = new Intent(Intent.ACTION_VIEW, IIHFContract.TeamMembers.buildTeamMemberForTeamUri(String.valueOf(mTournamentId), noc));
                startActivity(intent);
            }
        });

        // Started after the adapter is set, because onLoadFinished casts the grid's adapter and
        // uses it.
        getLoaderManager().initLoader(LOADER, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Read on attach so the field holds the current team before any preference change.
        mTeam = IIHFApplication.getInstance().getMyTeam();

        SharedPreferences prefs = IIHFApplication.getInstance().getSharedPrefs();
        // Unregistered in onDetach, so changes are heard for the whole time the fragment is
        // attached.
        prefs.registerOnSharedPreferenceChangeListener(mPrefsListener);
    }

    @Override
    public void onDetach() {
        SharedPreferences prefs = IIHFApplication.getInstance().getSharedPrefs();
        prefs.unregisterOnSharedPreferenceChangeListener(mPrefsListener);

        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        ServiceHelper serviceHelper = ServiceHelper.getInstance(getActivity());
        // onPause unregisters with the same second argument, so the callbacks only arrive while
        // the fragment is resumed.
        serviceHelper.registerListener(mServiceListener, ServiceHelper.TEAMS_LIST);

        // Runs the first-creation fetch once, after the listener is in place.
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

        // A sync may already be running when the menu is built; the spinner is shown here because
        // its started callback found no menu.
        if (ServiceHelper.getInstance(getActivity()).getSync(ServiceHelper.TEAMS_LIST)) {
            setRefreshActionItemState(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only refresh is handled here; other items go to the superclass.
            case R.id.refresh:
                triggerRefresh();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;

        // Without a tournament onCreateLoader returns null.
        if (mTournamentId != IIHFApplication.INVALID_TOURNAMENT_ID) {
            // Uses the same teams URI and sort as the list fragment, but ParticipantsQuery's
            // projection; bindView and getNoc read its name and noc columns.
            loader = new CursorLoader(getActivity(),
                    IIHFContract.Teams.buildTournamentTeamsUri(String.valueOf(mTournamentId)),
                    ParticipantsQuery.PROJECTION,
                    null,
                    null,
                    "team_names.team_name");
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // changeCursor replaces the adapter's cursor with the new result; nothing happens while
        // detached.
        if (getActivity() != null) {
            ((CursorAdapter) mGrid.getAdapter()).changeCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // do nothing
    }

    /**
     * Caches one cell's flag and name views so bindView avoids repeated lookups.
     */
    static class ViewHolder {
        @InjectView(R.id.flag)
        ImageView flag;
        @InjectView(R.id.name)
        TextView name;

        public ViewHolder(View layout) {
            // Fills both fields from the cell layout and throws if either view is missing.
            Views.inject(this, layout);
        }
    }

    /**
     * newView stores a ViewHolder as the view's tag, and bindView reads it back for each recycled
     * cell.
     */
    public static class TeamsAdapter extends CursorAdapter {

        public TeamsAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.grid_item_team, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);

            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder holder = (ViewHolder) view.getTag();

            // getNoc returns the same noc column that is passed here as the flag code.
            holder.name.setText(cursor.getString(ParticipantsQuery.TEAM_NAME));
            UIUtils.setFlag(context, holder.flag, cursor.getString(ParticipantsQuery.TEAM_NOC));
        }

        /**
         * Moves the adapter's own cursor to the given position and reads the noc column; the cursor
         * stays at that position afterwards.
         */
        public String getNoc(int position) {
            getCursor().moveToPosition(position);
            return getCursor().getString(ParticipantsQuery.TEAM_NOC);
        }
    }
}
