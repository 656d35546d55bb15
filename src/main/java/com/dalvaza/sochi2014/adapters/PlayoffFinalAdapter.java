/*
 * Lists final-standing matchups: one row per left-side team, paired with the right-side team at
 * the same index when there is one. Callers fill both lists through addLeftItem and addRightItem,
 * and the row count comes only from the left list. Each row shows the flag, upper-cased country
 * code and score for both sides. It also shows a medal header and badge chosen by the row's
 * position.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.UIUtils;

import java.util.ArrayList;

public class PlayoffFinalAdapter extends BaseAdapter {
    private final Context mContext;
    private final int tournamenId;
    /**
     * Left and right lists are matched by index alone, so adding items in matching order keeps
     * each pair aligned.
     */
    private ArrayList<FinalItem> leftItems = new ArrayList<FinalItem>();
    private ArrayList<FinalItem> rightItems = new ArrayList<FinalItem>();

    public PlayoffFinalAdapter(Context context, int tournamentId) {
        mContext = context;
        this.tournamenId = tournamentId;
    }

    /**
     * Only left items get a game number; right items keep the default of -1.
     */
    public void addLeftItem(String noc, int score, int gameNumber) {
        FinalItem item = new FinalItem(noc, score);
        item.gameNumber = gameNumber;
        leftItems.add(item);
    }

    public void addRightItem(String noc, int score) {
        rightItems.add(new FinalItem(noc, score));
    }

    @Override
    public int getCount() {
        return leftItems.size();
    }

    @Override
    public FinalItem getItem(int position) {
        return leftItems.get(position);
    }

    public FinalItem getRightItem(int position) {
        // When the right list is shorter, later rows get an empty right side instead of an index
        // exception.
        return rightItems.size() > position ? rightItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (convertView == null) {
            // Inflated with no parent, so the layout root's layout params are not applied.
            v = LayoutInflater.from(mContext).inflate(R.layout.playoff_finale_item, null);
        }

        FinalItem teamLeft = getItem(position);

        ImageView flag = (ImageView) v.findViewById(R.id.flagLeft);

        // noc must be non-null for every left item, since it is also upper-cased below.
        UIUtils.setFlag(mContext, flag, teamLeft.noc);

        TextView teamName = (TextView) v.findViewById(R.id.teamLeft);

        teamName.setText(teamLeft.noc.toUpperCase());

        TextView scoreName = (TextView) v.findViewById(R.id.scoreLeft);

        scoreName.setText(String.valueOf(teamLeft.score));

        FinalItem teamRight = getRightItem(position);

        // Without a right team, the else branch blanks the right flag, name and score so a
        // recycled row does not keep another position's team.
        if (teamRight != null) {
            flag = (ImageView) v.findViewById(R.id.flagRight);
            UIUtils.setFlag(mContext, flag, teamRight.noc);
            teamName = (TextView) v.findViewById(R.id.teamRight);
            teamName.setText(teamRight.noc.toUpperCase());

            scoreName = (TextView) v.findViewById(R.id.scoreRight);
            scoreName.setText(String.valueOf(teamRight.score));

        } else {
            ((ImageView) v.findViewById(R.id.flagRight)).setImageDrawable(null);
            ((TextView) v.findViewById(R.id.teamRight)).setText("");
            ((TextView) v.findViewById(R.id.scoreRight)).setText("");
        }

        ImageView badge = (ImageView) v.findViewById(R.id.imageBadge);
        // Row 0 gets the layout's own gold header and badge, row 1 is bronze, every later row gets
        // the fifth-place header.
        TextView text = (TextView) v.findViewById(R.id.resultHeader);
        if (position == 0) {
            text.setText(mContext.getResources().getText(R.string.finalGoldMedal));
            badge.setImageResource(R.drawable.playoff_badge1);
        } else {
            if (position > 1) {
                text.setText(mContext.getResources().getText(R.string.final5Medal));
                badge.setImageResource(R.drawable.playoff_badge5);
            } else {
                text.setText(mContext.getResources().getText(R.string.finalBronzeMedal));
                badge.setImageResource(R.drawable.playoff_badge3);
            }
        }

        return v;
    }

    /**
     * One team's entry: its country code, its score, and a game number that stays -1 unless
     * addLeftItem sets it.
     */
    public static class FinalItem {
        public String noc;
        public int score;
        public int gameNumber;

        public FinalItem(String noc, int score) {
            this.noc = noc;
            this.score = score;
            this.gameNumber = -1;
        }
    }
}
