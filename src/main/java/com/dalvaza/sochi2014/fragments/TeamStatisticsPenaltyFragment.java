/*
 * Pages through the current tournament's teams for penalty statistics, one
 * TeamStatisticPenaltyFragment per team. onCreate builds the tournament's penalty Uri from
 * IIHFApplication's tournament id, and onActivityCreated attaches an empty adapter and starts a
 * CursorLoader. onLoadFinished passes the cursor rows, sorted by rank, to TeamStatisticAdapter,
 * which creates each page from the row's id column. A listener records the selected page, which is
 * saved in onSaveInstanceState and reapplied once data arrives. If the tournament id is invalid,
 * mUri stays null and neither adapter nor loader is created.
 */
package com.dalvaza.sochi2014.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.LogUtils;

public class TeamStatisticsPenaltyFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = LogUtils.makeLogTag(TeamStatisticsPenaltyFragment.class);

    /**
     * Loader id; it only has to be unique within this fragment's LoaderManager.
     */
    private static final int TEAMS_LOADER = 100;

    private static final String BUNDLE_POSITION = "position";

    protected static final String NO_CONN_DIALOG = "no_conn_dialog";

    private Uri mUri;
    private ViewPager mViewPager;
    private TeamStatisticAdapter mAdapter;

    private TextView mEmptyText;
    private View mProgress;

    private int tournamentId;

    /**
     * Page to show after loading. It is set from saved state and by the page listener, and applied
     * in onLoadFinished.
     */
    private int mLastItemPositon;

    /**
     * Columns of the team list; each constant is an index into PROJECTION, and ID keys each page's
     * penalty fragment.
     */
    protected interface TeamStatisticsQuery {

        String[] PROJECTION = {
                "_id",
                "rank",
                "noc",
                "id",
        };

        int _ID = 0;
        int RANK = 1;
        int NOC = 2;
        int ID = 3;
    }

    /**
     * No arguments are set, because onCreate reads the tournament from IIHFApplication.
     */
    public static TeamStatisticsPenaltyFragment newInstance() {
        TeamStatisticsPenaltyFragment fragment = new TeamStatisticsPenaltyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tournamentId = IIHFApplication.getInstance().getTournamentID();

        // With an invalid tournament id, the saved page is ignored as well.
        if (tournamentId != IIHFApplication.INVALID_TOURNAMENT_ID) {
            mUri = IIHFContract.StatisticsPEN.buildStatisticsPENTournamentUri(String.valueOf(tournamentId));

            if (savedInstanceState != null) {
                mLastItemPositon = savedInstanceState.getInt(BUNDLE_POSITION);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the message is set here; onLoadFinished decides whether it is shown.
        mEmptyText.setText(R.string.noDataError);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Before onCreateView runs, mViewPager is null and 0 is saved instead.
        outState.putInt(BUNDLE_POSITION, mViewPager != null ? mViewPager.getCurrentItem() : 0);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mUri != null) {
            // The adapter starts without a cursor, so it reports 0 pages until the first load. The
            // child fragment manager holds the nested page fragments.
            mAdapter = new TeamStatisticAdapter(getChildFragmentManager(), null);
            mViewPager.setAdapter(mAdapter);

            // After recreation, initLoader reuses the existing loader with this id rather than
            // starting a new one.
            getLoaderManager().initLoader(TEAMS_LOADER, null, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frame_pager_bottom, container, false);

        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        mEmptyText = (TextView) rootView.findViewById(R.id.standings_empty);
        mProgress = rootView.findViewById(R.id.pager_progressBar);

        // Records each selection so the page can be saved and restored.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                mLastItemPositon = position;
            }
        });

        return rootView;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Rows are sorted by rank only; teams with equal rank come in whatever order the provider
        // returns.
        return new CursorLoader(getActivity(),
                mUri, TeamStatisticsQuery.PROJECTION, null, null, "rank");

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mProgress.setVisibility(View.GONE);

        // The cursor is swapped before setCurrentItem, so the pager counts the new rows when the
        // saved index is applied.
        mAdapter.swapCursor(cursor);
        if (cursor != null && cursor.moveToFirst()) {
            mViewPager.setCurrentItem(mLastItemPositon);
            mViewPager.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        } else {
            // A null or empty cursor hides the pager and shows the no-data message.
            mViewPager.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor reference; the pages are not rebuilt, because swapCursor
        // does not notify for null.
        mAdapter.swapCursor(null);
    }

    /**
     * Pager adapter in which page index N corresponds to cursor row N.
     */
    private static class TeamStatisticAdapter extends FragmentStatePagerAdapter {

        private Cursor mCursor;

        public TeamStatisticAdapter(FragmentManager fm, Cursor c) {
            super(fm);
            mCursor = c;
        }

        @Override
        public Fragment getItem(int position) {
            Cursor c = getCursor(position);
            // The team id from the row becomes the argument of the page fragment. Null is returned
            // when the row cannot be reached.
            return c != null ? TeamStatisticPenaltyFragment.newInstance(c.getString(TeamStatisticsQuery.ID)) : null;
        }

        public Cursor getCursor(int position) {
            // moveToPosition fails for an index outside the rows, and this method then returns
            // null. The cursor is shared, so it must be read before the next call.
            return mCursor != null && mCursor.moveToPosition(position) ? mCursor : null;
        }

        @Override
        public int getCount() {
            return mCursor != null ? mCursor.getCount() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be recreated on notifyDataSetChanged, so pages match
            // the new rows.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

        /**
         * Swaps in a new Cursor without closing the old one; pages are refreshed
         * only when the new Cursor is not null.
         *
         * @param newCursor The new cursor to be used.
         */
        public void swapCursor(Cursor newCursor) {
            // Skipping the same cursor avoids rebuilding every page.
            if (newCursor == mCursor) {
                return;
            }

            mCursor = newCursor;
            if (newCursor != null) {
                notifyDataSetChanged();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Cursor cursor = getCursor(position);
            // The title joins rank and NOC with a space; for example, rank "5" and noc "FIN" give
            // "5 FIN".
            return cursor == null ? null : cursor.getString(TeamStatisticsQuery.RANK) + " " + cursor.getString(TeamStatisticsQuery.NOC);
        }
    }
}
