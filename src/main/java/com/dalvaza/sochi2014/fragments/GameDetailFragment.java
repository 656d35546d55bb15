/*
 * Shows one game from a content Uri passed in the fragment arguments, in a full layout with a
 * header or a reduced one without it. The layout variant is detected from the inflated views. In
 * onAttach the Uri is read and observed, and a cursor loader started once the activity exists
 * queries it. Each change notification forces that loader to reload, so the views follow the
 * stored data. Each finished load fills teams, flags and scores, plus number, time, date and
 * period when the header exists, and keeps the values the menu actions need. It also asks the
 * hosting activity, which must implement AutoRefreshListener, to start or stop periodic refreshing
 * based on start time and progress.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvaza.sochi2014.EGluHelper;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.TeamActivity;
import com.dalvaza.sochi2014.io.GameListQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LaunchUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GameDetailFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String LOG_TAG = "GAME_DETAIL";
    /**
     * Id of the detail cursor loader; the observer and onCreateOptionsMenu look the loader up by
     * this id to force a reload.
     */
    private static final int GAME_DETAIL_LOADER = 4;
    /**
     * Argument key for the game Uri, written by newFromGameUri and read back in onAttach.
     */
    private static final String ARG_GAME = "com.dalvaza.sochi2014.extra.GAME";

    /**
     * Bound in onCreateView; the game number, time, date and period views exist only in the layout
     * with a header and stay null otherwise.
     */
    private ImageView flagLeft;
    private ImageView flagRight;
    private TextView progressTextView;
    private TextView teamLeft;
    private TextView teamRight;
    private TextView gameNumberTextView;
    private TextView gameTimeTextView;
    private TextView gameDateTextView;
    private View flagOverlayRight;
    private View flagOverlayLeft;
    private TextView scoreLeft;
    private TextView scoreRight;

    /**
     * Created in onCreate and used only by the full layout.
     */
    private DateFormat timeFormat;
    private DateFormat dateFormat;

    /**
     * Serves both as the loader's query Uri and as the Uri the content observer watches.
     */
    private Uri mGameUri;
    private Date gameDate;
    /**
     * Stays -1 until a load succeeds, and sendCheckin does nothing while it is -1.
     */
    private int gameNumber = -1;
    /**
     * Set in onCreateView from whether the layout has a header view, not from the device
     * orientation; it picks the show method for each load and whether the action bar title is
     * shown.
     */
    private boolean isPortrait;

    /**
     * Parsed from the game Uri in onAttach, so it is known before any load; Integer.valueOf throws
     * there if that segment is not numeric.
     */
    private int tournamentId;
    /**
     * Team codes from the latest load; they drive the flags, the team-detail clicks and the
     * notifications dialog, which does not open while either is null.
     */
    private String homeTeam;
    private String guestTeam;

    /**
     * Tournament id text from the latest load; non-null tells onCreateOptionsMenu a game was
     * already shown, and showNotificationsDialog parses it back to an int.
     */
    private String mTournamentIdVal;
    private int homeTeamScore;
    private int guestTeamScore;
    private Menu mOptionsMenu;
    /**
     * The Handler is created on the thread that constructs the fragment, so onChange and forceLoad
     * run on that thread's looper.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Notifications that arrive while the fragment has no activity are ignored.
            if (getActivity() == null) {
                return;
            }
            // The loader exists only after onActivityCreated, so a notification before that finds
            // null and is dropped.
            Loader<Cursor> loader = getLoaderManager().getLoader(GAME_DETAIL_LOADER);
            if (loader != null) {
                loader.forceLoad();
            }
        }
    };

    /**
     * The hosting activity, cast in onAttach.
     */
    private AutoRefreshListener autoRefreshListener = null;

    /**
     * Passes the Uri through the arguments Bundle, which the framework keeps when it recreates the
     * fragment, and onAttach reads it back.
     */
    public static GameDetailFragment newFromGameUri(Uri gameUri) {
        GameDetailFragment gameDetailFragment = new GameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_GAME, gameUri);
        gameDetailFragment.setArguments(bundle);
        return gameDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both formats follow the user's locale and 12/24-hour setting.
        timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());
        dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());

        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items already in the menu, leaving only this fragment's
        // items.
        menu.clear();
        inflater.inflate(R.menu.game_detail_menu, menu);
        // Kept so setActionButtons can update the icons after each load. Until the menu exists,
        // loads leave the buttons untouched, so a game already shown is loaded again to apply them.
        mOptionsMenu = menu;
        Loader<Cursor> loader = getLoaderManager().getLoader(GAME_DETAIL_LOADER);
        if (loader != null && mTournamentIdVal != null) {
            loader.forceLoad();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pin sends a check-in, the notification button opens the dialog and settings opens the
        // settings screen; any other item goes to the base class.
        boolean handled = false;
        switch (item.getItemId()) {
        case R.id.button_pin:
            sendCheckin();
            handled = true;
            break;
        case R.id.button_notification:
            showNotificationsDialog();
            handled = true;
            break;
        case R.id.settings:
            LaunchUtils.launchSettings(getActivity());
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    private void sendCheckin() {
        // Nothing is sent until a load has set the game number.
        if (gameNumber > -1) {
            ServiceHelper.getInstance(getActivity()).sendCheckIn(tournamentId, gameNumber);
        }
    }

    private void showNotificationsDialog() {
        // Both teams and mTournamentIdVal are set by the same show method, so once the teams are
        // present the id text has been read too.
        if (homeTeam != null && guestTeam != null) {
            NotificationsDialogFragment dialog = NotificationsDialogFragment.newInstance(
                    Integer.valueOf(mTournamentIdVal), homeTeam, guestTeam, false);
            dialog.show(getFragmentManager(), "dialog");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView has already run, so isPortrait is valid here; the title shows only without
        // a header, where onLoadFinished puts the game number in it.
        super.onActivityCreated(savedInstanceState);

        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(!isPortrait);

        // Starts the loader, or reconnects to the existing one after recreation; results arrive in
        // onLoadFinished.
        getLoaderManager().initLoader(GAME_DETAIL_LOADER, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reading the Uri here lets the observer be registered at once; passing true also reports
        // changes to Uris below the game Uri.
        mGameUri = getArguments().getParcelable(ARG_GAME);

        activity.getContentResolver().registerContentObserver(mGameUri, true, mObserver);

        tournamentId = Integer.valueOf(IIHFContract.Games.getTournamentId(mGameUri));
        // The cast fails unless the activity implements AutoRefreshListener; the rethrow names the
        // activity in the message.
        try {
            autoRefreshListener = (AutoRefreshListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AutoRefreshListener");
        }
    }

    @Override
    public void onDetach() {
        // Unregisters from the same activity's resolver used in onAttach, while getActivity still
        // returns it, before super.onDetach.
        getActivity().getContentResolver().unregisterContentObserver(mObserver);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.game_detail_top, container, false);

        // Only one layout variant contains the header view; its presence selects the full display
        // and binds the extra views.
        View header = root.findViewById(R.id.header);
        if (header != null) {
            isPortrait = true;

            gameNumberTextView = (TextView) root.findViewById(R.id.gameNumber);
            gameTimeTextView = (TextView) root.findViewById(R.id.gameTime);
            gameDateTextView = (TextView) root.findViewById(R.id.gameDate);
            progressTextView = (TextView) root.findViewById(R.id.gamePeriod);
        } else {
            isPortrait = false;
        }

        teamLeft = (TextView) root.findViewById(R.id.teamLeft);
        teamRight = (TextView) root.findViewById(R.id.teamRight);

        flagLeft = (ImageView) root.findViewById(R.id.flagLeft);
        flagOverlayLeft = root.findViewById(R.id.flagOverlayLeft);
        flagRight = (ImageView) root.findViewById(R.id.flagRight);
        flagOverlayRight = root.findViewById(R.id.flagOverlayRight);

        scoreLeft = (TextView) root.findViewById(R.id.scoreLeft);
        scoreRight = (TextView) root.findViewById(R.id.scoreRight);

        if (UIUtils.isLarge(getActivity())) {
            root.setBackgroundResource(R.drawable.fragment_bubble_bg);
        }

        return root;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The application context keeps the loader from holding the activity; the query has no
        // selection or sort order.
        return new CursorLoader(getActivity().getApplicationContext(), mGameUri, GameListQuery.PROJECTION, null, null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // moveToFirst is false for an empty cursor, which is only logged; only the first row is
        // ever read.
        if (cursor != null && cursor.moveToFirst()) {
            if (isPortrait) {

                showGameDetail(cursor);
            } else {
                // Without the header, the game number goes into the action bar title instead of a
                // text view.
                int gameNum = cursor.getInt(GameListQuery.NUMBER);

                ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
                actionBar.setTitle(getString(R.string.gameString, gameNum));

                showGameDetailSimple(cursor);
            }
        } else {
            Log.d(LOG_TAG, "Empty cursor on Uri:" + mGameUri);
        }
    }

    /**
     * Nothing to release: values are copied into fields and views during onLoadFinished, and no
     * view keeps the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Changes nothing before the window that opens AUTO_REFRESH_TRESHOLD before the start. Inside
     * it, it requests AUTO_REFRESH_DELAY before the start, AUTO_REFRESH_DELAY_IN_GAME after the
     * start while unfinished, and stops once finished.
     */
    private void autoreRreshCheck(long gameStartTime, boolean isFinish) {
        if (autoRefreshListener == null) {
            Log.d(LOG_TAG, "autoreRreshCheck error: Missing autorefresh listener");
        } else {
            long now = System.currentTimeMillis();
            // For example, with a threshold of 3600000 ms and a start at 10000000 ms, now =
            // 7000000 changes nothing, 9000000 starts the pre-game interval, and 10500000 with
            // progress below 100 starts the in-game one.
            if (now > gameStartTime - IIHFConstants.AUTO_REFRESH_TRESHOLD) {// AUTOREFFRESH WINDOW--------
                if (now < gameStartTime) {// Before GAME
                    Log.d(LOG_TAG, "autoreRreshCheck starting... close to start " + " interval:"
                            + IIHFConstants.AUTO_REFRESH_DELAY);
                    autoRefreshListener.startAutoRefreshing(IIHFConstants.AUTO_REFRESH_DELAY);
                } else {// After game start
                    if (!isFinish) {// not finish
                        Log.d(LOG_TAG, "autoreRreshCheck starting... game in progress interval: "
                                + IIHFConstants.AUTO_REFRESH_DELAY_IN_GAME);
                        autoRefreshListener.startAutoRefreshing(IIHFConstants.AUTO_REFRESH_DELAY_IN_GAME);
                    } else {// game is finished
                        Log.d(LOG_TAG, "autoreRreshCheck stoping... game is closed");
                        autoRefreshListener.stopAutoRefreshing();
                    }
                }
            } // else no refresh
        }
    }

    /**
     * Implemented by the hosting activity: the fragment only decides when to start, with which
     * interval, and when to stop; the repeating itself is done by the activity.
     */
    public interface AutoRefreshListener {
        void startAutoRefreshing(long interval);

        void stopAutoRefreshing();

    }


    /**
     * Opens the team members screen with a VIEW intent on the Uri built from tournament id and
     * team code; ARG_BACK is added only when the application has no tournament set.
     */
    private void showTeamDetail(String noc, int tid) {
        Intent i = new Intent(Intent.ACTION_VIEW,
                IIHFContract.TeamMembers.buildTeamMemberForTeamUri(String.valueOf(tid), noc));
        if (!IIHFApplication.getInstance().isTournamentSet()) {
            i.putExtra(TeamActivity.ARG_BACK, true);
        }
        getActivity().startActivity(i);
    }

    private void setupFlags(Cursor cursor) {
        // The tournament id is captured from this load, while the click listeners read homeTeam
        // and guestTeam from the fields when clicked, so they use the newest load's codes.
        final int tid = cursor.getInt(GameListQuery.TOURNAMNET_ID);

        UIUtils.setFlag(getActivity(), flagLeft, homeTeam);
        UIUtils.setFlag(getActivity(), flagRight, guestTeam);

        // Clicks are taken by the overlay views above the flags, not by the flag images.
        flagOverlayLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeamDetail(homeTeam, tid);
            }
        });
        flagOverlayRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeamDetail(guestTeam, tid);
            }
        });
    }

    /**
     * Used when the layout has no header: no number, time, date or period views are touched, and
     * the date column is read only to drive auto refresh.
     */
    private void showGameDetailSimple(Cursor cursor) {
        gameNumber = cursor.getInt(GameListQuery.NUMBER);
        homeTeam = cursor.getString(GameListQuery.HOME_TEAM);
        guestTeam = cursor.getString(GameListQuery.GUEST_TEAM);

        teamLeft.setText(homeTeam);
        teamRight.setText(guestTeam);

        setupFlags(cursor);

        homeTeamScore = cursor.getInt(GameListQuery.HOME_SCORE);
        scoreLeft.setText(String.valueOf(homeTeamScore));

        guestTeamScore = cursor.getInt(GameListQuery.GUEST_SCORE);
        scoreRight.setText(String.valueOf(guestTeamScore));

        // The date column holds seconds and is converted to milliseconds. For example,
        // 1392400800 s becomes 1392400800000 ms.
        long gameStart = TimeUnit.SECONDS.toMillis(cursor.getInt(GameListQuery.DATE));
        // Progress 100 counts as finished: it stops auto refreshing and disables both menu
        // buttons.
        int progressPerc = cursor.getInt(GameListQuery.PROGRESS);

        autoreRreshCheck(gameStart, progressPerc == 100);

        setActionButtons(cursor, progressPerc);
        // Set after setActionButtons, so a load that runs before the menu exists still leaves it
        // non-null for onCreateOptionsMenu's reload check.
        mTournamentIdVal = cursor.getString(GameListQuery.TOURNAMNET_ID);
    }

    private void showGameDetail(Cursor cursor) {
        gameNumber = cursor.getInt(GameListQuery.NUMBER);
        // The game label is upper-cased only in this layout.
        gameNumberTextView.setText(getString(R.string.gameString, gameNumber).toUpperCase());

        long gameStart = TimeUnit.SECONDS.toMillis(cursor.getInt(GameListQuery.DATE));
        gameDate = new Date(gameStart);
        gameTimeTextView.setText(timeFormat.format(gameDate));
        gameDateTextView.setText(UIUtils.formatToTodayOrYesterday(gameDate, dateFormat));

        homeTeam = cursor.getString(GameListQuery.HOME_TEAM);
        guestTeam = cursor.getString(GameListQuery.GUEST_TEAM);

        teamLeft.setText(homeTeam);
        teamRight.setText(guestTeam);

        setupFlags(cursor);
        int progressPerc = cursor.getInt(GameListQuery.PROGRESS);
        // PROGRESS_CODE holds a string key, not display text, so it must be resolved before it is
        // shown.
        String glueKey = cursor.getString(GameListQuery.PROGRESS_CODE);
        // The period text is looked up by the progress code key.
        progressTextView.setText(EGluHelper.getStringByName(getActivity(), glueKey, false));

        autoreRreshCheck(gameStart, progressPerc == 100);

        homeTeamScore = cursor.getInt(GameListQuery.HOME_SCORE);
        scoreLeft.setText(String.valueOf(homeTeamScore));

        guestTeamScore = cursor.getInt(GameListQuery.GUEST_SCORE);
        scoreRight.setText(String.valueOf(guestTeamScore));

        setActionButtons(cursor, progressPerc);

        mTournamentIdVal = cursor.getString(GameListQuery.TOURNAMNET_ID);
    }

    /**
     * USER_CHECK_IN flags an existing check-in and NOTIFICATION active notifications. Both buttons
     * are disabled once progress reaches 100. Check-in is also disabled once it is on, so it can only
     * be sent once.
     */
    private void setActionButtons(Cursor cursor, int progressPerc) {
        if (mOptionsMenu != null) {
            MenuItem checkinMenuItem = mOptionsMenu.findItem(R.id.button_pin);
            if (checkinMenuItem != null) {
                boolean isCheckinOn = cursor.getInt(GameListQuery.USER_CHECK_IN) != 0;

                // The active icon comes from the theme attribute, falling back to
                // icon_actionbar_checkin_active when the theme lacks it; the TypedArray is
                // recycled once the icon is set.
                TypedArray a = getActivity().getTheme()
                        .obtainStyledAttributes(new int[] { R.attr.checkin_icon_active });
                int resourceId = a.getResourceId(0, R.drawable.icon_actionbar_checkin_active);

                checkinMenuItem.setIcon(isCheckinOn ? resourceId : R.drawable.check_in_icon_selector);
                checkinMenuItem.setTitle(isCheckinOn ? R.string.checkinOn : R.string.checkinOff);
                a.recycle();

                // For example, progress 40 without a check-in enables the button, while progress
                // 40 with a check-in, or progress 100, disables it.
                boolean isChecinEnable = progressPerc != 100 && !isCheckinOn;
                checkinMenuItem.setEnabled(isChecinEnable);
            }
            MenuItem notificationMenuItem = mOptionsMenu.findItem(R.id.button_notification);
            if (notificationMenuItem != null) {
                // A nonzero NOTIFICATION column picks the active icon and title; unlike check-in,
                // the button stays enabled in both states until progress is 100.
                boolean isNotification = cursor.getInt(GameListQuery.NOTIFICATION) != 0;

                TypedArray a = getActivity().getTheme().obtainStyledAttributes(
                        new int[] { R.attr.notification_icon_active });
                int resourceId = a.getResourceId(0, R.drawable.notification_icon_active_selector);

                notificationMenuItem.setIcon(isNotification ? resourceId : R.drawable.notification_icon_selector);
                notificationMenuItem.setTitle(isNotification ? R.string.notificationOn : R.string.notificationOff);
                a.recycle();

                notificationMenuItem.setEnabled(progressPerc == 100 ? false : true);
            }
        }
    }

    /**
     * Declares a single callback through which an implementer is handed the Intent to share.
     */
    public interface ShareActionListener {

        public void setShareIntent(Intent shareIntent);

    }
}
