/*
 * Shows a fixed list of navigation groups, each made of a title string resource and an icon,
 * either as a drawer list or as a panel whose rows can be checked. getView inflates the layout for
 * the chosen mode once per row view. It caches the row's child views in a ViewHolder stored as the
 * view's tag and rebinds the text and icon on every call. In panel mode, a row's checked state is
 * held as the visibility of its indicator image.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;
import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.widget.CheckableLayout;

import java.util.ArrayList;
import java.util.List;

public class NavigationAdapter extends BaseAdapter {

    private Context mContext;

    private boolean mIsDrawer;

    /**
     * Copied from the constructor argument, so later changes to the caller's list do not reach the
     * adapter.
     */
    private ArrayList<Group> mGroups;

    public NavigationAdapter(Context context, List<Group> groups, boolean isDrawer) {
        mContext = context;
        mGroups = new ArrayList<Group>(groups);
        mIsDrawer = isDrawer;
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, and hasStableIds reports false to match.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Group group = mGroups.get(position);
        ViewHolder holder;

        // Recycle existing view if passed as parameter
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Drawer and panel rows use different layouts; mIsDrawer is fixed at construction, so
            // a recycled view always has the layout this mode needs.
            if (mIsDrawer) {
                convertView = inflater.inflate(R.layout.list_item_navigation_drawer, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.list_item_navigation_panel, parent, false);
            }

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(group.getNameRes());

        // Panel rows must have a CheckableLayout root or the cast fails. The anonymous Checkable
        // stores checked as the indicator being VISIBLE, so toggle flips between VISIBLE and GONE.
        // It is reattached on each bind and captures this row view's holder.
        if (!mIsDrawer) {
            final ViewHolder holder1 = holder;
            ((CheckableLayout) convertView).setCheckable(new Checkable() {
                @Override
                public void setChecked(boolean b) {
                    holder1.indicator.setVisibility(b ? View.VISIBLE : View.GONE);
                }

                @Override
                public boolean isChecked() {
                    return holder1.indicator.getVisibility() == View.VISIBLE;
                }

                @Override
                public void toggle() {
                    setChecked(!isChecked());
                }
            });
        }

        holder.icon.setImageResource(group.getIconRes());

        return convertView;
    }

    /**
     * Resource ids for one navigation entry: a string for the title and a drawable for the icon.
     */
    public static class Group {
        private int nameRes;
        private int iconRes;

        public Group(int nameRes, int iconRes) {
            this.nameRes = nameRes;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getNameRes() {
            return nameRes;
        }
    }

    static class ViewHolder {
        /**
         * Optional because the drawer layout may not contain the indicator; it is only used in
         * panel mode.
         */
        @Optional
        @InjectView(R.id.row_indicator)
        ImageView indicator;

        @InjectView(R.id.row_title)
        TextView name;
        @InjectView(R.id.row_icon)
        ImageView icon;

        public ViewHolder(View view) {
            Views.inject(this, view);
        }
    }
}
