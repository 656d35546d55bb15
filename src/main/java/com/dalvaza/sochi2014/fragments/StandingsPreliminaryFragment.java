/*
 * Lists the preliminary-round groups as pages of a ViewPager. It loads every standings_group value
 * for the current tournament and the preliminary phase in one row, using a group_concat
 * projection. It then splits that text into a sorted list of distinct names and hands the list to
 * a PreliminaryStandingsPagerAdapter. When there are no groups, the pager is hidden and a
 * NoDataFragment is shown instead. The raw group text is saved with the instance state, so a
 * recreated fragment rebuilds its pages from it without querying again.
 */
package com.dalvaza.sochi2014.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.PreliminaryStandingsPagerAdapter;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.LogUtils;

import java.util.ArrayList;
import java.util.TreeSet;

public class StandingsPreliminaryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public final static String TAG = LogUtils.makeLogTag(StandingsPreliminaryFragment.class);

    private static final int LOADER = 1312;

    @InjectView(R.id.pager)
    ViewPager mPager;

    private static final String SAVE_GROUPS = "save_groups";

    /**
     * Read from the application in onCreate, so it is set before the loader builds its URI or the
     * adapter is created.
     */
    private int mTournamentId;

    /**
     * Raw comma-joined text from the query; it stays null until a load returns a non-null value,
     * and it is what gets saved and restored.
     */
    private String mGroups;

    public static Fragment newInstance() {
        Fragment fragment = new StandingsPreliminaryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTournamentId = ((IIHFApplication) getActivity().getApplication()).getTournamentID();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_layout, container, false);
        Views.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored fragment never starts the loader; if the saved text was null, showContent
        // shows the no-data view.
        if (savedInstanceState != null) {
            mGroups = savedInstanceState.getString(SAVE_GROUPS);
            showContent();
        } else {
            getLoaderManager().initLoader(LOADER, null, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVE_GROUPS, mGroups);
    }

    // Splits the comma-separated group list into a sorted list of distinct, non-empty names
    private ArrayList<String> processGroups(String groupConcat) {
       if (groupConcat != null && groupConcat.length() > 0) {
           // Example: "B,A,,B" splits into B, A, an empty string and B; the empty entry is dropped
           // and the TreeSet gives [A, B]; "," splits into no entries at all and returns null.
           String[] groupVals = groupConcat.split(",");
           if (groupVals != null && groupVals.length > 0) {
               TreeSet<String> groupsSet = new TreeSet<String>();
               for (int i = 0; i < groupVals.length; i++) {
                   String val = groupVals[i];
                   if (val != null && val.length() > 0) {
                       groupsSet.add(val);
                   }
               }
               return new ArrayList<String>(groupsSet);
           }
       }
        return null;
    }

    private void showContent() {
        ArrayList<String> groups = processGroups(mGroups);
        // A null list and an empty list both lead to the no-data view.
        if (groups != null && groups.size() > 0) {
            PreliminaryStandingsPagerAdapter adapter = new PreliminaryStandingsPagerAdapter(getChildFragmentManager(), mTournamentId, groups, getActivity());
            mPager.setAdapter(adapter);
            // An earlier empty load may have hidden the pager and put the no-data view over it.
            mPager.setVisibility(View.VISIBLE);
            Fragment noData = getChildFragmentManager().findFragmentByTag(NoDataFragment.TAG);
            if (noData != null) {
                getChildFragmentManager().beginTransaction().remove(noData).commit();
            }
        } else {
            mPager.setVisibility(View.GONE);
            Fragment fragment = new NoDataFragment();
            // The no-data fragment goes into pager_frame, which must be part of pager_layout
            // beside the pager.
            getChildFragmentManager().beginTransaction().replace(R.id.pager_frame, fragment, NoDataFragment.TAG).commit();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The phase is passed in the same string form that StandingsListFragment uses for its URIs.
        Uri uri = IIHFContract.TeamStandings.buildTournamentPhaseUri(String.valueOf(mTournamentId), String.valueOf(IIHFConstants.PRELIMINARY_PHASE));
        // The projection is an SQL aggregate, so the cursor has one column whose value is all
        // matching standings_group values joined by commas.
        String[] projection = new String[]{"group_concat(standings_group)"};
        return new CursorLoader(getActivity(), uri, projection,
                null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor or a null column leaves mGroups unchanged, but showContent still runs so
        // the screen always ends in either pages or the no-data view.
        if (cursor != null && cursor.moveToFirst()) {
            String groupsConcat = cursor.getString(0);
            if (groupsConcat != null) {
                mGroups = groupsConcat;
            }
        }
        showContent();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
