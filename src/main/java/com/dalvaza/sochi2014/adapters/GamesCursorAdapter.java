/*
 * Shows a cursor of games as a list or as a grid of game cells, with a date header at the start of
 * each day. In grid mode (more than one column and not the upcoming list), swapCursor runs
 * computeSkip, which pads the end of each day's last row with empty cells. getCount, getItem,
 * getItemId and getView then map grid positions to cursor rows through skippedPosition.
 * skippedPosition also stores the grid position in mActualPos, which bindView reads to place
 * headers, so getView must call it before the base class binds the view. bindView moves the shared
 * cursor to neighbouring rows to compare dates, and it always moves the cursor back.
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

import com.dalvaza.sochi2014.EGluHelper;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.GameListQuery;
import com.dalvaza.sochi2014.utils.UIUtils;
import com.dalvaza.sochi2014.widget.GuessView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GamesCursorAdapter extends CursorAdapter {

    private DateFormat timeFormat;
    private DateFormat dateFormat;
    private boolean mIsUpcoming;
    /**
     * Column count from the resources; 1 means list mode, where no padding is computed and row
     * backgrounds get rounded corners.
     */
    private int mColNums;
    /**
     * Grid position of the cell that last showed a header; outside the grid branch it tells
     * whether a cell lies in the first row of its date block.
     */
    private int mRowStart;
    /**
     * Number of cells reported to the view: the cursor count plus every padding cell, so 4 games
     * on two dates with 3 columns give 5.
     */
    private int mSize;

    /**
     * For each cursor row, the number of padding cells placed before it; getPosition adds it to
     * turn a row into a grid position.
     */
    private ArrayList<Integer> mSkipped;
    /**
     * For each grid position, padding or real, the number of padding cells before it; subtracting
     * it maps a grid position to a cursor row, and every padding cell maps to the first game of
     * the next date.
     */
    private ArrayList<Integer> mToSkip;

    /**
     * Grid position of the cell being bound, written by skippedPosition just before the base
     * getView calls bindView.
     */
    private int mActualPos;

    /**
     * Caches the child views on the item view's tag, so findViewById runs only on the first bind
     * of each inflated view.
     */
    private static class ViewHolder {
        public View header, bg;
        public ImageView flagLeft;
        public TextView teamLeft;
        public ImageView flagRight;
        public TextView teamRight;
        public TextView scoreLeft;
        public TextView scoreRight;
        public TextView headerText;
        public TextView gameNumber;
        public TextView gameTime;
        public TextView progressText;
        public View bell;
        public GuessView guessView;
    }

    public GamesCursorAdapter(Context context, boolean isUpcoming) {
        super(context, null, false);
        mIsUpcoming = isUpcoming;
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        dateFormat = android.text.format.DateFormat.getDateFormat(context);
        mColNums = context.getResources().getInteger(R.integer.games_grid_col_num);
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // newView sets no tag, so the holder is built on the first bind of each new view.
        if (holder == null) {
            holder = new ViewHolder();
            holder.header = view.findViewById(R.id.header);
            holder.headerText = (TextView) holder.header.findViewById(R.id.headerText);
            holder.flagLeft = (ImageView) view.findViewById(R.id.flagLeft);
            holder.flagRight = (ImageView) view.findViewById(R.id.flagRight);
            holder.teamLeft = (TextView) view.findViewById(R.id.teamLeft);
            holder.teamRight = (TextView) view.findViewById(R.id.teamRight);
            holder.scoreLeft = (TextView) view.findViewById(R.id.scoreLeft);
            holder.scoreRight = (TextView) view.findViewById(R.id.scoreRight);
            holder.gameNumber = (TextView) view.findViewById(R.id.gameNumber);
            holder.gameTime = (TextView) view.findViewById(R.id.gameTime);
            holder.progressText = (TextView) view.findViewById(R.id.progressText);
            holder.bell = view.findViewById(R.id.bell);
            holder.guessView = (GuessView) view.findViewById(R.id.guessView);
            holder.bg = view.findViewById(R.id.list_item_bg);
            view.setTag(holder);
        }

        String homeTeam = cursor.getString(GameListQuery.HOME_TEAM);
        String guestTeam = cursor.getString(GameListQuery.GUEST_TEAM);

        // The game start is stored in seconds; convert it to milliseconds
        // and make a Date Object from that
        long gameDateLong  = TimeUnit.SECONDS.toMillis(cursor.getInt(GameListQuery.DATE));
        Date gameDate = new Date(gameDateLong);

        UIUtils.setFlag(ctx, holder.flagLeft, homeTeam);
        UIUtils.setFlag(ctx, holder.flagRight, guestTeam);
        holder.teamLeft.setText(homeTeam);
        holder.teamRight.setText(guestTeam);
        holder.scoreLeft.setText(String.valueOf(cursor.getInt(GameListQuery.HOME_SCORE)));
        holder.scoreRight.setText(String.valueOf(cursor.getInt(GameListQuery.GUEST_SCORE)));
        String group = cursor.getString(GameListQuery.GROUP);
        String phase = cursor.getString(GameListQuery.PHASE);
        int gameNumber = cursor.getInt(GameListQuery.NUMBER);

        holder.gameNumber.setText(ctx.getResources()
                .getString(R.string.gameString, gameNumber)
                .toUpperCase());

        holder.gameTime.setText(timeFormat.format(gameDate));

        // A status above 0 shows the progress label, in the play status color below 100 and in the
        // gameBottom color at 100 or more.
        int status = cursor.getInt(GameListQuery.PROGRESS);
        holder.progressText.setVisibility(status > 0 ? View.VISIBLE : View.GONE);
        if (status > 0) {
            holder.progressText.setText(EGluHelper.getStringByName(mContext, cursor
                    .getString(GameListQuery.PROGRESS_CODE), false).toUpperCase());
            if (status < 100) {
                holder.progressText.setTextColor(mContext.getResources().getColor(R.color.gamePlayStatusColor));
            } else {
                holder.progressText.setTextColor(mContext.getResources().getColor(R.color.gameBottom));

            }
        }


        // The bell shows only for games with status 0 and a notification value above 0.
        holder.bell.setVisibility((status == 0 && cursor.getInt(GameListQuery.NOTIFICATION) > 0) ? View.VISIBLE : View.GONE);
        holder.guessView.setGuesses(cursor.getInt(GameListQuery.HOME_GUESS), cursor.getInt(GameListQuery.GUEST_GUESS));

        // Show the Header View only where the date changes
        boolean isTopRounded = false;
        Date prevDate;
        String thisDate = dateFormat.format(gameDate);
        String otherDate = null;

        // Reads the previous row's date, then steps forward again so the reads below still see
        // this game.
        if (!cursor.isFirst() && cursor.moveToPrevious()) {
            gameDateLong = TimeUnit.SECONDS.toMillis(cursor.getInt(GameListQuery.DATE));
            prevDate = new Date(gameDateLong);
            otherDate = dateFormat.format(prevDate);
            cursor.moveToNext();
        }

        view.setVisibility(View.VISIBLE); //enable all views and hide if we need

        // This is true when the cell is not in the first grid row of the current date block.
        // mRowStart is the grid position where the last header was shown. In the grid, it is true
        // when the first cell of this row and the one above it share a date, as rows start at
        // column 0 and only a block's last row is padded, whatever order the cells are bound in.
        boolean otherRowFlag = (mActualPos - mRowStart) / mColNums != 0;
        // Example with 3 columns and dates A, A, B, B: grid position 4 has rowStart 3, which maps
        // to cursor row 2 (date B), while the row above starts at cursor row 0 (date A), so the
        // dates differ and the cell is in its block's first row.
        if (mColNums > 1 && !mIsUpcoming) {
            int pos = cursor.getPosition();
            int rowStart = mActualPos - mActualPos % mColNums;
            otherRowFlag = false;
            if (rowStart >= mColNums) {
                cursor.moveToPosition(rowStart - mToSkip.get(rowStart));
                String rowDate = dateFormat.format(new Date(TimeUnit.SECONDS.toMillis(cursor.getInt(GameListQuery.DATE))));
                cursor.moveToPosition(rowStart - mColNums - mToSkip.get(rowStart - mColNums));
                otherRowFlag = rowDate.equals(dateFormat.format(new Date(TimeUnit.SECONDS.toMillis(cursor.getInt(GameListQuery.DATE)))));
            }
            // Puts the cursor back on the game being bound, which the header and rounding steps
            // still read.
            cursor.moveToPosition(pos);
        }

        // Same date as the previous game: in the grid, a cell in the block's first row keeps an
        // invisible header so its height matches the header cell at column 0; otherwise the header
        // is removed.
        if (otherDate != null && otherDate.equals(thisDate)) {
            holder.header.setVisibility(mColNums > 1 && !otherRowFlag ? View.INVISIBLE : View.GONE);
        } else if (mColNums > 1 && mActualPos % mColNums > 0) {
            holder.header.setVisibility(!otherRowFlag ? View.INVISIBLE : View.GONE);
            view.setVisibility(View.INVISIBLE);
            return;
        } else {
            // First game of a date: it opens a new block, records where the block starts and shows
            // the date header.
            mRowStart = mActualPos;
            isTopRounded = true;
            holder.header.setVisibility(View.VISIBLE);
            holder.headerText.setText(UIUtils.formatToTodayOrYesterday(gameDate, dateFormat));
        }

        boolean isBottomRounded = false;
        otherDate = null;

        // Reads the next row's date and steps back; the last row has no next date to compare.
        if (!cursor.isLast() && cursor.moveToNext()) {
            gameDateLong = TimeUnit.SECONDS.toMillis(cursor.getInt(GameListQuery.DATE));
            Date nextDate = new Date(gameDateLong);

            otherDate = dateFormat.format(nextDate);
            cursor.moveToPrevious();
        }

        // A game closes its block when it is the last row or when the next game falls on another
        // date.
        if (cursor.isLast() || !otherDate.equals(thisDate)) {
            isBottomRounded = true;
        }

        // Rounded row backgrounds are applied only in list mode.
        if (mColNums == 1) UIUtils.setListViewRow(ctx, holder.bg, isTopRounded, isBottomRounded);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.grid_item_game, parent, false);
    }

    @Override
    public int getCount() {
        // Includes the padding cells added by computeSkip, so the view asks for more positions
        // than the cursor has rows.
        return mSize;
    }

    /**
     * @param newCursor {@link Cursor} object with data items
     * @return old {@link Cursor}
     */
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // This must run before super.swapCursor, because computeSkip adds padding to mSize. A null
        // cursor clears the grid.
        mSize = newCursor == null ? 0 : newCursor.getCount();

        // The upcoming list is never padded, so its positions equal cursor rows.
        if (!mIsUpcoming && newCursor != null) computeSkip(newCursor);

        return super.swapCursor(newCursor);
    }

    @Override
    public Integer getItem(int position) {
        // Returns the game number. In the grid mode, the position is first mapped back to a cursor
        // row.
        Integer id;

        // Moves the shared cursor as a side effect of reading the number.
        if (mIsUpcoming) {
            getCursor().moveToPosition(position);
            id = getCursor().getInt(GameListQuery.NUMBER);
        } else {
            // A padding cell returns the number of the next date's first game.
            getCursor().moveToPosition(skippedPosition(position));
            id = getCursor().getInt(GameListQuery.NUMBER);
        }

        return id;
    }

    @Override
    public long getItemId(int position) {
        long id;

        if (mIsUpcoming) {
            id = super.getItemId(position);
        } else {
            id = super.getItemId(skippedPosition(position));
        }

        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (mIsUpcoming) {
            view = super.getView(position, convertView, parent);
        } else {
            // skippedPosition also sets mActualPos, which bindView reads when the base class binds
            // this view.
            view = super.getView(skippedPosition(position), convertView, parent);
        }

        return view;
    }

    /**
     * Maps a cursor row to its grid position; with 3 columns and dates A, A, B, B, row 2 maps to
     * position 3. In list mode, and for rows past mSkipped, the position is returned unchanged.
     */
    public int getPosition(int position) {
        return (mColNums > 1 && mSkipped.size() > position) ? position + mSkipped.get(position) : position;
    }

    // Compute places to skip when date is a new one
    private void computeSkip(Cursor cursor) {
        int position;
        int toSkip;
        int skipped;

        // Both lists are rebuilt on every swap, and their first entries are 0 because nothing is
        // padded before the first game.
        mToSkip = new ArrayList<Integer>();
        mSkipped = new ArrayList<Integer>(cursor.getCount());

        if (mColNums > 1 && cursor.moveToFirst()) {
            skipped = 0;

            // The game start is stored in seconds; convert it to milliseconds
            // and make a Date Object from that
            long gameDateLong = TimeUnit.SECONDS.toMillis(cursor.getInt(GameListQuery.DATE));
            String previousDate = dateFormat.format(new Date(gameDateLong));

            mToSkip.add(skipped);
            mSkipped.add(skipped);

            if (cursor.moveToNext()) {
                do {
                    // The grid position this row would take with the padding placed so far.
                    position = cursor.getPosition() + skipped;

                    gameDateLong = TimeUnit.SECONDS.toMillis(cursor.getInt(GameListQuery.DATE));
                    String currentDate = dateFormat.format(new Date(gameDateLong));

                    if (!previousDate.equals(currentDate)) {

                        previousDate = currentDate;

                        // Pads only when the new date would start mid-row; with 3 columns and
                        // dates A, A, B, row 2 lands at position 2, so one padding cell is added
                        // with the count before it (0), and row 2 moves to position 3.
                        if (position % mColNums > 0) {
                            toSkip = mColNums - (position % mColNums);
                            for (int i = 0; i < toSkip; i++) {
                                mToSkip.add(skipped);
                                skipped++;
                            }

                            mSize += toSkip;
                        }
                    }

                    // Each real row records the total padding before it in both lists, which keeps
                    // mToSkip indexed by grid position.
                    mSkipped.add(skipped);
                    mToSkip.add(skipped);

                } while (cursor.moveToNext());
            }
        }
    }

    /**
     * Writes mActualPos as a side effect, so each getView in non-upcoming mode sets the position
     * that bindView reads.
     */
    private int skippedPosition(int pos) {
        mActualPos = pos;
        return (mColNums > 1 && mToSkip.size() > pos) ? pos - mToSkip.get(pos) : pos;
    }
}
