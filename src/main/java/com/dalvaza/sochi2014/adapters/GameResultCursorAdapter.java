/*
 * Shows one row per period of a game's statistics, each a game_result_item with seven stat blocks
 * (goals, sog, tpp, ppg, ssg, shg and pim). Each block shows the home value on the left, a label
 * in the centre and the guest value on the right. bindView sets the period header, then the seven
 * centre labels, then the home and guest values. It looks every block up again on each bind, since
 * no holder is kept. The adapter starts without a cursor, so rows appear once the owner supplies
 * one.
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

import com.dalvaza.sochi2014.EGluHelper;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.GameResultsQuery;

/**
 * Cursor adapter for displaying team's statistics in Game results (statistics)
 */
public class GameResultCursorAdapter extends CursorAdapter {

    /**
     * Constructor
     * @param context Context
     */
    public GameResultCursorAdapter(Context context) {
        // No cursor yet and autoRequery false; the owner supplies the cursor later.
        super(context, null, false);
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cursor) {
        TextView periodHeader = (TextView) view.findViewById(R.id.textHeader);
        // The period column holds a suffix, and the header label comes from the string named
        // "period" plus that suffix.
        periodHeader.setText(EGluHelper.getStringByName(ctx, "period"+cursor.getString(GameResultsQuery.PERIOD), false));

        // Every stat block contains children with the same ids (textLeft, textCenter, textRight),
        // so each lookup is scoped to its block view; a lookup from the row would return the first
        // block's child.
        Resources res = ctx.getResources();

        View statView = view.findViewById(R.id.goalsStat);
        TextView textView = (TextView) statView.findViewById(R.id.textCenter);
        // getText keeps any styling in the label resource, unlike getString.
        textView.setText(res.getText(R.string.scoreLabel));

        statView = view.findViewById(R.id.sogStat);
        textView = (TextView) statView.findViewById(R.id.textCenter);
        textView.setText(res.getText(R.string.sogLabel));

        statView = view.findViewById(R.id.tppStat);
        textView = (TextView) statView.findViewById(R.id.textCenter);
        textView.setText(res.getText(R.string.tppLabel));

        statView = view.findViewById(R.id.ppgStat);
        textView = (TextView) statView.findViewById(R.id.textCenter);
        textView.setText(res.getText(R.string.ppgLabel));

        statView = view.findViewById(R.id.ssgStat);
        textView = (TextView) statView.findViewById(R.id.textCenter);
        textView.setText(res.getText(R.string.ssgLabel));

        statView = view.findViewById(R.id.shgStat);
        textView = (TextView) statView.findViewById(R.id.textCenter);
        textView.setText(res.getText(R.string.shgLabel));

        statView = view.findViewById(R.id.pimStat);
        textView = (TextView) statView.findViewById(R.id.textCenter);
        textView.setText(res.getText(R.string.pimLabel));

        // These are the same block views fetched above for the labels, looked up a second time to
        // fill in the values.
        View goalsStatView = view.findViewById(R.id.goalsStat);
        View sogStatView = view.findViewById(R.id.sogStat);
        View tppStatView = view.findViewById(R.id.tppStat);
        View ppgStatView = view.findViewById(R.id.ppgStat);
        View ssgStatView = view.findViewById(R.id.ssgStat);
        View shgStatView = view.findViewById(R.id.shgStat);
        View pimStatView = view.findViewById(R.id.pimStat);

        TextView goalsStatViewText1;
        TextView sogStatViewText1;
        TextView tppStatViewText1;
        TextView ppgStatViewText1;
        TextView ssgStatViewText1;
        TextView shgStatViewText1;
        TextView pimStatViewText1;

        TextView goalsStatViewText2;
        TextView sogStatViewText2;
        TextView tppStatViewText2;
        TextView ppgStatViewText2;
        TextView ssgStatViewText2;
        TextView shgStatViewText2;
        TextView pimStatViewText2;

        // Left text of each block: the home team's value.
        goalsStatViewText1 = (TextView) goalsStatView.findViewById(R.id.textLeft);
        sogStatViewText1 = (TextView) sogStatView.findViewById(R.id.textLeft);
        tppStatViewText1 = (TextView) tppStatView.findViewById(R.id.textLeft);
        ppgStatViewText1 = (TextView) ppgStatView.findViewById(R.id.textLeft);
        ssgStatViewText1 = (TextView) ssgStatView.findViewById(R.id.textLeft);
        shgStatViewText1 = (TextView) shgStatView.findViewById(R.id.textLeft);
        pimStatViewText1 = (TextView) pimStatView.findViewById(R.id.textLeft);

        // Right text of each block: the guest team's value.
        goalsStatViewText2 = (TextView) goalsStatView.findViewById(R.id.textRight);
        sogStatViewText2 = (TextView) sogStatView.findViewById(R.id.textRight);
        tppStatViewText2 = (TextView) tppStatView.findViewById(R.id.textRight);
        ppgStatViewText2 = (TextView) ppgStatView.findViewById(R.id.textRight);
        ssgStatViewText2 = (TextView) ssgStatView.findViewById(R.id.textRight);
        shgStatViewText2 = (TextView) shgStatView.findViewById(R.id.textRight);
        pimStatViewText2 = (TextView) pimStatView.findViewById(R.id.textRight);

        // Left values are the home team's and right values the guest team's.
        goalsStatViewText1.setText(String.valueOf(cursor.getString(GameResultsQuery.HOME_SCORE)));
        // String.valueOf on a String returns it unchanged, except that a null column becomes the
        // text "null". The TPP values are passed without it, so a null there shows as empty text.
        sogStatViewText1.setText(String.valueOf(cursor.getString(GameResultsQuery.HOME_SOG)));
        tppStatViewText1.setText(cursor.getString(GameResultsQuery.HOME_TPP));
        ppgStatViewText1.setText(String.valueOf(cursor.getString(GameResultsQuery.HOME_PPG)));
        ssgStatViewText1.setText(String.valueOf(cursor.getString(GameResultsQuery.HOME_SSG)));
        shgStatViewText1.setText(String.valueOf(cursor.getString(GameResultsQuery.HOME_SHG)));
        pimStatViewText1.setText(String.valueOf(cursor.getString(GameResultsQuery.HOME_PIM)));

        // Guest values fill the blocks in the same order as the home values: a period with home
        // score 2 and guest score 1 shows 2, the score label and 1 in the goals block.
        goalsStatViewText2.setText(String.valueOf(cursor.getString(GameResultsQuery.GUEST_SCORE)));
        sogStatViewText2.setText(String.valueOf(cursor.getString(GameResultsQuery.GUEST_SOG)));
        tppStatViewText2.setText(cursor.getString(GameResultsQuery.GUEST_TPP));
        ppgStatViewText2.setText(String.valueOf(cursor.getString(GameResultsQuery.GUEST_PPG)));
        ssgStatViewText2.setText(String.valueOf(cursor.getString(GameResultsQuery.GUEST_SSG)));
        shgStatViewText2.setText(String.valueOf(cursor.getString(GameResultsQuery.GUEST_SHG)));
        pimStatViewText2.setText(String.valueOf(cursor.getString(GameResultsQuery.GUEST_PIM)));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false; the list adds the row, and parent only supplies layout
        // parameters.
        View v = inflater.inflate(R.layout.game_result_item, parent, false);
        return v;
    }
}
