/*
 * Fills list_item_event rows from an events cursor. newView inflates each row once and stores a
 * ViewHolder in its tag. bindView converts the current cursor row into an EventItem through
 * EventsHelper, then writes the title, venues, dates, colours, background and image. When
 * createEventItem returns null, the row is not touched, so a recycled view keeps its previous
 * contents.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.bean.EventItem;
import com.dalvaza.sochi2014.utils.EventsHelper;

/**
 * EventCategoryCursorAdapter is Cursor adapter specially created to serve cursor with event's data
 */
public class EventCategoryCursorAdapter extends CursorAdapter {

    /**
     * Caches the row's child views so bindView avoids repeated lookups; the annotated fields are
     * filled by Views.inject in the constructor.
     */
    static class ViewHolder {
        @InjectView(R.id.divisionName) TextView division;
        @InjectView(R.id.venue) TextView venue;
        @InjectView(R.id.dates) TextView dates;
        @InjectView(R.id.relativeLayout1) View layout;
        @InjectView(R.id.imageEvent) ImageView image;
        ViewHolder(View view) {
            Views.inject(this, view);
        }
    }

    /**
     * Constructor
     * @param context Context
     */
    public EventCategoryCursorAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cursor) {
        EventItem eventItem = EventsHelper.createEventItem(cursor);

        if(eventItem != null) {
            // The tag is set in newView, so every view this adapter binds carries a holder.
            ViewHolder holder = (ViewHolder) view.getTag();
            // toUpperCase() uses the default locale.
            holder.division.setText(eventItem.eventTitle.toUpperCase());
            holder.venue.setText(eventItem.venuesString);
            holder.dates.setText(eventItem.datesString);

            Resources res = mContext.getResources();

            // A recycled row first gets the layout's own look back; then only current events
            // change the background, and only past events change the text colour.
            holder.layout.setBackgroundResource(0);
            holder.division.setTextColor(res.getColor(R.color.primary));
            holder.venue.setTextColor(res.getColor(R.color.text_secondary));
            holder.dates.setTextColor(res.getColor(R.color.text_secondary));
            // Current is checked before upcoming, so a current event never gets the past-event
            // colours, and an upcoming one keeps the defaults set just above.
            if(eventItem.isCurrent) {
                holder.layout.setBackgroundResource(R.drawable.event_playing_background);
            }
            else if(!eventItem.isUpcoming) {
                holder.division.setTextColor(mContext.getResources().getColor(R.color.black_regular));
                holder.venue.setTextColor(mContext.getResources().getColor(R.color.black_regular));
                holder.dates.setTextColor(mContext.getResources().getColor(R.color.black_regular));
            }

            // The image is looked up by name: event id 12 resolves drawable "e_12" in package
            // com.dalvaza.sochi2014, and getIdentifier returns 0 when no such drawable exists.
            int id = res.getIdentifier("e_" + eventItem.eventId, "drawable", "com.dalvaza.sochi2014");
            holder.image.setImageResource(id);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.list_item_event, parent, false);
        ViewHolder holder = new ViewHolder(v);
        v.setTag(holder);
        return v;
    }
}
