/*
 * Lets the user choose four reminder options for a game or a team, shows the choices already
 * stored, and sends the chosen set to ServiceHelper on OK. onAttach reads the arguments and picks
 * the content URI, built from the tournament and home team or taken from the host activity's
 * intent, and registers a ContentObserver on it. onActivityCreated then starts a loader that reads
 * the stored flags from that URI. The four notification booleans are shared state: loader results
 * and checkbox clicks write them, and the OK handler reads them. onDetach unregisters the
 * observer.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.dalvaza.sochi2014.EGluHelper;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;

public class NotificationsDialogFragment extends DialogFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Both projections list the same four flags in the same order, so the NOTIFICATION_* indexes
     * work for either one.
     */
    private interface NotificationsFlagsQuery {

        String[] PROJECTION_GAME = {
                "game_notification_is_game",
                "game_notification_is_goal",
                "game_notification_is_period",
                "game_notification_local",
        };

        int NOTIFICATION_IS_GAME = 0;
        int NOTIFICATION_IS_GOAL = 1;
        int NOTIFICATION_IS_PERIOD = 2;
        int NOTIFICATION_LOCAL = 3;

        String[] PROJECTION_TEAM = {
                "team_notification_is_game",
                "team_notification_is_goal",
                "team_notification_is_period",
                "team_notification_local",
        };
    }

    /**
     * Positions of the checkboxes in the dialog list. They match the items array in onCreateDialog
     * and the flag column indexes, which lets onLoadFinished check boxes straight from the
     * columns.
     */
    private static final int INDEX_IS_GAME = 0;
    private static final int INDEX_IS_GOAL = 1;
    private static final int INDEX_IS_PERIOD = 2;
    private static final int INDEX_IS_LOCAL = 3;


    private static final String PARAM_HOME_TEAM = "home_team";
    private static final String PARAM_GUEST_TEAM = "guest_team";
    private static final String PARAM_IS_TEAM_NOTIFICATION = "is_team_notification";
    private static final String PARAM_TOURNAMENT_ID = "tournament_id";

    private static final int NOTIFICATIONS_FLAGS_LOADER = 115;

    private String homeTeam;
    private String guestTeam;

    private boolean isNotificationGame;
    private boolean isNotificationGoal;
    private boolean isNotificationPeriod;
    private boolean isNotificationLocal;
    private boolean isTeamNotification;

    private int tournamentId;

    private Uri mUri;

    /**
     * Reloads the flags whenever data at or below mUri changes. The activity check stops it from
     * using getLoaderManager after the fragment has detached.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (getActivity() == null) {
                return;
            }
            Loader<Cursor> loader = getLoaderManager().getLoader(NOTIFICATIONS_FLAGS_LOADER);
            if (loader != null) {
                loader.forceLoad();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(NOTIFICATIONS_FLAGS_LOADER, null, this);
    }



    @Override
    public void onDetach() {
        // Undoes the registration made in onAttach. It runs before super.onDetach, while
        // getActivity() still returns the activity.
        getActivity().getContentResolver().unregisterContentObserver(mObserver);
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These arguments are read here because mUri and tournamentId must be set before
        // onActivityCreated starts the loader.
        isTeamNotification = getArguments().getBoolean(PARAM_IS_TEAM_NOTIFICATION);
        homeTeam = getArguments().getString(PARAM_HOME_TEAM);

        tournamentId = getArguments().getInt(PARAM_TOURNAMENT_ID);
        // Any negative id falls back to the application's current tournament, so newInstance(-1,
        // ...) uses app.getTournamentID().
        if (tournamentId < 0) {
            IIHFApplication app = ((IIHFApplication) getActivity().getApplicationContext());
            tournamentId = app.getTournamentID();
        }

        // In game mode the host intent's data URI is used. callRegisterNotificationService later
        // parses the game number from it.
        if (isTeamNotification) {
            mUri = IIHFContract.Teams.buildTournamentTeamUri(String.valueOf(tournamentId), homeTeam);
        } else {
            mUri = activity.getIntent().getData();
        }
        // notifyForDescendants is true, so changes to any URI beneath mUri also fire mObserver.
        activity.getContentResolver().registerContentObserver(mUri, true, mObserver);
    }

    public static NotificationsDialogFragment newInstance(int tournamentId,
                                                          String homeTeam,
                                                          String guestTeam,
                                                          boolean isTeamNotification
    ) {
        NotificationsDialogFragment frag = new NotificationsDialogFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_TOURNAMENT_ID, tournamentId);
        args.putString(PARAM_HOME_TEAM, homeTeam);
        // A null guest team is not stored, so onCreateDialog reads null for it and the game title
        // would show "null".
        if (guestTeam != null) {
            args.putString(PARAM_GUEST_TEAM, guestTeam);
        }
        args.putBoolean(PARAM_IS_TEAM_NOTIFICATION, isTeamNotification);
        frag.setArguments(args);
        return frag;
    }

    public NotificationsDialogFragment() {

    }

    /**
     * Team titles translate the home team through EGluHelper.getStringByName. Game titles join the
     * raw home and guest names with " : ".
     */
    private String getTitle() {
        Resources res = getResources();
        return isTeamNotification ?
                res.getString(R.string.teamReminderTitle)
                        + " "
                        + EGluHelper.getStringByName(getActivity(), homeTeam, true) :
                res.getString(R.string.gameReminderTitle) + " " + homeTeam + " : " + guestTeam;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // guestTeam is set only here, and getTitle below reads it, so these reads must come before
        // the builder.
        homeTeam = getArguments().getString(PARAM_HOME_TEAM);
        guestTeam = getArguments().getString(PARAM_GUEST_TEAM);

        isTeamNotification = getArguments().getBoolean(PARAM_IS_TEAM_NOTIFICATION);
        Resources res = getResources();
        String[] items = new String[] {
                res.getString(R.string.gameReminderText),
                res.getString(R.string.goalReminderText),
                res.getString(R.string.periodSummaryText),
                res.getString(R.string.gameSummaryText)
        };

        // Every box starts unchecked. onLoadFinished checks the stored flags on the dialog's list
        // view once they arrive.
        boolean[] selections = new boolean[] {
                false,
                false,
                false,
                false
        };

        Dialog d = new AlertDialog.Builder(getActivity())
                .setTitle(getTitle())
                 .setMultiChoiceItems(items, selections, new DialogInterface.OnMultiChoiceClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                         // Each click updates the matching field at once. Nothing is sent until OK
                         // is pressed.
                         checkboxClicked(which, isChecked);
                     }
                 })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callRegisterNotificationService();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel sends nothing. Edits stay only in the fields.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        d.setCanceledOnTouchOutside(true);

        return d;
    }

    /**
     * which is the list position. Any position outside 0 to 3 is ignored.
     */
    private void checkboxClicked(int which, boolean isChecked) {
        switch (which) {
            case INDEX_IS_GAME:
                isNotificationGame = isChecked;
                break;
            case INDEX_IS_GOAL:
                isNotificationGoal = isChecked;
                break;
            case INDEX_IS_PERIOD:
                isNotificationPeriod = isChecked;
                break;
            case INDEX_IS_LOCAL:
                isNotificationLocal = isChecked;
                break;
        }
    }

    /**
     * Both service calls take the flags in goal, period, game, local order, which differs from the
     * checkbox order.
     */
    private void callRegisterNotificationService() {
        if (isTeamNotification) {
            ServiceHelper.getInstance(getActivity())
                    .registerTeamNotification(tournamentId,
                            homeTeam,
                            isNotificationGoal,
                            isNotificationPeriod,
                            isNotificationGame,
                            isNotificationLocal);
        } else {
            // The game number comes from mUri, so Integer.valueOf throws NumberFormatException if
            // that segment is not numeric.
            int gameNumber = Integer.valueOf(IIHFContract.Games.getGameNumber(mUri));
            ServiceHelper.getInstance(getActivity())
                    .registerGameNotification(tournamentId,
                            gameNumber,
                            isNotificationGoal,
                            isNotificationPeriod,
                            isNotificationGame,
                            isNotificationLocal);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The projection depends on the mode, but onLoadFinished reads by position, and both
        // projections share the same positions.
        return new CursorLoader(getActivity().getApplicationContext(),
                mUri,
                isTeamNotification
                        ? NotificationsFlagsQuery.PROJECTION_TEAM
                        : NotificationsFlagsQuery.PROJECTION_GAME,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Without a dialog there is no list to update, so the loaded flags are dropped. An empty
        // cursor leaves the fields and boxes unchanged.
        if (getDialog() != null) {
            if (data != null && data.moveToFirst()) {
                // A stored value counts as on only when it is greater than zero, so 0 and negative
                // values both mean off.
                isNotificationGame = data.getInt(NotificationsFlagsQuery.NOTIFICATION_IS_GAME)
                        > 0;
                isNotificationGoal = data.getInt(NotificationsFlagsQuery.NOTIFICATION_IS_GOAL)
                        > 0;
                isNotificationPeriod = data.getInt(NotificationsFlagsQuery.NOTIFICATION_IS_PERIOD)
                        > 0;
                isNotificationLocal = data.getInt(NotificationsFlagsQuery.NOTIFICATION_LOCAL)
                        > 0;

                ((AlertDialog) getDialog()).getListView().setItemChecked(INDEX_IS_GAME,
                        isNotificationGame);
                ((AlertDialog) getDialog()).getListView().setItemChecked(INDEX_IS_GOAL,
                        isNotificationGoal);
                ((AlertDialog) getDialog()).getListView().setItemChecked(INDEX_IS_PERIOD,
                        isNotificationPeriod);
                ((AlertDialog) getDialog()).getListView().setItemChecked(INDEX_IS_LOCAL,
                        isNotificationLocal);
            }

        }
    }

    /**
     * onLoadFinished copies the values into fields and keeps no cursor, so there is nothing to
     * release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
