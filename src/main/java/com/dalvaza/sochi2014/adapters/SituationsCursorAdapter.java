/*
 * Binds game events from a cursor into a timeline list. Each period starts with a header, and each
 * event shows a type badge, time, team, action text and player. Rows whose team matches the home
 * team given to setTeams are left-type and all others are right-type. In a landscape,
 * non-horizontal list, newView uses that type to pick a left or right layout. bindView peeks at
 * the previous cursor row to decide the header and moves back before reading the current row.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvaza.sochi2014.EGluHelper;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.SituationsQuery;
import com.dalvaza.sochi2014.utils.UIUtils;

public class SituationsCursorAdapter extends CursorAdapter {

    /**
     * Two view types keep the list from recycling a left-side layout into a right-side row.
     */
    private static final int VIEW_TYPE_LEFT = 0;
    private static final int VIEW_TYPE_RIGHT = 1;

    /**
     * Period of the row above; "-1" matches no period value handled in showHeader, so the first
     * row always differs.
     */
    private String lastPeriod = "-1";

    /**
     * Until setTeams is called this stays null, and every row counts as right-type.
     */
    private String homeNoc = null;

    private boolean mIsHorizontal;

    public SituationsCursorAdapter(Context context, boolean isHorizontal) {
        super(context, null, false);
        mIsHorizontal = isHorizontal;
    }

    public void setTeams(String home) {
        homeNoc = home;
    }

    private int getItemViewType(Cursor cursor) {
        String noc = cursor.getString(SituationsQuery.NOC);
        // A null team code on either side also gives the right type.
        if (noc != null && homeNoc != null && noc.equals(homeNoc)) {
            return VIEW_TYPE_LEFT;
        } else {
            return VIEW_TYPE_RIGHT;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // CursorAdapter's getItem moves the adapter's cursor to the position and returns that
        // cursor.
        Cursor cursor = (Cursor) getItem(position);
        return getItemViewType(cursor);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private boolean isPortrait(Context ctx){
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cursor) {
        View header = view.findViewById(R.id.header);

        // The previous row's period is read from the cursor because rows bind in scroll order;
        // moveToNext restores the position so the reads below are for this row.
        if (!cursor.isFirst()) {
            if (cursor.moveToPrevious()) {
                lastPeriod = cursor.getString(SituationsQuery.PERIOD);
                cursor.moveToNext();
            }
        } else
            lastPeriod = "-1";

        String period = cursor.getString(SituationsQuery.PERIOD);

        showHeader(header, lastPeriod, period);
        lastPeriod = period;

        TextView tv = (TextView) view.findViewById(R.id.situationType);
        String type = cursor.getString(SituationsQuery.TYPE);
        tv.setText(type);

        // set icon and color
        int typeColorRes = -1;
        // Only the large-screen path returns a colour resource; otherwise typeColorRes stays -1
        // and no text colour is changed below.
        if (UIUtils.isLarge(mContext)) {
            typeColorRes = setTypeIconLarge(type, tv);
        } else {
            setTypeIcon(type, tv);
        }

        // From here tv refers to the time view, so the colour applied further down tints the time,
        // not the type badge.
        tv = (TextView) view.findViewById(R.id.situationTime);
        tv.setText(cursor.getString(SituationsQuery.TIME));

        // Flag and team code are shown only in portrait or on large screens; each view may be
        // missing from the inflated layout, hence the null checks. The drawable name is built from
        // the lower-cased code, e.g. "SWE" looks up team_flag_swe.
        if (isPortrait(ctx) || UIUtils.isLarge(ctx)) {
            String noc = cursor.getString(SituationsQuery.NOC);
            if (noc != null) {
                ImageView img = (ImageView) view.findViewById(R.id.teamFlag);
                if (img != null) {
                    int flagId = ctx.getResources().getIdentifier("team_flag_" + noc.toLowerCase(), "drawable", "com.dalvaza.sochi2014");
                    img.setImageResource(flagId);
                }
                TextView nocView = (TextView) view.findViewById(R.id.textNoc);
                if (nocView != null) {
                    nocView.setText(noc.toUpperCase());
                    if (typeColorRes > 0)
                        nocView.setTextColor(mContext.getResources().getColor(typeColorRes));
                }
            }
        }

        if ( typeColorRes > 0) {
            tv.setTextColor(mContext.getResources().getColor(typeColorRes));
        }

        String action1 = EGluHelper.getStringByName(ctx, cursor.getString(SituationsQuery.ACTION_1), false);
        String action2 = EGluHelper.getStringByName(ctx, cursor.getString(SituationsQuery.ACTION_2), false);
        String action3 = EGluHelper.getStringByName(ctx, cursor.getString(SituationsQuery.ACTION_3), false);

        TextView situationText = (TextView) view.findViewById(R.id.situationText);
        TextView situationTextSmall = (TextView) view.findViewById(R.id.situationTextSmall1);
        TextView situationTextLarge = (TextView) view.findViewById(R.id.situationTextLarge2);
        // With all three actions present, the first two go on the small line and the third on the
        // large one. Otherwise the single text view shows action1, plus a space and action2 when
        // action2 is present. Example: actions "A", "B" and "" show "A B" in situationText.
        if (action2 != null && action2.length() != 0 && action3 != null && action3.length() != 0) {
            situationText.setVisibility(View.GONE);
            situationTextSmall.setVisibility(View.VISIBLE);
            situationTextLarge.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append(action1);
            sb.append(" ").append(action2);
            situationTextSmall.setText(sb.toString());
            situationTextLarge.setText(action3);

        } else {
            situationText.setVisibility(View.VISIBLE);
            situationTextSmall.setVisibility(View.GONE);
            situationTextLarge.setVisibility(View.GONE);

            if (action2 != null && action2.length() != 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(action1);
                sb.append(" ").append(action2);
                situationText.setText(sb.toString());
            } else {
                situationText.setText(action1);
            }

        }

        TextView playerText = (TextView) view.findViewById(R.id.playerText);
        // Visibility is reset first because a recycled row may have been hidden. A jersey of "0"
        // on a penalty (type "P") shows the team-penalty text; with any other type the player line
        // is hidden.
        playerText.setVisibility(View.VISIBLE);
        String number = cursor.getString(SituationsQuery.JERSEY);
        String name = cursor.getString(SituationsQuery.PLAYER_NAME);
        if ("0".equals(number) && "P".equals(type)) {
            playerText.setText(R.string.team_penalty);
        } else if (!"0".equals(number)) {
            playerText.setText(number + " " + name);
        } else {
            playerText.setText("");
            playerText.setVisibility(View.GONE);
        }
    }

    /**
     * Small-screen badge: a background chosen by type, matched case-insensitively on "i", "p" and
     * "g", with a fallback for any other value including null.
     */
    private void setTypeIcon(String type, TextView tv) {
        // set drawable
        if ("i".equalsIgnoreCase(type)) {
            tv.setBackgroundResource(R.drawable.game_detail_actions_circle_i);
        } else if ("p".equalsIgnoreCase(type)) {
            tv.setBackgroundResource(R.drawable.game_detail_actions_circle_p);
        } else if ("g".equalsIgnoreCase(type)) {
            tv.setBackgroundResource(R.drawable.game_detail_actions_circle_g);
        } else {
            tv.setBackgroundResource(R.drawable.game_action_circle1);
        }
    }

    /**
     * Matches types the same way as setTypeIcon but also returns the colour used to tint the time
     * and team text; the fallback returns black, so the result is never -1.
     */
    private int setTypeIconLarge(String type, TextView tv) {
        int typeColorRes = -1;
        // set drawable
        if ("i".equalsIgnoreCase(type)) {
            tv.setBackgroundResource(R.drawable.circle_blue);
            typeColorRes = R.color.blue;
        } else if ("p".equalsIgnoreCase(type)) {
            tv.setBackgroundResource(R.drawable.circle_red);
            typeColorRes = R.color.red;
        } else if ("g".equalsIgnoreCase(type)) {
            tv.setBackgroundResource(R.drawable.circle_green);
            typeColorRes = R.color.green;
        } else {
            tv.setBackgroundResource(R.drawable.circle);
            typeColorRes = R.color.black_regular;
        }
        return typeColorRes;
    }

    /**
     * Hides the header when the period equals the previous row's; otherwise shows a title and the
     * game clock at the period's start. Periods are 20 minutes each, so overtime starts at 60:00
     * and the shootout at 65:00.
     */
    private static void showHeader(View view, String lastPeriod, String period) {
        TextView header = (TextView) view.findViewById(R.id.headerText);
        TextView headerTime = (TextView) view.findViewById(R.id.headerTime);

        if (period.equals(lastPeriod))
            view.setVisibility(View.GONE);
        else if ("1".equals(period)) {
            view.setVisibility(View.VISIBLE);
            header.setText(R.string.period1Actions);
            headerTime.setText("00:00");
        } else if ("2".equals(period)) {
            view.setVisibility(View.VISIBLE);
            header.setText(R.string.period2Actions);
            headerTime.setText("20:00");
        } else if ("3".equals(period)) {
            view.setVisibility(View.VISIBLE);
            header.setText(R.string.period3Actions);
            headerTime.setText("40:00");
        } else if ("OT".equals(period)) {
            view.setVisibility(View.VISIBLE);
            header.setText(R.string.periodOTActions);
            headerTime.setText("60:00");
        } else if ("GWS".equals(period)) {
            view.setVisibility(View.VISIBLE);
            header.setText(R.string.periodGWSActions);
            headerTime.setText("65:00");
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // Horizontal mode and portrait each use one layout for every row; only a landscape
        // vertical list splits home and guest rows into left and right layouts, using the type of
        // the cursor's current row.
        return mIsHorizontal ?
                LayoutInflater.from(context).inflate(R.layout.game_action_item_horizontal,
                parent, false) :
                isPortrait(context) ?
                    LayoutInflater.from(context).inflate(R.layout.game_action_item,
                        parent, false) :
                    getItemViewType(cursor) == VIEW_TYPE_LEFT ?
                        LayoutInflater.from(context).inflate(R.layout.game_action_item_left,
                        parent, false) :
                        LayoutInflater.from(context).inflate(R.layout.game_action_item_right,
                        parent, false);
    }
}
