/*
 * Shows the games of one tournament phase in a grid, narrowed by a filter the user picks from a
 * list in the action bar or the activity's spinner. onActivityCreated starts a loader that reads
 * the filter options for the phase. When they arrive, a GamesFilter is built, the menu is
 * refreshed and a second loader reads the games for the selected filter position. Those rows are
 * swapped into a GamesCursorAdapter. Picking a menu entry changes mCurrentPosition, reloads the
 * games and reports the choice to the parent fragment. The parent fragment, as
 * PhaseSelectedListener, decides whether this phase is the visible one and whether and where the
 * grid scrolls after loading.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.GameActivity;
import com.dalvaza.sochi2014.activities.HomeActivity;
import com.dalvaza.sochi2014.adapters.GamesCursorAdapter;
import com.dalvaza.sochi2014.adapters.GamesFilter;
import com.dalvaza.sochi2014.adapters.GamesFilterSpinnerAdapter;
import com.dalvaza.sochi2014.io.GameListQuery;
import com.dalvaza.sochi2014.io.GamesFilterQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.UIUtils;

import java.util.List;

public class GamesListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> , ActionBar.OnNavigationListener{

    private static String LOG_TAG = "GAMES_LIST";

    /**
     * Stays null when the fragment has no arguments; it is used in the games URI and in detail
     * links.
     */
    private String tournamenId;

    private static final String BUNDLE_SCROLL_INDEX = "scroll_index";
    private static final String BUNDLE_SCROLL_TOP = "scroll_top";

    public static final String PARAM_TOURNAMENT_ID = "tournament_id";
    public static final String PARAM_PHASE_ID = "phase_id";
    public static final String PARAM_FILTER_POSITION = "filter_position";
    public static final String PARAM_LAST_POSITION = "last_position";

    /**
     * Loader ids are these bases plus the phase, and for games also the filter position, so each
     * phase and filter gets its own loader. Ids below PHASE_GAMES_LOADER are read as the filter
     * loader.
     */
    private static final int PHASE_FILTER_LOADER = 50;
    private static final int PHASE_GAMES_LOADER = 100;

    @InjectView(R.id.fragment_games_grid)
    GridView mGrid;

    private GamesCursorAdapter mAdapter;
    private Uri mGamesListUri;
    private GamesFilter mFilter = null;

    /**
     * Index of the selected entry in mFilter's list; it also goes into the games loader id.
     */
    private volatile int mCurrentPosition = 0;

    /**
     * Position whose games were last requested; -1 means none yet, so the first refreshData always
     * loads.
     */
    private int lastPosition = -1;

    private int scrollIndex = -1;

    private int scrollTop;

    private int tournamentPhase;

    /**
     * Both listeners are the parent fragment, cast in onAttach; they stay null when there is no
     * parent fragment.
     */
    private MenuFilterListener filterListener = null;
    private PhaseSelectedListener phaseListener = null;

    public static GamesListFragment newInstance(int phaseId,String tournamenId)
    {
        GamesListFragment gamesListFragment = new GamesListFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(PARAM_PHASE_ID, phaseId);
        arguments.putString(PARAM_TOURNAMENT_ID, tournamenId);

        gamesListFragment.setArguments(arguments);
        return gamesListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Without arguments the URI and adapter are never created, and later loads depend on both.
        if( bundle != null ) {
            tournamenId = bundle.getString(PARAM_TOURNAMENT_ID);
            tournamentPhase = bundle.getInt(PARAM_PHASE_ID);

            // Restores the selected filter and the last loaded position across recreation.
            // Bundle.getInt returns 0 for keys that were not saved.
            if(savedInstanceState != null){
                mCurrentPosition = savedInstanceState.getInt(PARAM_FILTER_POSITION);
                lastPosition = savedInstanceState.getInt(PARAM_LAST_POSITION,-1);
                scrollIndex = savedInstanceState.getInt(BUNDLE_SCROLL_INDEX);
                scrollTop = savedInstanceState.getInt(BUNDLE_SCROLL_TOP);

                // onAttach runs before onCreate, so phaseListener is already set when isActive
                // checks it.
                if(isActive())
                    refreshFilterListMenu();
            }

            // String concatenation turns a null tournament id into the text "null" rather than
            // failing.
            mGamesListUri = IIHFContract.Games.buildGamesPhaseUri(""+tournamenId, String.valueOf(tournamentPhase));

            mAdapter = new GamesCursorAdapter(getActivity(),false);
        }else{
            Log.d(LOG_TAG,"Error: missing arguments....");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PARAM_FILTER_POSITION,mCurrentPosition);
        outState.putInt(PARAM_LAST_POSITION,lastPosition);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A null parent fragment casts without error, which leaves both listeners null; later
            // calls check for that.
            filterListener = (MenuFilterListener) getParentFragment();
            phaseListener = (PhaseSelectedListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MenuFilterListener");
        }


    }

    public interface MenuFilterListener {
        public void filterChanged(int type, String value,int id);
    }

    public interface PhaseSelectedListener {
        public boolean isPhaseSelected(int phaseId);
        public boolean shouldAutoscroll(int phaseId);
        public void blockAutoscroling();
        public int getAutoscrollPosition();
    }

    @Override
    public void onDetach() {

        super.onDetach();

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_games_grid, container, false);
        // Fills mGrid through the view injector, so it must run before mGrid is styled below.
        Views.inject(this,rootView);

        UIUtils.styleListPadding(mGrid, getActivity());
        // Without columns the grid acts as a single list, so the gap between rows is removed.
        if (!UIUtils.hasColumns(getActivity())) {
            mGrid.setVerticalSpacing(0);
        }

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onListItemClick only uses the position, so the list view, view and id are passed
                // as placeholders.
                onListItemClick(null, null, position, 0L);
            }
        });
    }


    public void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter maps a grid position to a game number, which forms the detail URI together
        // with the tournament id.
        int gameNumber = mAdapter.getItem(position);
        Intent detailIntent = new Intent(Intent.ACTION_VIEW, IIHFContract.Games.buildGameDetailUri(tournamenId, String.valueOf(gameNumber)));
        detailIntent.putExtra(GameActivity.ARG_BACK, true);
        startActivity(detailIntent);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the phase again from the arguments and falls back to 3 when there are none. For
        // phase 2 the filter loader id is 50 + 2 = 52.
        tournamentPhase = getArguments() != null ? getArguments().getInt(PARAM_PHASE_ID) : 3;
        getLoaderManager().initLoader(PHASE_FILTER_LOADER+tournamentPhase, null, this);
    }

    public void refreshData(){
        // Skips reloading when the selected position is already loaded. Otherwise, for position 1
        // in phase 2, the games loader id is 100 + 1 + 2 = 103. initLoader reuses an existing
        // loader with that id, so returning to an earlier filter gets its cached result back.
        if(lastPosition == mCurrentPosition){
            Log.d(LOG_TAG,"refreshFragmentData  CANCELLED!!!: phase:"+tournamentPhase+", filter"+mFilter.getValue(mCurrentPosition));
        }else{
            if(mFilter.getValue(mCurrentPosition) == null)
                Log.d(LOG_TAG,"------------------ NULL FILTER -----------");
            getLoaderManager().initLoader(PHASE_GAMES_LOADER+mCurrentPosition+tournamentPhase,null,this);
            lastPosition = mCurrentPosition;
        }
    }

    public void refreshFilter(int filterType, String filterValue) {
        // Before the filter options have loaded, a request from outside is ignored.
        if(mFilter!=null){
            mCurrentPosition = mFilter.getIndexByTypeAndValue(filterType,filterValue);
            refreshData();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        // Filter options and games come from the same phase URI. Only the projection differs, and
        // for games the selection built from the current filter entry.
        if( id < PHASE_GAMES_LOADER  ){
            loader = new CursorLoader(getActivity(), mGamesListUri, GamesFilterQuery.PROJECTION, null, null, null);
        }else {
            String selection = null;
            String[] selectionArgs = null;
            // filter type 0 means no filter
            if(mFilter != null && mFilter.getType(mCurrentPosition) != GamesFilter.FILTER_TYPE_ALL)
            {
                final String filterValue = mFilter.getValue(mCurrentPosition);
                switch (mFilter.getType(mCurrentPosition)){
                    case GamesFilter.FILTER_TYPE_GROUPS:
                        selection = "game_group =?";
                        selectionArgs = new String[] {filterValue};
                        break;
                    case GamesFilter.FILTER_TYPE_VENUES:
                        selection = "game_venue =?";
                        selectionArgs = new String[] {filterValue};
                        break;
                    case GamesFilter.FILTER_TYPE_TEAMS:
                        // A team filter matches games where the team plays at home or as guest, so
                        // the value is bound twice.
                        selection = "(game_home_team =? OR game_guest_team =? )";
                        selectionArgs = new String[] {filterValue,filterValue};
                        break;
                }
            }
            // When there is no filter, or the type matches no case, selection stays null and every
            // game of the phase is loaded, ordered by game number.
            loader = new CursorLoader(getActivity(), mGamesListUri, GameListQuery.PROJECTION, selection, selectionArgs, "game_number ASC");
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results that arrive after the fragment is detached are dropped, because the code below
        // needs the activity.
        if (getActivity() == null) {
            return;
        }

        if( loader.getId()  < PHASE_GAMES_LOADER){
            // mFilter is built only from a non-empty cursor, but the games loader starts either
            // way; with mFilter null, onCreateLoader loads the phase unfiltered.
            if(data != null && data.moveToFirst()){
                mFilter = new GamesFilter(data);
                mFilter.getList(getActivity());

                if(isActive())
                    refreshFilterListMenu();
            }
            getLoaderManager().initLoader(PHASE_GAMES_LOADER+mCurrentPosition+tournamentPhase, null, this);
        }else if( loader.getId() == PHASE_GAMES_LOADER+mCurrentPosition+tournamentPhase ){
            if(data != null && data.moveToFirst()){
                // The adapter is attached on the first non-empty result, not when the view is
                // created.
                if(mGrid.getAdapter() == null)
                    mGrid.setAdapter( mAdapter );

                mAdapter.swapCursor(data);

                if(isActive() && phaseListener != null)
                    if( phaseListener.shouldAutoscroll(tournamentPhase) ){
                        int scrollPosition = phaseListener.getAutoscrollPosition();
                        // Position 0 needs no scroll. A target past the end is clamped to the last
                        // item: with 10 games and a requested position 12, the grid scrolls to 9.
                        if(scrollPosition > 0){
                            if( mAdapter.getCount() <= scrollPosition )
                                scrollPosition = mAdapter.getCount()-1;
                            scrollListViewToPosition( scrollPosition );
                        }
                        // Autoscroll happens once; after it, the parent is told to stop further
                        // autoscrolling.
                        phaseListener.blockAutoscroling();
                    }else if(scrollIndex > -1){
                    }
            }else {
                // On an empty result the previous cursor stays in the adapter, so the grid keeps
                // showing the earlier games.
                Log.d("GamesListFragment","Empty cursor");
            }
        }

    }

    public void refreshFilterListMenu(){
        if( mFilter != null ){
            GamesFilterSpinnerAdapter gamesFilterSpinnerAdapter = new GamesFilterSpinnerAdapter(getActivity());
                    List<String> list = mFilter.getList(getActivity().getApplicationContext());
            // The spinner rows follow mFilter's list order, so row i matches filter index i and
            // mCurrentPosition selects the same entry in both.
            for(int i=0;i<list.size();i++){
                String item = list.get(i);
                // filter type 3 is a team filter
                if( mFilter.getType(i) == GamesFilter.FILTER_TYPE_TEAMS )
                    gamesFilterSpinnerAdapter.addTeamItem(item);
                else
                    gamesFilterSpinnerAdapter.addItem(item);
            }

            // On layouts with a drawer the filter menu is action bar list navigation with this
            // fragment as the callback. Otherwise HomeActivity shows its own spinner with the same
            // adapter and selection.
            if( UIUtils.hasDrawer(getActivity()) ){
                final ActionBar actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                actionBar.setListNavigationCallbacks(gamesFilterSpinnerAdapter,this);
                actionBar.setSelectedNavigationItem(mCurrentPosition);

            }else
                ((HomeActivity)getActivity()).setSpinner(gamesFilterSpinnerAdapter,mCurrentPosition,this);
        }
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Choosing the current entry again does nothing while the fragment is added; if it is not
        // added, the choice is processed anyway.
        if(itemPosition == mCurrentPosition && isAdded())
            return false;
        mCurrentPosition = itemPosition;
        refreshData();

        // Only the visible phase reports its filter change to the parent, passing the type, the
        // value and this phase id.
        if(filterListener != null && isActive() ){
            final String value = mFilter.getValue(mCurrentPosition);
            final int type = mFilter.getType(mCurrentPosition);
            filterListener.filterChanged(type,value,tournamentPhase);
        }
        return true;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }


    private boolean isActive() {
        // Without a parent listener the fragment always counts as the selected phase.
        return ((phaseListener != null) ? phaseListener.isPhaseSelected(tournamentPhase) : true );
    }

    private void scrollListViewToPosition( final int scrollPosition ) {

        // Posting defers the scroll until the grid has laid out the newly swapped data.
        mGrid.post( new Runnable() {
            @Override
            public void run() {
                // The adapter converts the requested position into a grid index. The child view is
                // looked up relative to the first visible item and is null when that item is not
                // on screen, in which case focus is not requested.
                int pos = mAdapter.getPosition(scrollPosition);
                mGrid.setSelection(pos);
                View v = mGrid.getChildAt(pos - mGrid.getFirstVisiblePosition());
                if (v != null) {
                    v.requestFocus();
                }
            }
        });
        phaseListener.blockAutoscroling();
    }
}
