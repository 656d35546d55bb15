/*
 * Binds rows of the final-ranking cursor into inflated list rows. newView only inflates the row
 * layout, and bindView fills every view from the columns at the indexes FinalRankingQueryExt
 * defines, so the cursor must use that query's projection. The adapter starts with no cursor, so
 * rows appear only once a cursor is given to it.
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
import com.dalvaza.sochi2014.io.FinalRankingQueryExt;
import com.dalvaza.sochi2014.utils.UIUtils;

/**
 * Final ranking rows (FinalRankingQueryExt): position, flag and team name, or the NOC when the
 * team has no name stored, and the medal of the first three.
 */
public class FinalRankingCursorAdapter extends CursorAdapter {

    /**
     * Position minus one indexes this array, so its order is first, second, third place. Its
     * length sets which positions count as medal places.
     */
    private static final int[] MEDALS = {R.drawable.place1, R.drawable.place2, R.drawable.place3};

    public FinalRankingCursorAdapter(Context context) {
        // Passes a null cursor and autoRequery false, so the list stays empty until a cursor is
        // set.
        super(context, null, false);
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cursor) {
        final String noc = cursor.getString(FinalRankingQueryExt.NOC);
        final String name = cursor.getString(FinalRankingQueryExt.TEAM_NAME);
        final int position = cursor.getInt(FinalRankingQueryExt.POSITION);
        ((TextView) view.findViewById(R.id.position)).setText(String.valueOf(position));
        // For example, position 2 picks MEDALS[1], while position 0 or 4 is not a medalist.
        final boolean medalist = position >= 1 && position <= MEDALS.length;
        ImageView medal = (ImageView) view.findViewById(R.id.medal);
        // Resource 0 clears any medal left over from a recycled row, and GONE then collapses the
        // view.
        medal.setImageResource(medalist ? MEDALS[position - 1] : 0);
        medal.setVisibility(medalist ? View.VISIBLE : View.GONE);
        UIUtils.setFlag(ctx, (ImageView) view.findViewById(R.id.flag), noc);
        ((TextView) view.findViewById(R.id.name)).setText(name != null ? name : noc);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_final_ranking, parent, false);
    }
}
