/*
 * Supplies the rows of a filter spinner from a list of titled items, some of which carry a team
 * code that shows a flag. Callers fill the list with addItem and addTeamItem. getView inflates a
 * row or reuses one and shows the flag only for items that have a code.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class GamesFilterSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private LayoutInflater mInflater;
    private List<GamesMenuFilterItem> items;
    private Context mContext;

    public GamesFilterSpinnerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext=context;
        items = new ArrayList<GamesMenuFilterItem>();
    }

    public void addItem(String title) {
        items.add(new GamesMenuFilterItem(title));
    }

    /**
     * A team item uses its code both as the title and to look up the flag.
     */
    public void addTeamItem(String noc) {
        items.add(new GamesMenuFilterItem(noc,noc));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GamesMenuFilterItem getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item has id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given and inflates a row only otherwise.
        View result = convertView;
        GamesMenuFilterItem item = getItem(position);
        if (result == null) {
            result = mInflater.inflate(R.layout.games_filter_spinner_item, parent, false);
        }

        TextView textItem = (TextView) result.findViewById(R.id.textItem);
        if (item != null) {
            textItem.setText(item.title);
        }

        ImageView flag=(ImageView) result.findViewById(R.id.flag);
        // Flag visibility is set in both branches because a reused row may have shown an item of
        // the other kind.
        if(item.noc==null){
            flag.setVisibility(View.GONE);
        }else{
            flag.setVisibility(View.VISIBLE);
            UIUtils.setFlag(mContext,flag,item.noc);
        }

        return result;
    }

    /**
     * One spinner row: its title text and an optional team code, where a null code means no flag.
     */
    public static class GamesMenuFilterItem {
        public String title;
        public String noc;

        public GamesMenuFilterItem(String title, String noc) {
            this.title = title;
            this.noc = noc;
        }

        public GamesMenuFilterItem(String title) {
            this.title = title;
            this.noc = null;
        }

    }

}
