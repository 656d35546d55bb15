/*
 * Fills GameActivity's pager and scroll-view fields through the finder, and reset sets both back
 * to null.
 */
package com.dalvaza.sochi2014.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class GameActivity$$ViewInjector {
  public static void inject(Views.Finder finder, com.dalvaza.sochi2014.activities.GameActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.pager);
    // Casting a null lookup result leaves the field null; GameActivity checks mPager for null in
    // initTabPager.
    target.mPager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, R.id.game_scroll);
    target.mScroll = (android.widget.ScrollView) view;
  }

  public static void reset(com.dalvaza.sochi2014.activities.GameActivity target) {
    target.mPager = null;
    target.mScroll = null;
  }
}
