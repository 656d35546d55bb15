/*
 * Binds the optional highlights frame view from a source into a GameInfoFragment, and clears that
 * reference again on reset.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

// Generated code from Butter Knife. Do not modify!
public class GameInfoFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.fragments.GameInfoFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.highlights_frame);
    target.mHighlightsFrame = view;
  }

  public static void reset(com.dalvaza.sochi2014.fragments.GameInfoFragment target) {
    target.mHighlightsFrame = null;
  }
}
