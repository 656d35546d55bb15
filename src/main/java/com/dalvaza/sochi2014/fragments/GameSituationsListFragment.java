/*
 * Shows the situations of one game either as a vertical ListView or as a HorizontalListView,
 * chosen by a boolean argument. The situations loader is started in onCreate and the team-code
 * loader in onActivityCreated; when the team-code loader returns, the home team code goes to the
 * adapter and the situations loader is initialised again, which reuses the existing one. Each
 * situations load swaps the cursor into the adapter and sets it on whichever list exists.
 * refreshData requests new data from ServiceHelper and turns on scrolling to the last row for
 * later loads.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.GamePagerAdapter;
import com.dalvaza.sochi2014.adapters.SituationsCursorAdapter;
import com.dalvaza.sochi2014.io.SituationsQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;
import com.dalvaza.sochi2014.widget.HorizontalListView;

/**
 * Displays a list of game situations.
 */
public class GameSituationsListFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, GamePagerAdapter.DataRefreshInterface {

    public static final String TAG = LogUtils.makeLogTag(GameSituationsListFragment.class);

    public static final String PARAM_TOURNAMENT_ID = "tournament_id";

    public static final String PARAM_GAME_NUMBER = "game_number";

    /**
     * The key is named "orientation" but holds a boolean; true selects the horizontal list.
     */
    public static final String PARAM_IS_HORIZONTAL = "orientation";

    private static final int GAME_SITUATIONS_LOADER = 10;

    private static final int GAME_DATA_LOADER = 11;

    /**
     * Only one of the two lists is created in onCreateView and the other stays null; getList and
     * onViewCreated rely on that.
     */
    private ListView mList;

    private HorizontalListView mHorizontalList;

    private SituationsCursorAdapter mAdapter;

    private Uri mSituationsUri;

    /**
     * Only the home team code is kept and handed to the adapter through setTeams.
     */
    private String homeNoc = null;

    private String tournamentId;

    private int gameNumber;

    private Uri mGameUri;

    /**
     * Stays false until refreshData is first called; from then on each situations load scrolls to
     * the last row.
     */
    private boolean isAutoscrollEnabled = false;

    private void fetchNewData() {
        // Asks the service layer to refresh this game's situations; the situations loader carries
        // them to the screen.
        ServiceHelper.getInstance(getActivity()).fetchSituations(Integer.parseInt(tournamentId),
                gameNumber);
    }

