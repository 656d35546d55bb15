/*
 * Binds lineup rows from a cursor into list items, each row pairing a home player and a guest
 * player at the same spot in a line. For each row, bindView peeks at the previous row, and on
 * large screens also the next row, by moving the shared cursor. It moves the cursor back before
 * reading the row's own columns. Headers and separators depend only on whether neighbouring rows
 * share a line number, so rows are expected to arrive sorted by line. newView only inflates the
 * item; all per-row state is set in bindView.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.GameLineupsQuery;
import com.dalvaza.sochi2014.utils.UIUtils;

/**
 * Lists a lineup from a cursor, grouping rows by their line number; a row shows a header only when
 * its line differs from the row above.
 */
public class LineupCursorAdapter extends CursorAdapter {
    /**
     * Player number that marks a lineup slot with no player; for it, both the number view and the
     * name view are hidden.
     */
    private static final String EMPTY_PLAYER = "0";

    /**
     * Line number of the row above; -1 matches no line, so the first row always gets a header. It
     * is re-read from the cursor on each bind because scrolling binds rows in any order.
     */
    private int lastLineNumber = -1;

    public LineupCursorAdapter(Context context) {
        // Starts with no cursor and no auto-requery, so rows appear only once a cursor is supplied
        // later.
        super(context, null, false);
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cursor) {
        View header = view.findViewById(R.id.header);
        TextView headerText = (TextView) header.findViewById(R.id.textHeader);

        Resources resources = ctx.getResources();

        // The previous row's line is taken from the cursor rather than from the field, and
        // moveToNext restores the position so the reads below are for the current row.
        if (!cursor.isFirst()) {
            if (cursor.moveToPrevious()) {
                lastLineNumber = cursor.getInt(GameLineupsQuery.LINEUP_LINE_NUMBER);
                cursor.moveToNext();
            }
        } else {
            lastLineNumber = -1;
        }

        int lineNumber = cursor.getInt(GameLineupsQuery.LINEUP_LINE_NUMBER);

        // When the row above has the same line, the header is hidden so a line's rows sit under
        // one header; line values 0 to 4 map to the goalie title and lines one to four.
        if (lineNumber == lastLineNumber) {
            header.setVisibility(View.GONE);
        } else {
            if (lineNumber == 0) {
                header.setVisibility(View.VISIBLE);
                headerText.setText(resources.getString(R.string.lineupGoalie));
            } else if (lineNumber == 1) {
                header.setVisibility(View.VISIBLE);
                headerText.setText(resources.getString(R.string.lineup1));
            } else if (lineNumber == 2) {
                header.setVisibility(View.VISIBLE);
                headerText.setText(resources.getString(R.string.lineup2));
            } else if (lineNumber == 3) {
                header.setVisibility(View.VISIBLE);
                headerText.setText(resources.getString(R.string.lineup3));
            } else if (lineNumber == 4) {
                header.setVisibility(View.VISIBLE);
                headerText.setText(resources.getString(R.string.lineup4));
            }
        }

        if(UIUtils.isLarge(mContext)){

            int nextLineNumber = -1;

            // The cursor is moved back after peeking so the reads below see the current row. On
            // the last row nextLineNumber stays -1, so its bottom separator always shows.
            if(!cursor.isLast() && cursor.moveToNext()){
                nextLineNumber = cursor.getInt(GameLineupsQuery.LINEUP_LINE_NUMBER);
                cursor.moveToPrevious();
            }

            final View viewTop = Views.findById(view, R.id.separator_top);
            final View viewBottom = Views.findById(view, R.id.separator_bottom);

            if(lineNumber == lastLineNumber){
                viewTop.setVisibility(View.GONE);
            }else{
                viewTop.setVisibility(View.VISIBLE);
            }

            if(lineNumber == nextLineNumber){
                viewBottom.setVisibility(View.GONE);
            }else{
                viewBottom.setVisibility(View.VISIBLE);
            }

        }

        lastLineNumber = lineNumber;

        String playerNameLeft = cursor.getString(GameLineupsQuery.LINEUP_HOME_PLAYER_NAME);
        TextView textPlayerName = (TextView) view.findViewById(R.id.textPlayerLeft);
        // A null name leaves the recycled view's old text in place; whether the name is visible is
        // decided below from the player number.
        if (playerNameLeft != null)
            textPlayerName.setText(playerNameLeft);

        String playerNameRight = cursor.getString(GameLineupsQuery.LINEUP_GUEST_PLAYER_NAME);
        TextView textPlayerNameRight = (TextView) view.findViewById(R.id.textPlayerRight);
        if (playerNameRight != null)
            textPlayerNameRight.setText(playerNameRight);

        String playerNumberLeft = cursor.getString(GameLineupsQuery.LINEUP_HOME_PLAYER_NUMBER);
        TextView textNumber = (TextView) view.findViewById(R.id.textNumberLeft);
        // INVISIBLE rather than GONE keeps the row's layout width when one side has no player.
        if (playerNumberLeft != null && !playerNumberLeft.equals(EMPTY_PLAYER)) {
            textNumber.setVisibility(View.VISIBLE);
            textNumber.setText(playerNumberLeft);
            textPlayerName.setVisibility(View.VISIBLE);
        } else {
            textNumber.setVisibility(View.INVISIBLE);
            textPlayerName.setVisibility(View.INVISIBLE);
        }

        String playerNumberRight = cursor.getString(GameLineupsQuery.LINEUP_GUEST_PLAYER_NUMBER);
        TextView textNumberRight = (TextView) view.findViewById(R.id.textNumberRight);
        if (playerNumberRight != null && !playerNumberRight.equals(EMPTY_PLAYER)) {
            textNumberRight.setVisibility(View.VISIBLE);
            textNumberRight.setText(playerNumberRight);
            textPlayerNameRight.setVisibility(View.VISIBLE);
        } else {
            textNumberRight.setVisibility(View.INVISIBLE);
            textPlayerNameRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without attaching, because the list view adds the row itself.
        return LayoutInflater.from(context).inflate(R.layout.game_lineup_item, parent,
                false);
    }
}
