/*
 * Looks up the three views of a NavigationAdapter.ViewHolder by id through the given finder and
 * assigns them to the holder; reset clears them again. A missing title or icon throws
 * IllegalStateException. The indicator has no check and is left null when the layout lacks it.
 */
package com.dalvaza.sochi2014.adapters;

import android.view.View;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class NavigationAdapter$ViewHolder$$ViewInjector {
  public static void inject(final Views.Finder finder, final com.dalvaza.sochi2014.adapters.NavigationAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.row_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231061" + "' for field 'name' was not found. If this field binding is optional add '@Optional'.");
    }
    target.name = (android.widget.TextView) view;
    view = finder.findById(source, R.id.row_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231060" + "' for field 'icon' was not found. If this field binding is optional add '@Optional'.");
    }
    target.icon = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.row_indicator);
    target.indicator = (android.widget.ImageView) view;
  }

  /**
   * Drops the holder's view references so it no longer keeps those views alive.
   */
  public static void reset(com.dalvaza.sochi2014.adapters.NavigationAdapter.ViewHolder target) {
    target.name = null;
    target.icon = null;
    target.indicator = null;
  }
}
