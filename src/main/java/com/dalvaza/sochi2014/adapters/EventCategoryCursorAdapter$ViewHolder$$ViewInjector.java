/*
 * Binds the five views of an event list row to the fields of
 * EventCategoryCursorAdapter.ViewHolder, and clears them again. inject looks each id up through
 * the given finder in a fixed order, and throws IllegalStateException at the first id the row
 * lacks, so a layout missing any of the ids fails at injection time. reset nulls all five fields
 * so the holder no longer refers to the row's views.
 */
package com.dalvaza.sochi2014.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class EventCategoryCursorAdapter$ViewHolder$$ViewInjector {
    /**
     * source is the object the finder searches, here the row view passed to Views.inject.
     */
    public static void inject(Views.Finder finder, EventCategoryCursorAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findById(source, R.id.divisionName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230868' for field 'division' was not found. If this field binding is optional add '@Optional'.");
        }
        target.division = (TextView) view;
        view = finder.findById(source, R.id.venue);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230869' for field 'venue' was not found. If this field binding is optional add '@Optional'.");
        }
        target.venue = (TextView) view;
        view = finder.findById(source, R.id.dates);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230870' for field 'dates' was not found. If this field binding is optional add '@Optional'.");
        }
        target.dates = (TextView) view;
        view = finder.findById(source, R.id.relativeLayout1);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230812' for field 'layout' was not found. If this field binding is optional add '@Optional'.");
        }
        // layout stays a plain View, so any container type in the layout satisfies it.
        target.layout = view;
        view = finder.findById(source, R.id.imageEvent);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230866' for field 'image' was not found. If this field binding is optional add '@Optional'.");
        }
        target.image = (ImageView) view;
    }

    public static void reset(EventCategoryCursorAdapter.ViewHolder target) {
        target.division = null;
        target.venue = null;
        target.dates = null;
        target.layout = null;
        target.image = null;
    }
}