    /**
     * Get a new instance of the {@link GameSituationsListFragment} class.
     */
    public static GameSituationsListFragment newInstance(int gameNumber, String tournamentId,
            boolean isHorizontal) {
        GameSituationsListFragment mFragment = new GameSituationsListFragment();
        Bundle mArgs = new Bundle();
        mArgs.putInt(PARAM_GAME_NUMBER, gameNumber);
        mArgs.putString(PARAM_TOURNAMENT_ID, tournamentId);
        mArgs.putBoolean(PARAM_IS_HORIZONTAL, isHorizontal);
        mFragment.setArguments(mArgs);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring from saved state, so re-creation does not send another fetch
        // request.
        if (savedInstanceState == null) {
            fetchNewData();
        }
        // The adapter receives the same orientation flag that selects the view in onCreateView.
        mAdapter = new SituationsCursorAdapter(getActivity(), getArguments().getBoolean(
                PARAM_IS_HORIZONTAL));
        // Started here, so situations may appear before the home team code is known; the later
        // initLoader with this id reuses this loader.
        getLoaderManager().initLoader(GAME_SITUATIONS_LOADER, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(GAME_DATA_LOADER, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Intent intent = activity.getIntent();
        mGameUri = intent.getData();
        if (getArguments() != null) {
            tournamentId = getArguments().getString(PARAM_TOURNAMENT_ID);
            gameNumber = getArguments().getInt(PARAM_GAME_NUMBER);
            // onAttach runs before onCreate, so the id, game number and URI are set before
            // onCreate fetches and starts the loader.
            mSituationsUri = IIHFContract.Situations.buildGameSituationsUri(tournamentId, String
                    .valueOf(gameNumber));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        boolean isHorizontal = getArguments().getBoolean(PARAM_IS_HORIZONTAL);
        if (isHorizontal) {
            mHorizontalList = new HorizontalListView(getActivity());
            // The horizontal list has a fixed height from resources and a width that wraps its
            // content.
            final int height = (int) getResources().getDimension(R.dimen.actions_height);
            mHorizontalList
                    .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
            root = mHorizontalList;
        } else {
            mList = new ListView(getActivity());
            root = mList;
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mList != null) {
            mList.setBackgroundResource(R.color.backgroundColor);
            mList.setCacheColorHint(getActivity().getResources().getColor(R.color.backgroundColor));
            mList.setDivider(null);
            TextView mEmpty = new TextView(getActivity());
            mEmpty.setText(R.string.gameNoData);
            mList.setEmptyView(mEmpty);
        }
        if (UIUtils.isLarge(getActivity()))
            view.setBackgroundResource(R.drawable.fragment_bubble_bg);
    }

    /**
     * Returns whichever list was created, the vertical one first, or null if neither exists.
     */
    private AdapterView getList() {
        return (mList != null) ? mList : (mHorizontalList != null) ? mHorizontalList : null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle data) {
        return (id == GAME_SITUATIONS_LOADER) ? new CursorLoader(getActivity(), mSituationsUri,
                SituationsQuery.PROJECTION, null, null, null) : new CursorLoader(getActivity(),
                mGameUri, new String[] {
                        "game_home_team", "game_guest_team"
                }, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null) {
            if (loader.getId() == GAME_SITUATIONS_LOADER) {
                // The horizontal empty message is a sibling in the list's parent: a child count of
                // 1 means only the list is there, so the message is added once; when rows exist,
                // the child at index 1, the message, is removed.
                if (mHorizontalList != null) {
                    ViewGroup parent = (ViewGroup) mHorizontalList.getParent();
                    if (!data.moveToFirst()) {
                        if (parent.getChildCount() == 1) {
                            TextView mEmpty = new TextView(getActivity());
                            mEmpty.setLayoutParams(new AbsListView.LayoutParams(
                                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                            mEmpty.setTextAppearance(getActivity(), R.style.mediumGreyText);
                            mEmpty.setGravity(Gravity.CENTER);
                            mEmpty.setText(R.string.gameNoData);
                            parent.addView(mEmpty);
                        }
                    } else {
                        if (parent.getChildCount() > 1) {
                            parent.removeViewAt(1);
                        }
                    }
                }
                mAdapter.swapCursor(data);
                // display rows and automatically scroll listview
                final AdapterView list = getList();
                list.setAdapter(mAdapter);
                // Runs only after a refresh and when there is more than one row; posting defers it
                // until the list has taken in the new adapter, so with 12 rows selection moves to
                // index 11.
                if (isAutoscrollEnabled && list != null && list.getCount() > 1) {
                    list.post(new Runnable() {
                        public void run() {
                            list.setSelection(list.getCount() - 1);
                        }
                    });
                }
            } else {
                // The home team code goes to the adapter before the situations loader is
                // initialised again, so rows loaded afterwards can use it.
                if (data.moveToFirst()) {
                    homeNoc = data.getString(0);
                    mAdapter.setTeams(homeNoc);
                }
                getLoaderManager().initLoader(GAME_SITUATIONS_LOADER, null, this);
            }
        } else {
            // A null cursor changes nothing on screen and is only logged.
            Log.d("GameSituationsListFragment", "situations empty cursor");
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void refreshData() {
        fetchNewData();
        // Set after the fetch request, so scrolling applies to situation loads that arrive from
        // now on.
        isAutoscrollEnabled = true;
    }

}
