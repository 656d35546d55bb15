/*
 * Binds the views of the penalty statistics layout to fields of TeamStatisticPenaltyFragment and
 * clears them again. inject looks up each id in source through the given Views.Finder and casts
 * the view to the field's widget type. It throws IllegalStateException on the first id that is not
 * found. reset sets the same nine fields back to null. The fields are package-private in the
 * fragment, so this class must stay in the same package to assign them.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class TeamStatisticPenaltyFragment$$ViewInjector {
    /**
     * Lookups run in field order and stop at the first missing view. Fields bound before that view
     * keep their views, and later fields are left untouched. If the layout uses a different widget
     * class for an id, the cast after its check throws ClassCastException instead.
     */
    public static void inject(Views.Finder finder, final TeamStatisticPenaltyFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.flag);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231010' for field 'mFlag' was not found. If this field binding is optional add '@Optional'.");
        }
        target.mFlag = (ImageView) view;
        view = finder.findById(source, R.id.nocTextView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230840' for field 'mNocTextView' was not found. If this field binding is optional add '@Optional'.");
        }
        target.mNocTextView = (TextView) view;
        view = finder.findById(source, R.id.totalMinTextView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231219' for field 'mTotalTextView' was not found. If this field binding is optional add '@Optional'.");
        }
        target.mTotalTextView = (TextView) view;
        view = finder.findById(source, R.id.twoMinTextView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231221' for field 'mTwoMinTextView' was not found. If this field binding is optional add '@Optional'.");
        }
        target.mTwoMinTextView = (TextView) view;
        view = finder.findById(source, R.id.fiveMinTextView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231223' for field 'mFiveMinTextView' was not found. If this field binding is optional add '@Optional'.");
        }
        target.mFiveMinTextView = (TextView) view;
        view = finder.findById(source, R.id.tenMinTextView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231225' for field 'mTenMinTextView' was not found. If this field binding is optional add '@Optional'.");
        }
        target.mTenMinTextView = (TextView) view;
        view = finder.findById(source, R.id.gmTextView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231227' for field 'mGmTextView' was not found. If this field binding is optional add '@Optional'.");
        }
        target.mGmTextView = (TextView) view;
        view = finder.findById(source, R.id.mpTextView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231229' for field 'mMpTextView' was not found. If this field binding is optional add '@Optional'.");
        }
        target.mMpTextView = (TextView) view;
        // This id fills mFourthValueTextView, which the fragment's setData uses for the
        // games-played line.
        view = finder.findById(source, R.id.fourthTextView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131231213' for field 'mFourthValueTextView' was not found. If this field binding is optional add '@Optional'.");
        }
        target.mFourthValueTextView = (TextView) view;
    }

    /**
     * Clears every reference that inject set, so the fragment no longer holds views from a layout
     * that has been discarded. Each step is an independent field write, so the order does not
     * matter.
     */
    public static void reset(TeamStatisticPenaltyFragment target) {
        target.mFlag = null;
        target.mNocTextView = null;
        target.mTotalTextView = null;
        target.mTwoMinTextView = null;
        target.mFiveMinTextView = null;
        target.mTenMinTextView = null;
        target.mGmTextView = null;
        target.mMpTextView = null;
        target.mFourthValueTextView = null;
    }
}
