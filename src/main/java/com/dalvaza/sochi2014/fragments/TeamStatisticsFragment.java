/*
 * Pages through the current tournament's teams for one statistics category, one page per team. The
 * category code comes from the arguments, and onCreate combines it with IIHFApplication's
 * tournament id to choose a content Uri. onActivityCreated attaches an empty TeamStatisticAdapter
 * and starts a CursorLoader. onLoadFinished hands the cursor to the adapter, which creates a
 * TeamStatisticFragment for each row from its id column. A page-change listener records the
 * selected page, which is saved across recreation and reapplied after each load.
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

public class TeamStatisticsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = LogUtils.makeLogTag(TeamStatisticsFragment.class);

    /**
     * Argument key for the category code.
     */
    private static final String TYPE = "type";
    private static final int TEAMS_LOADER = 100;

    /**
     * Saved-state key for the index of the selected page.
     */
    private static final String BUNDLE_POSITION = "position";

    /**
     * Value read when the arguments hold no type; onCreate then builds no Uri.
     */
    public static final int NO_TYPE = -1;

    /**
     * Category codes accepted by newInstance; in onCreate each code selects a different
     * IIHFContract builder.
     */
    public static final int SE_TYPE = 0;
    public static final int PP_TYPE = 1;
    public static final int PK_TYPE = 2;
    public static final int GK_TYPE = 3;

    private Uri mUri;
    private ViewPager mViewPager;
    private TeamStatisticAdapter mAdapter;

    private TextView mEmptyText;
    private View mProgress;

    /**
     * Category code, forwarded to each page's TeamStatisticFragment.
     */
    protected int mType;

    private int tournamentId;

    /**
     * Page to show after loading. It is set from saved state and by the page listener, and applied
     * in onLoadFinished.
     */
    private int mLastItemPositon;

    /**
     * Columns of the team list; each constant is an index into PROJECTION. ID is the key handed to
     * each page's detail fragment.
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

    public static TeamStatisticsFragment newInstance(int type) {
        TeamStatisticsFragment fragment = new TeamStatisticsFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // If getArguments() is null, mType keeps its field default of 0, the same value as
            // SE_TYPE.
            mType = arguments.getInt(TYPE, NO_TYPE);
        }

        if (mType != NO_TYPE) {
            tournamentId = IIHFApplication.getInstance().getTournamentID();

            if (tournamentId != IIHFApplication.INVALID_TOURNAMENT_ID) {
                // A code outside 0 to 3 matches no case and leaves mUri null, so onActivityCreated
                // creates no adapter and no loader.
                switch (mType) {
                    case SE_TYPE:
                        mUri = IIHFContract.StatisticsSe.buildStatisticsSeTournamentUri(String.valueOf(tournamentId));
                        break;
                    case PP_TYPE:
                        mUri = IIHFContract.StatisticsPP.buildStatisticsPPTournamentUri(String.valueOf(tournamentId));
                        break;
                    case PK_TYPE:
                        mUri = IIHFContract.StatisticsPK.buildStatisticsPKTournamentUri(String.valueOf(tournamentId));
                        break;
                    case GK_TYPE:
                        mUri = IIHFContract.StatisticsGK.buildStatisticsGKTournamentUri(String.valueOf(tournamentId));
                        break;
                }

                // The saved page is restored only on this path; otherwise mLastItemPositon stays
                // 0.
                if (savedInstanceState != null) {
                    mLastItemPositon = savedInstanceState.getInt(BUNDLE_POSITION);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the message is set here; whether it is shown is decided in onLoadFinished.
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
            // The adapter starts with no cursor, so getCount is 0 until the first load. Pages are
            // nested fragments, so the child fragment manager is used.
            mAdapter = new TeamStatisticAdapter(getChildFragmentManager(), null, mType);
            mViewPager.setAdapter(mAdapter);

            // After recreation, initLoader reuses the existing loader with this id, so the query
            // is not started a second time.
            getLoaderManager().initLoader(TEAMS_LOADER, null, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frame_pager_bottom, container, false);

        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        mEmptyText = (TextView) rootView.findViewById(R.id.standings_empty);
        mProgress = rootView.findViewById(R.id.pager_progressBar);

        // Records each selection so onSaveInstanceState and the next onLoadFinished can return to
        // the same page.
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
        // Rows are ordered by rank, with NOC breaking ties, so pages follow the standings. For
        // example, two teams sharing rank 3 appear in NOC order.
        return new CursorLoader(getActivity(),
                mUri, TeamStatisticsQuery.PROJECTION, null, null, "rank ASC, noc ASC");

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mProgress.setVisibility(View.GONE);

        // The cursor is swapped before setCurrentItem, so the pager already counts the new rows
        // when the saved index is applied.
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
        // Drops the adapter's reference to the cursor being reset. Pages are not rebuilt, because
        // swapCursor skips notification for null.
        mAdapter.swapCursor(null);
    }

    /**
     * Pager adapter backed by a cursor, in which page index N corresponds to row N.
     */
    private static class TeamStatisticAdapter extends FragmentStatePagerAdapter {

        private Cursor mCursor;
        /**
         * Category code passed to every TeamStatisticFragment created by getItem.
         */
        private int type;

        public TeamStatisticAdapter(FragmentManager fm, Cursor c, int type) {
            super(fm);
            mCursor = c;
            this.type = type;
        }

        @Override
        public Fragment getItem(int position) {
            Cursor c = getCursor(position);
            // Returns null when there is no cursor or the position cannot be reached.
            return c != null ? TeamStatisticFragment.newInstance(type, c.getString(TeamStatisticsQuery.ID)) : null;
        }

        public Cursor getCursor(int position) {
            // Moves the single shared cursor, so the returned cursor is positioned correctly only
            // until the next getCursor call. Callers read their columns immediately.
            return mCursor != null && mCursor.moveToPosition(position) ? mCursor : null;
        }

        @Override
        public int getCount() {
            return mCursor != null ? mCursor.getCount() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page on
            // notifyDataSetChanged, so pages follow the new cursor rather than keeping old
            // fragments.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

        /**
         * Swaps in a new Cursor without closing the old one; pages are refreshed
         * only when the new Cursor is not null.
         *
         * @param newCursor The new cursor to be used.
         */
        public void swapCursor(Cursor newCursor) {
            // Returning early avoids rebuilding all pages when the loader delivers the same cursor
            // again.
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
            // The title joins rank and NOC with a space; for example, rank "2" and noc "CAN" give
            // "2 CAN".
            return cursor == null ? null : cursor.getString(TeamStatisticsQuery.RANK) + " " + cursor.getString(TeamStatisticsQuery.NOC);
        }
    }
}
