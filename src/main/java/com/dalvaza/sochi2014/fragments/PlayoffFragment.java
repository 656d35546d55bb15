/*
 * Shows the playoff games of one tournament phase as a vertical column of game cards that can each
 * be clicked to open that game's detail screen. newInstance puts the arguments in and onCreate
 * reads them. onActivityCreated asks ServiceHelper to fetch the tournament's games on a fresh
 * start, then starts a CursorLoader whose query onCreateLoader builds from the phase.
 * onLoadFinished walks each non-empty cursor in game_playoff order and rebuilds the column through
 * addView, fillItem and addDivider, adding medal badges in the two final phases. Game numbers pass
 * from the cursor to onClick as view tags.
 */
package com.dalvaza.sochi2014.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Views;

import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.GamesPlayoffQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

public class PlayoffFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {
    private static final int LOADER = 0x1A7;
    public final static String TAG = LogUtils.makeLogTag(PlayoffFragment.class);
    public final static String ARG_TOURNAMENT_ID = "tournament_id";
    public final static String ARG_PHASE_ID = "phase_id";

    /**
     * Root column built in onCreateView; each non-empty load removes all of its children and adds
     * new ones, so views added to it elsewhere would not survive a reload.
     */
    private LinearLayout mLayout;

    private int mTournamentId;

    /**
     * Phase id from the arguments; onCreateLoader treats values above 100 as a request for games
     * with game_playoff above 100 in phase mPhase minus 100.
     */
    private int mPhase;

    /**
     * The fragment must be created here: onCreate reads both ints from the arguments, and
     * getArguments() is null on a fragment that never had them set.
     */
    public static Fragment newInstance(int tournamenId, int phase) {
        Fragment fragment = new PlayoffFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TOURNAMENT_ID, tournamenId);
        args.putInt(ARG_PHASE_ID, phase);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTournamentId = getArguments().getInt(ARG_TOURNAMENT_ID);
        mPhase = getArguments().getInt(ARG_PHASE_ID);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mLayout = new LinearLayout(getActivity());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        int px = (int) getResources().getDimension(R.dimen.padding_8);
        mLayout.setPadding(px, px, px, px);

        // The column fills its parent so the weighted rows added later can share its full height.
        mLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        return mLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a first creation triggers the fetch; after a configuration change the saved state
        // is non-null and the LoaderManager hands back the loader's existing data.
        if (savedInstanceState == null) {
            ServiceHelper.getInstance(getActivity()).fetchGamesList(mTournamentId);
        }

