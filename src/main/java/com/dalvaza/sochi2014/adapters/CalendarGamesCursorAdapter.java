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
import com.dalvaza.sochi2014.utils.UIUtils;
import com.dalvaza.sochi2014.widget.GuessView;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Cursor adapter for displaying tournament calendar data
 */
public class CalendarGamesCursorAdapter extends CursorAdapter {

    private DateFormat timeFormat;

    /**
     * Constructor
     * @param context Context
     */
    public CalendarGamesCursorAdapter(Context context) {
        // The adapter starts with no cursor and no auto-requery; data arrives when a cursor is
        // swapped in later.
        super(context, null, false);
        // Formats times with the device's 12- or 24-hour preference.
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cursor) {
        String homeTeam = cursor.getString(1);
        String guestTeam = cursor.getString(2);
        // Column 9 holds seconds since the epoch; for example, 1392300000 becomes 1392300000000
        // ms.
        long gameDateLong = TimeUnit.SECONDS.toMillis(cursor.getInt(9));
        Date gameDate = new Date(gameDateLong);

        ImageView flagLeft = (ImageView) view.findViewById(R.id.flagLeft);
        ImageView flagRight = (ImageView) view.findViewById(R.id.flagRight);
        UIUtils.setFlag(ctx, flagLeft, homeTeam);
        UIUtils.setFlag(ctx, flagRight, guestTeam);

        ((TextView) view.findViewById(R.id.teamLeft)).setText(homeTeam);
        ((TextView) view.findViewById(R.id.teamRight)).setText(guestTeam);
        ((TextView) view.findViewById(R.id.scoreLeft)).setText(String.valueOf(cursor.getInt(3)));
        ((TextView) view.findViewById(R.id.scoreRight)).setText(String.valueOf(cursor.getInt(4)));

        TextView gameGroup = (TextView) view.findViewById(R.id.gameGroup);
        View delimiter = view.findViewById(R.id.gameDelimiter);

        String gameGroupVal = cursor.getString(5);
        String gamePhaseVal = cursor.getString(6);
        // The group takes precedence over the phase. If both are empty, the label and delimiter
        // are hidden. Both columns must be non-null, or length() throws.
        if(gameGroupVal.length() != 0) {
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

        ((TextView) view.findViewById(R.id.gameVenue)).setText(cursor.getString(8));
        ((TextView) view.findViewById(R.id.gameTime)).setText(timeFormat.format(gameDate));

        TextView tournamentName = (TextView) view.findViewById(R.id.tournamentName);
        tournamentName.setText(cursor.getString(10));

        GuessView guessView = (GuessView) view.findViewById(R.id.guessView);
        // Columns 13 and 14 hold the two guess counts passed to GuessView.
        guessView.setGuesses(cursor.getInt(13), cursor.getInt(14));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.calendar_game_item, parent, false);
        return v;
    }

}
