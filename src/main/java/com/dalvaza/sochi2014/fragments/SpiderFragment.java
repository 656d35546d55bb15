/*
 * Shows one playoff phase as a bracket of game boxes. It picks a layout by tournament type and
 * phase, fills its numbered chart items from a cursor of playoff games, and opens a game's details
 * when its box is tapped. newInstance puts the tournament and phase into the arguments. onCreate
 * reads them, builds the phase URI and, on first creation only, asks ServiceHelper to fetch the
 * games. onAttach registers an observer that forces the loader to reload whenever games data
 * changes, and onActivityCreated starts that loader. onCreateView sets chartItems and chartsCount,
 * which onLoadFinished then walks row by row.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.bean.TournamentData;
import com.dalvaza.sochi2014.io.GamesPlayoffQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.UIUtils;
import com.dalvaza.sochi2014.widget.PlayoffChartLayout;

public class SpiderFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static String LOG_TAG = "STANDINGS";
    /**
     * Base loader id; the phase is added to it so each phase gets its own loader, e.g. a phase
     * value of 3 gives id 90.
     */
    private static final int PLAYOFF_PHASE_LOADER = 87;
    
    public static final String PARAM_TOURNAMENT_ID = "tournament_id";
    public static final String PARAM_PHASE_ID = "phase_id";

    /**
     * Index i holds the view whose resource id is named "chart" + (i + 1); the array is created in
     * onCreateView with chartsCount slots.
     */
    private View[] chartItems;
    
    /**
     * Number of games this layout shows; onLoadFinished stops filling after this many rows.
     */
    private int chartsCount;

    private Uri mPlayoffPhaseUri;

    private int tournamentId;

    private int tournamentPhase;

    /**
     * True for every tournament type except top division and relegation extra; it selects the
     * relegation layouts in onCreateView.
     */
    private boolean isRelegationMode = false;


    /**
     * The ids go into the arguments bundle, so onCreate can read them back after the framework
     * recreates the fragment.
     */
    public static SpiderFragment newInstance(int tournamenId, int phase) {
        SpiderFragment f = new SpiderFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_TOURNAMENT_ID, tournamenId);
        args.putInt(PARAM_PHASE_ID, phase);
        f.setArguments(args);
        return f;
    }
    
    // Reloads this phase's loader whenever the games data changes
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The handler can deliver a change when no activity is attached; getLoaderManager
            // needs one.
            if (getActivity() == null){
                return;
            }
            // Must match the id passed to initLoader; getLoader returns null until that loader
            // exists.
            Loader<Cursor> loader = getLoaderManager().getLoader(PLAYOFF_PHASE_LOADER + tournamentPhase);
            if(loader != null){
                // forceLoad runs the query again even though the loader already holds a cursor.
                loader.forceLoad();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the ids stay 0 and mPlayoffPhaseUri stays null.
        if(args != null){
            tournamentId  = args.getInt(PARAM_TOURNAMENT_ID);
            tournamentPhase = args.getInt(PARAM_PHASE_ID);
            mPlayoffPhaseUri = IIHFContract.Games.buildGamesPhaseUri(tournamentId +"", tournamentPhase + "");
            // Skipped when restoring from saved state, so a rotation does not start another fetch.
            if(savedInstanceState == null){
                ServiceHelper.getInstance(getActivity()).fetchGamesList(tournamentId);
            }
        } else {
            Log.d(LOG_TAG, "Error: missing arguments....");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a loader with this id if one survives a configuration change;
        // otherwise it calls onCreateLoader.
        getLoaderManager().initLoader(PLAYOFF_PHASE_LOADER + tournamentPhase, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // notifyForDescendants is true, so a change to any URI under the games URI triggers
        // onChange.
        activity.getContentResolver().registerContentObserver(IIHFContract.Games.CONTENT_URI, true, mObserver);
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach; the activity is still attached at this point.
        getActivity().getContentResolver().unregisterContentObserver(mObserver);
        super.onDetach();
    }

    private View getChartItem (View view, int index){
        // Resolves "chart1", "chart2", … by name at run time; getIdentifier returns 0 when the
        // layout's package has no such id.
        int resId = this.getResources().getIdentifier("chart"+index, "id", getActivity().getPackageName());
        return (view == null) ? null: view.findViewById(resId);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The tournament type read here decides which set of layouts is used.
    	IIHFApplication app = (IIHFApplication) getActivity().getApplicationContext();
        TournamentData tournamentData = app.getTournamentData();
        
        // Top division and relegation extra tournaments use the normal bracket; every other type,
        // round robin included, uses the relegation layouts.
        if(tournamentData.getTournamentType() == IIHFConstants.TOURNAMENT_TYPE_WM_TOP_DIVISION || tournamentData.getTournamentType() == IIHFConstants.TOURNAMENT_TYPE_RELEGATION_EXTRA){
        	isRelegationMode = false;
        } else {
        	isRelegationMode = true;
        }
        
        

        // Phases other than the semifinals and quarterfinals fall through to the eight-item layout.
        int id = R.layout.playoff8_layout;
        chartsCount = 8;
        // Example: a top-division semifinal takes playoff4_layout with 2 items, and a
        // relegation-mode quarterfinal takes playoff61_layout with 2 items.
        if(tournamentPhase == IIHFConstants.QUARTERFINALS_PHASE)
        {
            if(isRelegationMode){
                id = R.layout.playoff61_layout;
                chartsCount = 2;
            } else {
                id = R.layout.playoff8_layout;
                // The quarterfinals reuse the eight-item layout but fill only its first four items.
                chartsCount = 4;
            }
        } else if(tournamentPhase == IIHFConstants.SEMIFINALS_PHASE){
            if(isRelegationMode){
                id = R.layout.playoff62_layout;
                chartsCount = 2;
            } else {
                id = R.layout.playoff4_layout;
                chartsCount = 2;
            }
        }
        
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(id, container, false);
        
        // populate chart items
        chartItems = new View[chartsCount];
        // Item ids start at 1 while the array starts at 0, hence i - 1.
        for (int i=1; i<=chartsCount; i++) {
            chartItems[i-1] = getChartItem(view, i);
            if (tournamentPhase == IIHFConstants.SEMIFINALS_PHASE)
            {
                // In the semifinals each item must contain a chartLayout view, or this line throws.
                PlayoffChartLayout chart = (PlayoffChartLayout) chartItems[i-1].findViewById(R.id.chartLayout);
                // Semifinal boxes have no connector line to their right.
                chart.setHasRightLine(false);
            }
        }
        
        return view;
    }
    
    /**
     * Fills the item at index from the cursor's current row; an index at or beyond the array
     * length is ignored. gameNumber is final so the click listener can capture it.
     */
    private void setChartItems(Cursor cursor, int index) {
        if (chartItems!=null && chartItems.length>index) {
            final int gameNumber = cursor.getInt(GamesPlayoffQuery.NUMBER);
            TextView v  = (TextView) chartItems[index].findViewById(R.id.gameNumber);
            // The game number is formatted into the playoff_game string resource.
            v.setText(getResources().getString(R.string.playoff_game, gameNumber));

            String t1Noc = cursor.getString(GamesPlayoffQuery.HOME_TEAM);
            ImageView imTeam1Flag = (ImageView) chartItems[index].findViewById(R.id.team1Flag);
            UIUtils.setFlag(getActivity(), imTeam1Flag, t1Noc);
            TextView tvTeam1Noc = (TextView) chartItems[index].findViewById(R.id.team1Noc);
            tvTeam1Noc.setText(t1Noc);
            TextView tvTeam1Score = (TextView) chartItems[index].findViewById(R.id.team1Score);
            tvTeam1Score.setText(String.valueOf(cursor.getInt(GamesPlayoffQuery.HOME_SCORE)));
            
            String t2Noc = cursor.getString(GamesPlayoffQuery.GUEST_TEAM);
            ImageView imTeam2Flag = (ImageView) chartItems[index].findViewById(R.id.team2Flag);
            UIUtils.setFlag(getActivity(), imTeam2Flag, t2Noc);
            TextView tvTeam2Noc = (TextView) chartItems[index].findViewById(R.id.team2Noc);
            tvTeam2Noc.setText(t2Noc);
            TextView tvTeam2Score = (TextView) chartItems[index].findViewById(R.id.team2Score);
            tvTeam2Score.setText(String.valueOf(cursor.getInt(GamesPlayoffQuery.GUEST_SCORE)));
            
            // Each refill sets a new listener, so a tap always opens the game most recently shown
            // in that box.
            chartItems[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToGame(gameNumber);
                }
            });
        }
    }
    
    private void navigateToGame (int number){
        // Builds a view intent for the game-detail URI of this tournament and game number.
        Intent intent = new Intent(Intent.ACTION_VIEW, IIHFContract.Games.buildGameDetailUri(tournamentId+"", number+""));
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Keeps only rows whose game_playoff is above 0 and sorts them ascending, so the lowest
        // playoff number fills chart1.
        String selection = "game_playoff" + ">?";
        String[] selectionArgs = new String[] {"0"};
        return new CursorLoader(getActivity(), mPlayoffPhaseUri, GamesPlayoffQuery.PROJECTION, selection, selectionArgs, "game_playoff"+" ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A load can finish after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        if (data != null) {
            int index = 0;
            // chartItems is null if no view has been created yet; setChartItems checks for that.
            Log.d(LOG_TAG, "cursor loaded, chartsCount: " +chartsCount+" chartItems:" + chartItems);
            if (data.moveToFirst()) {
                // Example: four rows with chartsCount 2 fill only chart1 and chart2; the other two
                // rows are skipped.
                while (!data.isAfterLast() && index<chartsCount) {
                    setChartItems(data, index);
                    index++;
                    data.moveToNext();
                }
                
            } else {
                Log.d(LOG_TAG, "Empty cursor");
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
