/*
 * Binds the four standings views of a GroupStandingsFragment from a source object and clears them
 * again. inject looks each id up through the Finder in a fixed order and throws
 * IllegalStateException at the first one that is missing, so any fields assigned before that point
 * keep their views. reset sets the same four fields back to null.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.TableLayout;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class GroupStandingsFragment$$ViewInjector {
  /**
   * The target's fields have package access, so this class must live in the fragment's package to
   * assign them directly.
   */
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.fragments.GroupStandingsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.standings_table);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231029' for field 'mTable' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mTable = (TableLayout) view;
    view = finder.findById(source, R.id.standings_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230872' for field 'mContentView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mContentView = view;
    view = finder.findById(source, R.id.standings_empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230909' for field 'mEmptyView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mEmptyView = view;
    view = finder.findById(source, R.id.standings_loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231030' for field 'mLoadingView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mLoadingView = view;
  }

  /**
   * Drops every view reference the fragment holds, so no bound field points at a view afterwards.
   */
  public static void reset(com.dalvaza.sochi2014.fragments.GroupStandingsFragment target) {
    target.mTable = null;
    target.mContentView = null;
    target.mEmptyView = null;
    target.mLoadingView = null;
  }
}