        // one loader per phase
        getLoaderManager().initLoader(LOADER + mPhase, null, this);
    }

    @Override
    public void onClick(View v) {
        // The tag is the game number stored by fillItem on the inflated card, the only view that
        // gets this listener.
        Integer gameNumber = (Integer) v.getTag();
        Intent intent = new Intent(Intent.ACTION_VIEW, IIHFContract.Games.buildGameDetailUri(String.valueOf(mTournamentId), String.valueOf(gameNumber)));
        startActivity(intent);
    }

    private void addView(Cursor cursor) {

        // Only a four-game phase gets a divider, placed before the third game so the games show as
        // two pairs; with weights 1, 1, 0.5, 1, 1 the divider takes 0.5 of 4.5 shares of the
        // height.
        if (cursor.getCount() == 4 && cursor.getPosition() == 2) {
            addDivider();
        }

        FrameLayout frame = new FrameLayout(getActivity());
        // Height 0 with weight 1 makes every game row get an equal share of the column's height.
        frame.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) frame.getLayoutParams();
        llp.weight = 1;
        frame.setLayoutParams(llp);

        // The frame is passed only to get layout params; with false the card is not attached here
        // but added to the badge container below.
        View gameItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_game_simple, frame, false);
        fillItem(gameItem, cursor);

        //add Badge container
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // This is the params object set just above, so setting its gravity centers the badge and
        // card stack in the frame without another setLayoutParams call.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) layout.getLayoutParams();
        flp.gravity = Gravity.CENTER;

        // Play offs

        if (mPhase == IIHFConstants.FINALS_PHASE) {
            // In the finals phase a badge view is always added: with two games positions 0 and 1
            // get badge1 and badge2, with three games positions 0, 1, 2 get badge1, badge2,
            // badge3, and with any other count the view is added with no image.
            ImageView iv = new ImageView(getActivity());

            // add Playoffsbadges
            if (cursor.getCount() == 2)
                iv.setImageResource(cursor.getPosition() > 0 ? R.drawable.playoff_badge2 : R.drawable.playoff_badge1);

            if (cursor.getCount() == 3) {
                if (cursor.getPosition() > 1) {

                    iv.setImageResource(R.drawable.playoff_badge3);
                } else if (cursor.getPosition() > 0) {
                    iv.setImageResource(R.drawable.playoff_badge2);
                } else {
                    iv.setImageResource(R.drawable.playoff_badge1);
                }

            }
            layout.addView(iv);
        }

        // Medal games
        if (mPhase == IIHFConstants.PLACEMENT_FINALS) {
            // In the placement finals the first game gets badge3 and every later game gets badge4.
            ImageView iv = new ImageView(getActivity());
            iv.setImageResource(cursor.getPosition() > 0 ? R.drawable.playoff_badge4 : R.drawable.playoff_badge3);
            layout.addView(iv);
        }

        // Added after any badge so the badge sits above the card in the vertical container.
        layout.addView(gameItem);
        frame.addView(layout);
        mLayout.addView(frame);

        // The listener goes on the card, not the frame, because the card holds the game number
        // tag.
        gameItem.setOnClickListener(this);
    }

    private void addDivider() {
        View view = new View(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Half a game row's weight, so the gap is half a row high.
        llp.weight = 0.5f;
        view.setLayoutParams(llp);
        mLayout.addView(view);
    }

    private void fillItem(View gameItem, Cursor cursor) {

        TextView teamLeft = (TextView) Views.findById(gameItem, R.id.team_left);
        TextView teamRight = (TextView) Views.findById(gameItem, R.id.team_right);

        TextView scoreLeft = (TextView) Views.findById(gameItem, R.id.score_left);
        TextView scoreRight = (TextView) Views.findById(gameItem, R.id.score_right);

        TextView game = (TextView) Views.findById(gameItem, R.id.game);

        ImageView flagLeft = (ImageView) Views.findById(gameItem, R.id.flag_left);
        ImageView flagRight = (ImageView) Views.findById(gameItem, R.id.flag_right);

        // A null team code throws on toUpperCase.
        String nocLeft = cursor.getString(GamesPlayoffQuery.HOME_TEAM);
        String nocRight = cursor.getString(GamesPlayoffQuery.GUEST_TEAM);
        teamLeft.setText(nocLeft.toUpperCase());
        teamRight.setText(nocRight.toUpperCase());
        // Scores are read as strings, so a null score column shows as empty text.
        scoreLeft.setText(cursor.getString(GamesPlayoffQuery.HOME_SCORE));
        scoreRight.setText(cursor.getString(GamesPlayoffQuery.GUEST_SCORE));

        // The game number is formatted into the gameString resource and the whole result is
        // upper-cased.
        game.setText(getString(R.string.gameString, cursor.getInt(GamesPlayoffQuery.NUMBER)).toUpperCase());

        // Flags are looked up from the raw team codes, not the upper-cased text.
        UIUtils.setFlag(getActivity(), flagLeft, nocLeft);

        UIUtils.setFlag(getActivity(), flagRight, nocRight);

        // Autoboxed to an Integer, which onClick casts the tag back to.
        gameItem.setTag(cursor.getInt(GamesPlayoffQuery.NUMBER));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Only this local value goes into the URI; mPhase stays as it is for the badge checks.
        // E.g. mPhase 105 queries phase 5 with game_playoff > 100, while mPhase 5 queries phase 5
        // with 0 < game_playoff < 100.
        int phase = mPhase;

        String selection;
        String[] selectionArgs;
        if (mPhase > 100) {
            selection = "game_playoff >?";
            selectionArgs = new String[]{"100"};
            phase= mPhase-100;
        } else {
            selection = "game_playoff >? AND game_playoff <?";
            selectionArgs = new String[]{"0", "100"};
        }
        Uri uri = IIHFContract.Games.buildGamesPhaseUri(String.valueOf(mTournamentId), String.valueOf(phase));

        // Rows come sorted by game_playoff, so the badges and divider that addView picks by cursor
        // position follow that order.
        return new CursorLoader(getActivity(), uri,
                GamesPlayoffQuery.PROJECTION, selection, selectionArgs,
                "game_playoff ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results arriving after the fragment is detached, or a null cursor, are ignored.
        if (getActivity() == null || data == null) {
            return;
        }

        // An empty cursor leaves the old rows in place; only a non-empty one clears and rebuilds
        // the column. addView reads the cursor position that this loop moves.
        if (data.moveToFirst()) {
            mLayout.removeAllViews();

            do {
                addView(data);
            } while (data.moveToNext());

            mLayout.invalidate();
        }
    }

    /**
     * Nothing to release: rows copy their values out of the cursor while being built and keep no
     * reference to it.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
