/*
 * Fills a ViewHolder's flag and name fields with the views that have those IDs inside the given
 * source, throwing IllegalStateException for the first one missing; reset sets both fields to
 * null.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class TeamsHolderFragment$ViewHolder$$ViewInjector {
  /**
   * Called from the ViewHolder constructor with the cell layout as source. The flag is looked up
   * before the name, so a layout missing both views reports the flag.
   */
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.fragments.TeamsHolderFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.flag);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231010' for field 'flag' was not found. If this field binding is optional add '@Optional'.");
    }
    target.flag = (ImageView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231017' for field 'name' was not found. If this field binding is optional add '@Optional'.");
    }
    target.name = (TextView) view;
  }

  public static void reset(com.dalvaza.sochi2014.fragments.TeamsHolderFragment.ViewHolder target) {
    target.flag = null;
    target.name = null;
  }
}
