/*
 * Binds each row of a calendar-game cursor to a calendar_game_item view. Each row shows team flags
 * and names, scores, a group or phase label, the venue, the start time, the tournament short name
 * and the guess values. The adapter starts with no cursor, so rows appear only once the owner
 * supplies one, for example through swapCursor. newView only inflates, and bindView rewrites every
 * field on each call, so a recycled row carries no stale text over.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.CalendarGameListQuery;
import com.dalvaza.sochi2014.utils.UIUtils;
import com.dalvaza.sochi2014.widget.GuessView;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Cursor adapter for displaying tournament calendar data
 */
public class CalendarGamesCursorAdapter extends CursorAdapter {

    /**
     * Time-only format built once from the context at construction, following the device locale
     * and its 12/24-hour setting.
     */
    private DateFormat timeFormat;

    /**
     * Constructor
     * @param context Context
     */
    public CalendarGamesCursorAdapter(Context context) {
        // No initial cursor, and autoRequery false so the adapter does not requery cursors itself.
        super(context, null, false);
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cursor) {
        String homeTeam = cursor.getString(CalendarGameListQuery.HOME_TEAM);
        String guestTeam = cursor.getString(CalendarGameListQuery.GUEST_TEAM);
        // The date column holds seconds since the epoch; for example, 1392300000 becomes
        // 1392300000000 ms.
        long gameDateLong = TimeUnit.SECONDS.toMillis(cursor.getInt(CalendarGameListQuery.DATE));
        Date gameDate = new Date(gameDateLong);

        ImageView flagLeft = (ImageView) view.findViewById(R.id.flagLeft);
        ImageView flagRight = (ImageView) view.findViewById(R.id.flagRight);
        UIUtils.setFlag(ctx, flagLeft, homeTeam);
        UIUtils.setFlag(ctx, flagRight, guestTeam);

        ((TextView) view.findViewById(R.id.teamLeft)).setText(homeTeam);
        ((TextView) view.findViewById(R.id.teamRight)).setText(guestTeam);
        ((TextView) view.findViewById(R.id.scoreLeft)).setText(String.valueOf(cursor.getInt(CalendarGameListQuery.HOME_SCORE)));
        ((TextView) view.findViewById(R.id.scoreRight)).setText(String.valueOf(cursor.getInt(CalendarGameListQuery.GUEST_SCORE)));

        TextView gameGroup = (TextView) view.findViewById(R.id.gameGroup);
        View delimiter = view.findViewById(R.id.gameDelimiter);

        String gameGroupVal = cursor.getString(CalendarGameListQuery.GROUP);
        String gamePhaseVal = cursor.getString(CalendarGameListQuery.PHASE);
        // Group takes priority over phase. A non-empty group is shown through the gameGroupString
        // template; otherwise a non-empty phase is shown as it is; with neither, the label and its
        // delimiter are hidden. Both columns must be non-null, since length() is called on them.
        if(gameGroupVal.length() != 0) {
            // VISIBLE is set explicitly because a recycled row may have been hidden by the GONE
            // branch of an earlier bind.
            gameGroup.setVisibility(View.VISIBLE);
            delimiter.setVisibility(View.VISIBLE);
            gameGroup.setText(ctx.getResources().getString(R.string.gameGroupString, gameGroupVal));
        }
        else if(gamePhaseVal.length() != 0) {
            gameGroup.setVisibility(View.VISIBLE);
            delimiter.setVisibility(View.VISIBLE);
            gameGroup.setText(gamePhaseVal);
        }
        else {
            gameGroup.setVisibility(View.GONE);
            delimiter.setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.gameVenue)).setText(cursor.getString(CalendarGameListQuery.VENUE));
        ((TextView) view.findViewById(R.id.gameTime)).setText(timeFormat.format(gameDate));

        TextView tournamentName = (TextView) view.findViewById(R.id.tournamentName);
        tournamentName.setText(cursor.getString(CalendarGameListQuery.TOURNAMENT_SHORT_NAME));

        GuessView guessView = (GuessView) view.findViewById(R.id.guessView);
        // Both guess values go from the cursor into the GuessView unchanged.
        guessView.setGuesses(cursor.getInt(CalendarGameListQuery.GUESS_HOME), cursor.getInt(CalendarGameListQuery.GUESS_GUEST));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the list adds the row itself; parent only supplies layout
        // parameters.
        View v = inflater.inflate(R.layout.calendar_game_item, parent, false);
        return v;
    }

}
