/*
 * Lists the final-round playoff games of one tournament phase, loaded through a CursorLoader. The
 * tournament id and phase come from the arguments. onCreate builds the phase Uri, and
 * onActivityCreated starts a loader whose id is a base value plus the phase. onLoadFinished copies
 * up to three games into a fresh PlayoffFinalAdapter as left and right items. A ContentObserver,
 * registered from onAttach to onDetach, forces that same loader to reload when anything under the
 * games content Uri changes. Tapping a row whose game number is above -1 opens that game's detail
 * Uri.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.GameActivity;
import com.dalvaza.sochi2014.adapters.PlayoffFinalAdapter;
import com.dalvaza.sochi2014.io.GamesPlayoffQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.NetworkUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

public class PlayoffFinalsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String PARAM_TOURNAMENT_ID = "tournament_id";
    public static final String PARAM_PHASE_ID = "phase_id";
    private static String LOG_TAG = "STANDINGS";
    /**
     * Base loader id; adding the phase gives each phase its own id, for example phase 3 gives 91.
     */
    private static final int PLAYOFF_PHASE_LOADER = 88;
    /**
     * Replaced on every finished load and null until the first one, which is why onListItemClick
     * checks it.
     */
    PlayoffFinalAdapter adapterFinal;
    private int tournamentId;
    private int tournamentPhase;
    private Uri mPlayoffPhaseUri;

    /**
     * Stores both ids in the arguments so onCreate can read them back, including when the fragment
     * is recreated.
     */
    public static PlayoffFinalsFragment newInstance(int tournamenId, int phase) {
        PlayoffFinalsFragment f = new PlayoffFinalsFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_TOURNAMENT_ID, tournamenId);
        args.putInt(PARAM_PHASE_ID, phase);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            tournamentId = args.getInt(PARAM_TOURNAMENT_ID);
            tournamentPhase = args.getInt(PARAM_PHASE_ID);
            mPlayoffPhaseUri = IIHFContract.Games.buildGamesPhaseUri("" + String.valueOf(tournamentId), String.valueOf(tournamentPhase));

        } else {
            Log.d(LOG_TAG, "Error: missing arguments....");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // The same id, base plus phase, must be used in the observer's getLoader call, or the
        // forced reload finds no loader.
        getLoaderManager().initLoader(PLAYOFF_PHASE_LOADER + tournamentPhase, null, this);
    }

    /**
     * The Handler binds to the looper of the thread that constructs the fragment, so onChange runs
     * on that thread.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // A change can arrive while the fragment has no host activity; in that case the reload
            // is skipped.
            if (getActivity() == null) {
                return;
            }
            Loader<Cursor> loader = getLoaderManager().getLoader(PLAYOFF_PHASE_LOADER + tournamentPhase);
            if (loader != null) {
                // forceLoad runs the query again at once, so the list follows changes to the games
                // data.
                loader.forceLoad();
            }
            return;
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContentResolver resolver = activity.getContentResolver();
        // Passing true also reports changes to any descendant Uri of the games content Uri, such
        // as a single game's Uri.
        resolver.registerContentObserver(IIHFContract.Games.CONTENT_URI, true, mObserver);
    }

    @Override
    public void onDetach() {
        // Unregisters before super.onDetach, while getActivity still returns the host.
        ContentResolver resolver = getActivity().getContentResolver();
        resolver.unregisterContentObserver(mObserver);
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UIUtils.styleStandingsListFragment(view, getListView(), getActivity());
        setEmptyText(getResources().getString(R.string.noDataError).toUpperCase());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (adapterFinal != null) {
            PlayoffFinalAdapter.FinalItem item = adapterFinal.getItem(position);
            int gameNumber = item.gameNumber;
            // A game number of -1 or lower marks an item with no game to open.
            if (gameNumber > -1) {
                Intent detailIntent = new Intent(Intent.ACTION_VIEW, IIHFContract.Games.buildGameDetailUri(String.valueOf(tournamentId),
                        String.valueOf(gameNumber)));
                detailIntent.putExtra(GameActivity.ARG_BACK, true);
                startActivity(detailIntent);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Binds "0" to the placeholder, so only games with a positive game_playoff value are
        // loaded, highest value first.
        final String selection = "game_playoff >?";

        String[] selectionArgs = { "0" };

        return new CursorLoader(getActivity(), mPlayoffPhaseUri, GamesPlayoffQuery.PROJECTION, selection, selectionArgs,
                "game_playoff DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The load may finish after the fragment has left its activity, when there is nothing to
        // build the adapter with.
        if (getActivity() == null) {
            return;
        }
        // A new adapter on each load, so items from an earlier load are not carried over.
        adapterFinal = new PlayoffFinalAdapter(getActivity(), tournamentId);
        // Each row adds a left item (home team, home score, game number) and a right item (guest
        // team, guest score); only the first three rows are used and any further rows are ignored.
        if (cursor != null && cursor.moveToFirst()) {
            adapterFinal.addLeftItem(cursor.getString(GamesPlayoffQuery.HOME_TEAM), cursor.getInt(GamesPlayoffQuery.HOME_SCORE), cursor.getInt(GamesPlayoffQuery.NUMBER));
            adapterFinal.addRightItem(cursor.getString(GamesPlayoffQuery.GUEST_TEAM), cursor.getInt(GamesPlayoffQuery.GUEST_SCORE));
            if (cursor.moveToNext()) {
                adapterFinal.addLeftItem(cursor.getString(GamesPlayoffQuery.HOME_TEAM), cursor.getInt(GamesPlayoffQuery.HOME_SCORE), cursor.getInt(GamesPlayoffQuery.NUMBER));
                adapterFinal.addRightItem(cursor.getString(GamesPlayoffQuery.GUEST_TEAM), cursor.getInt(GamesPlayoffQuery.GUEST_SCORE));
                if (cursor.moveToNext()) {
                    adapterFinal.addLeftItem(cursor.getString(GamesPlayoffQuery.HOME_TEAM), cursor.getInt(GamesPlayoffQuery.HOME_SCORE), cursor.getInt(GamesPlayoffQuery.NUMBER));
                    adapterFinal.addRightItem(cursor.getString(GamesPlayoffQuery.GUEST_TEAM), cursor.getInt(GamesPlayoffQuery.GUEST_SCORE));
                }
            }
            setListAdapter(adapterFinal);
        } else {
            Log.d(LOG_TAG, "onLoadFinished with empty cursor!!!");
            // With no rows, the empty adapter is set only when offline, which shows the empty
            // text; when online, no adapter is set and the progress indicator stays up until a
            // later load brings rows.
            if (!NetworkUtils.isOnline(getActivity())) {
                setListAdapter(adapterFinal);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
