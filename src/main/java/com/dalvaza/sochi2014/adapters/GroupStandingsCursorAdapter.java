/*
 * Binds one team's group standings row for each cursor row and ranks the teams in cursor order.
 * Portrait rows show position, team code, games, wins, losses and points. Landscape rows add
 * overtime wins and losses, the GDF column and goals for and against.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.TeamStandingsQuery;

public class GroupStandingsCursorAdapter extends CursorAdapter {

    public GroupStandingsCursorAdapter(Context context) {
        super(context, null, false);
    }

    /**
     * Pads a one-character value with a leading space so one- and two-digit values line up: "7"
     * becomes " 7" and "12" stays as it is. A null value leaves the old text in place.
     */
    private void setValue(TextView textView,String val){
        if (val != null) {
            if(val.length()>1){
                textView.setText(val);
            }else{
                textView.setText(" " + val);
            }
        }
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cursor) {
        // The rank is the cursor position plus one, so the query's sort order decides the
        // standings.
        int standingPosition=cursor.getPosition() + 1;
        TextView textViewPosition = (TextView) view.findViewById(R.id.standings_position);
        textViewPosition.setText(String.valueOf(standingPosition));
        TextView textViewNoc = (TextView) view.findViewById(R.id.standings_noc);
        textViewNoc.setText(cursor.getString(TeamStandingsQuery.NOC));
        TextView textViewGames = (TextView) view.findViewById(R.id.standings_games);
        textViewGames.setText(cursor.getString(TeamStandingsQuery.GAMES_PLAYED));
        TextView textViewWins = (TextView) view.findViewById(R.id.standings_Wins);
        textViewWins.setText(cursor.getString(TeamStandingsQuery.GAMES_WON));
        TextView textViewLost = (TextView) view.findViewById(R.id.standings_Loses);
        textViewLost.setText(cursor.getString(TeamStandingsQuery.GAMES_LOST));
        TextView textViewPoints = (TextView) view.findViewById(R.id.standings_points);
        // Of all the columns, only points go through setValue for alignment.
        setValue(textViewPoints,String.valueOf(cursor.getInt(TeamStandingsQuery.POINTS)));
        // Orientation is checked on each bind, and visibility is set in both branches because a
        // recycled row keeps whatever state its last bind left.
        if(ctx.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            view.findViewById(R.id.standings_OTW).setVisibility(View.GONE);
            view.findViewById(R.id.standings_OTL).setVisibility(View.GONE);
            view.findViewById(R.id.standings_GDF).setVisibility(View.GONE);
            view.findViewById(R.id.standings_GFGA).setVisibility(View.GONE);
        }else{
            TextView textViewOTW = (TextView) view.findViewById(R.id.standings_OTW);
            TextView textViewOTL = (TextView) view.findViewById(R.id.standings_OTL);
            TextView textViewGDF = (TextView) view.findViewById(R.id.standings_GDF);
            TextView textViewGFGA = (TextView) view.findViewById(R.id.standings_GFGA);

            textViewOTW.setVisibility(View.VISIBLE);
            textViewOTW.setText(cursor.getString(TeamStandingsQuery.OTW));
            textViewOTL.setVisibility(View.VISIBLE);
            textViewOTL.setText(cursor.getString(TeamStandingsQuery.OTL));
            textViewGDF.setVisibility(View.VISIBLE);
            textViewGDF.setText(cursor.getString(TeamStandingsQuery.GDF));
            textViewGFGA.setVisibility(View.VISIBLE);
            // Goals are shown as "for:against", for example "12:5".
            textViewGFGA.setText(cursor.getString(TeamStandingsQuery.GOALS_FOR) + ":" + cursor.getString(TeamStandingsQuery.GOALS_AGAINST));
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.groupstandings_item, parent, false);
    }
}
