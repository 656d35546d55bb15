/*
 * Supplies rows for an action-bar spinner from an in-memory list of titled items: an item added
 * with key 0 renders as a header that cannot be selected, and any other key as a selectable entry.
 * Callers fill the list through addItem. getView builds the collapsed spinner view and
 * getDropDownView builds the rows of the open list. Each picks its layout from getItemViewType,
 * and inflates a new view when a recycled one holds the wrong kind of text field.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dalvaza.sochi2014.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Action Bar Spinner
 */
public class ActionBarSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * Header rows use view type 0 and items use 1; getViewTypeCount() reports a single type, as a
     * Spinner requires, and getView/getDropDownView inflate again when a recycled view is of the
     * other kind.
     */
    private static final int VIEW_TYPE_HEADER  = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Rows in insertion order; the positions passed in by the framework index straight into this
     * list.
     */
    private List<MenuItem> items;
    private LayoutInflater mInflater;

    /**
     * One row's data; key TYPE_HEADER (0) marks a header, and any other value is an entry whose
     * meaning is not interpreted here.
     */
    public static class MenuItem {
        public static final int TYPE_HEADER = 0;
        public String title;
        public int key;

        public MenuItem(String title, int key) {
            this.title = title;
            this.key = key;
        }
    }

    /**
     * Constructor
     * @param context Context
     */
    public ActionBarSpinnerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Add new menu item
     * @param title item title
     * @param key item key, if key == 0, it is header, not element
     */
    public void addItem(String title, int key) {
        items.add(new MenuItem(title, key));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int i) {
        // Positions at or past the end yield null; a negative position still reaches List.get and
        // throws.
        return (i < items.size()) ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart; a selection has to be identified
        // by position or by getItem(position).key.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        MenuItem item = getItem(position);

        // Only key 0 maps to a header: addItem("Men", 0) gives type 0, while addItem("Group A", 3)
        // gives type 1.
        return (item.key == MenuItem.TYPE_HEADER) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers report disabled so they cannot be picked in the drop-down list.
        return getItemViewType(position) != VIEW_TYPE_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        int type = getItemViewType(position);
        MenuItem item = getItem(position);

        if (v == null) {
            // The collapsed view uses standings_menu_spinner_selected_item for entries, whereas
            // getDropDownView uses standings_menu_spinner_item.
            int viewId = (type == VIEW_TYPE_HEADER) ? R.layout.standings_menu_spinner_item_header :
                    R.layout.standings_menu_spinner_selected_item;

            v = mInflater.inflate(viewId, parent, false);
        }
        else {
            // A recycled view's kind is told by which text id it contains. One holding textHeader
            // cannot show an entry, and one holding textItem cannot show a header, so either
            // mismatch inflates a new view.
            if (((v.findViewById(R.id.textHeader) != null) && (type != VIEW_TYPE_HEADER)) ||
                    ((v.findViewById(R.id.textItem) != null) && (type == VIEW_TYPE_HEADER))) {
                int viewId = (type == VIEW_TYPE_HEADER) ? R.layout.standings_menu_spinner_item_header :
                        R.layout.standings_menu_spinner_selected_item;

                v = mInflater.inflate(viewId, parent, false);
            }
        }

        if(type == VIEW_TYPE_HEADER) {
            TextView sectionView = (TextView) v.findViewById(R.id.textHeader);
            sectionView.setText(item.title);
        }
        else {
            TextView titleView = (TextView) v.findViewById(R.id.textItem);
            if(item != null) {
                titleView.setText(item.title);
            }
        }

        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        int type = getItemViewType(position);
        MenuItem item = getItem(position);

        if (v == null) {
            int viewId = (type == VIEW_TYPE_HEADER) ? R.layout.standings_menu_spinner_item_header :
                    R.layout.standings_menu_spinner_item;

            v = mInflater.inflate(viewId, parent, false);
        }
        else {
            //reuse view if possible
            if (((v.findViewById(R.id.textHeader) != null) && (type != VIEW_TYPE_HEADER)) ||
                ((v.findViewById(R.id.textItem) != null) && (type == VIEW_TYPE_HEADER))) {
                int viewId = (type == VIEW_TYPE_HEADER) ? R.layout.standings_menu_spinner_item_header :
                        R.layout.standings_menu_spinner_item;

                v = mInflater.inflate(viewId, parent, false);
            }
        }

        if(type == VIEW_TYPE_HEADER) {
            TextView sectionView = (TextView) v.findViewById(R.id.textHeader);
            sectionView.setText(item.title);

        }
        else {
            TextView titleView = (TextView) v.findViewById(R.id.textItem);
            // titleView is checked as well, so a recycled view containing neither text id is
            // returned without text being set.
            if(titleView != null && item != null) {
                titleView.setText(item.title);
            }
        }

        return v;

    }
}
