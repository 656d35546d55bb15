package com.dalvaza.sochi2014.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.TeamRosterQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.widget.HorizontalListView;
import com.squareup.picasso.Picasso;

/**
 * Shows up to MAX_POSITIONS distinct points tiers of a team's skaters in a horizontal strip, and
 * hides itself when there are none.
 */
public class TeamLeadersFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER = 7570;

    final public static String TAG = LogUtils.makeLogTag(TeamLeadersFragment.class);

    @InjectView(R.id.list_frame)
    LinearLayout mFrame;

    HorizontalListView mList;

    /**
     * The NOC code is stored under TeamDetailFragment.ARG_TEAM, the same key onCreateLoader reads
     * back from the loader bundle.
     */
    public static Fragment newInstance(String noc) {
        TeamLeadersFragment f = new TeamLeadersFragment();
        Bundle arg = new Bundle(1);
        arg.putString(TeamDetailFragment.ARG_TEAM, noc);
        f.setArguments(arg);
        return f;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout params from the root element of
        // fragment_team_leaders are not applied.
        View root = inflater.inflate(R.layout.fragment_team_leaders, null, false);
        Views.inject(this, root);

        mList = new HorizontalListView(getActivity());
        final int height = (int) getResources().getDimension(R.dimen.leaders_heigth);
        mList.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        final LeadersAdapter adapter = new LeadersAdapter(getActivity(), null);
        mList.setAdapter(adapter);
        // The list is built in code and appended to mFrame, so mFrame must already be injected by
        // Views.inject above.
        mFrame.addView(mList);


        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItem returns the member id of the row, which is used for the detail URI.
                String teamMemberId = (String) mList.getAdapter().getItem(position);
                showTeamMember(teamMemberId);
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoaderManager lm = getLoaderManager();
        // getArguments() is passed as the loader bundle, so onCreateLoader depends on newInstance
        // having been used to create the fragment.
        lm.initLoader(LOADER, getArguments(), this);
    }

    private void showTeamMember(String teamMemberId) {
        final Uri playerUri = IIHFContract.TeamMembers.buildTeamMemberUri(teamMemberId);
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, playerUri));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        int tournId = ((IIHFApplication) getActivity().getApplication()).getTournamentID();

        final String noc = bundle.getString(TeamDetailFragment.ARG_TEAM);

        // Skaters only, and only members that have a statistics order
        final String selection = "member_position !=? AND member_statistics_order !=?";
        final String[] selectionArgs = new String[]{"GK", "0"};

        return new CursorLoader(getActivity(),
                IIHFContract.TeamMembers.buildTeamMemberForTeamUri(String.valueOf(tournId), noc),
                TeamRosterQuery.PROJECTION,
                selection,
                selectionArgs,
                "member_statistics_order DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // An empty or null result hides the whole fragment view, and a later result with rows shows
        // it again; the adapter keeps whatever cursor it had before.
        if (cursor != null && (cursor.moveToFirst())) {
            final LeadersAdapter rcAdapter = (LeadersAdapter) mList.getAdapter();
            rcAdapter.swapCursor(cursor);
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    static class LeadersAdapter extends CursorAdapter {
        private static final int MAX_POSITIONS = 3;

        /**
         * -1 means "not yet computed"; swapCursor resets it so the next getCount recomputes for
         * the new cursor.
         */
        private int mCount = -1;
        /**
         * Counts how many times the points value changed between adjacent rows during the scan.
         */
        private int mShowNext = 0;

        public LeadersAdapter(Context context, Cursor c) {
            super(context, c);
            mContext = context;
        }

        public LeadersAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
            mContext = context;
        }

        public LeadersAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
            mContext = context;
        }

        /**
         * Rows are sorted by member_statistics_order DESC, and that value is compared between each
         * row and the next. Example with values 10,10,8,7,5: the changes come after rows 1, 2 and
         * 3, so the third change stops the scan at position 3 and 4 rows are shown. If fewer than
         * three changes occur, mCount stays 0 and is replaced by the full row count.
         */
        @Override
        public int getCount() {
            // Count rows until the points value has changed MAX_POSITIONS times
            if (mCount == -1 && (getCursor() != null) && (getCursor().moveToFirst())) {
                mCount = 0;
                do {

                    final String statPts = getCursor().getString(TeamRosterQuery.STATISTICS_ORDER);
                    if (getCursor().moveToNext()) {
                        String nextStatPts = getCursor().getString(TeamRosterQuery.STATISTICS_ORDER);
                        if (!nextStatPts.equals(statPts)) {
                            mShowNext++;
                        }
                        // Steps back after the look-ahead so the outer loop's moveToNext advances
                        // exactly one row.
                        getCursor().moveToPrevious();
                    }
                    if (mShowNext == MAX_POSITIONS) {
                        // The row just before the third change is the last row of the third tier,
                        // so the count runs up to and including it.
                        mCount = getCursor().getPosition() + 1;
                        break;
                    }

                } while (getCursor().moveToNext());

            }
            if (mCount == 0) {
                // Reached when the scan found too few value changes; this falls back to showing
                // every row.
                mCount = getCursor().getCount();
            }
            // With no cursor mCount stays -1, and the call defers to CursorAdapter's count.
            return mCount == -1 ? super.getCount() : mCount;
        }

        @Override
        public Cursor swapCursor(Cursor newCursor) {
            mCount = -1;
            mShowNext = 0;
            return super.swapCursor(newCursor);
        }

        @Override
        public Object getItem(int position) {
            // This moves the shared cursor, so callers must not rely on the cursor position
            // staying where it was.
            getCursor().moveToPosition(position);
            return getCursor().getString(TeamRosterQuery.MEMBER_ID);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            final View v = LayoutInflater.from(context).inflate(R.layout.item_player, viewGroup, false);
            final ViewHolder holder = new ViewHolder(v);
            v.setTag(holder);
            return v;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            final String statPts = cursor.getString(TeamRosterQuery.STATISTICS_ORDER);

            final ViewHolder holder = (ViewHolder) view.getTag();
            holder.first.setText(cursor.getString(TeamRosterQuery.GIVEN_NAME));
            holder.last.setText(cursor.getString(TeamRosterQuery.FAMILY_NAME));
            holder.pts.setText(context.getResources().getString(R.string.playerPoints, statPts));

            final String imgUrl = cursor.getString(TeamRosterQuery.IMG_URL);
            // When there is no URL, no image is loaded and the placeholder is put back.
            if (imgUrl != null) {
                Picasso.with(context).load(imgUrl)
                        .placeholder(R.drawable.player_placeholder)
                        .error(R.drawable.player_placeholder)
                        .into(holder.image);
            } else {
                Picasso.with(context).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.player_placeholder);
            }
        }

        static class ViewHolder {
            @InjectView(R.id.player_first)
            TextView     first;
            @InjectView(R.id.player_last)
            TextView     last;
            @InjectView(R.id.player_pts)
            TextView     pts;
            @InjectView(R.id.image)
            ImageView    image;

            ViewHolder(View view) {
                Views.inject(this, view);
            }
        }
    }


}
