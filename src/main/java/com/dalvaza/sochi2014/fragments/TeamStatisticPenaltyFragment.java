/*
 * Shows one team's penalty statistics. newInstance stores a team id in the arguments, and onCreate
 * turns it into a content Uri with IIHFContract.StatisticsPEN. onCreateView binds the views,
 * onActivityCreated starts a CursorLoader for the Uri, and onLoadFinished copies the first row
 * into the bound views. If no id was supplied, mUri stays null.
 */
package com.dalvaza.sochi2014.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.UIUtils;

public class TeamStatisticPenaltyFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Argument key under which newInstance stores the team id and onCreate reads it back.
     */
    private static final String ID = "id";

    /**
     * Loader id handed to initLoader; it only has to be unique within this fragment's
     * LoaderManager.
     */
    private static final int STATISTICS_LOADER = 200;

    private Uri mUri;
    private String mID;

    @InjectView(R.id.flag)
    ImageView mFlag;

    @InjectView(R.id.nocTextView)
    TextView mNocTextView;

    @InjectView(R.id.totalMinTextView)
    TextView mTotalTextView;
    @InjectView(R.id.twoMinTextView)
    TextView mTwoMinTextView;

    @InjectView(R.id.fiveMinTextView)
    TextView mFiveMinTextView;
    @InjectView(R.id.tenMinTextView)
    TextView mTenMinTextView;
    @InjectView(R.id.gmTextView)
    TextView mGmTextView;
    @InjectView(R.id.mpTextView)
    TextView mMpTextView;
    @InjectView(R.id.fourthTextView)
    TextView mFourthValueTextView;

    /**
     * The id goes into the arguments Bundle rather than a field, so it is still available when the
     * framework recreates the fragment.
     */
    public static TeamStatisticPenaltyFragment newInstance(String id) {
        TeamStatisticPenaltyFragment fragment = new TeamStatisticPenaltyFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mID = arguments.getString(ID);
        }

        // With no arguments, or no value under the id key, mID is null and mUri is not built.
        if (mID != null) {
            mUri = IIHFContract.StatisticsPEN.buildStatisticsPENUri(mID);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so the views are already bound when
        // onLoadFinished writes to them. If a loader with this id already exists, initLoader
        // reuses it.
        getLoaderManager().initLoader(STATISTICS_LOADER, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.team_statistic_penalty_layout, container, false);
        // Fills the @InjectView fields from rootView; setData depends on these fields. A missing
        // required id fails here with IllegalStateException.
        Views.inject(this, rootView);
        return rootView;
    }

    /**
     * Expects a cursor that onLoadFinished has already moved to its first row, and reads columns
     * by the StatisticsPenQuery indexes. The flag and NOC label are set only when noc is non-null;
     * the numeric views are filled either way.
     */
    private void setData(Cursor cursor) {

        String noc = cursor.getString(StatisticsPenQuery.NOC);
        if (noc != null) {
            UIUtils.setFlag(getActivity(), mFlag, noc);
            mNocTextView.setText(noc);
        }

        // Each count is converted to text and used as the format argument of a string resource.
        // For example, a total_min of 12 passes "12" to statistics_total_mins; the other minute
        // columns use statistics_mins.
        mTotalTextView.setText(getString(R.string.statistics_total_mins, String.valueOf(cursor.getInt(StatisticsPenQuery.TOTAL_MIN))));
        mTwoMinTextView.setText(getString(R.string.statistics_mins, String.valueOf(cursor.getInt(StatisticsPenQuery.TWO_MIN))));
        mFiveMinTextView.setText(getString(R.string.statistics_mins, String.valueOf(cursor.getInt(StatisticsPenQuery.FIVE_MIN))));
        mTenMinTextView.setText(getString(R.string.statistics_mins, String.valueOf(cursor.getInt(StatisticsPenQuery.TEN_MIN))));

        mGmTextView.setText(getString(R.string.statistics_mins, String.valueOf(cursor.getInt(StatisticsPenQuery.GM))));
        mMpTextView.setText(getString(R.string.statistics_mins, String.valueOf(cursor.getInt(StatisticsPenQuery.MP))));

        // The games column fills the fourth view, which is made visible and given text formatted
        // with statistics_games_played. For example, 7 games passes "7".
        String fourthValue = String.valueOf(cursor.getInt(StatisticsPenQuery.GAMES));
        if (fourthValue != null) {
            mFourthValueTextView.setVisibility(View.VISIBLE);
            mFourthValueTextView.setText(getString(R.string.statistics_games_played, fourthValue));
        }
    }

    /**
     * Columns requested from the provider. Each constant below is the position of its name in
     * PROJECTION, so reordering one list means reordering the other.
     */
    private interface StatisticsPenQuery {
        String[] PROJECTION = {
                "noc",
                "two_min",
                "five_min",
                "ten_min",
                "total_min",
                "games",
                "mp",
                "gm"
        };

        int NOC = 0;
        int TWO_MIN = 1;
        int FIVE_MIN = 2;
        int TEN_MIN = 3;
        int TOTAL_MIN = 4;
        int GAMES = 5;
        int MP = 6;
        int GM = 7;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection, arguments or sort order are passed; the Uri alone selects the team's data.
        return new CursorLoader(getActivity(),
                mUri, StatisticsPenQuery.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // Only the first row is shown. A null or empty cursor leaves the views as they were
        // inflated.
        if (cursor != null && cursor.moveToFirst()) {
            setData(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
